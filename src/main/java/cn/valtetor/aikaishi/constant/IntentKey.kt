/*
 * Collects string keys, plus one integer code, under fixed names so that a value stored under a
 * key can be read back with the same constant. Each member is a plain val on a singleton object
 * rather than a const val. From Kotlin it reads as IntentKey.NAME, while Java callers go through
 * IntentKey.INSTANCE getters.
 */
package cn.valtetor.aikaishi.constant

object IntentKey {
    /**
     * Changing a value's text changes the key for every reader and writer at once, so both sides
     * must use the new string; renaming a property leaves the key itself unchanged.
     */
    val BILL_TYPE = "bill_type"
    val BILL_THEME = "bill_theme"
    val BILL_TYPE_POSITION = "bill_type_position"
    val BILL_THEME_TXT = "bill_theme_txt"

    val RECRUIT_LIST = "recruit_list"
    val ACTOR_REQUIRE_ID = "actor_require_id"
    val CREW_ID = "crew_id"

    val CREW_NAME = "crew_name"
    val DATA_INFO = "data_info"
    val CREW = "crew"
    val PAY_WAY = "pay_way"
    /**
     * Unlike its neighbours this value is camel case, so matching code must use this exact text.
     */
    val CREW_DETAIL = "crewDetail"

    val IS_PROFESSIONAL = "is_professional"
    val RECRUIT_BUNDLE = "recruit_bundle"
    val RECRUIT = "recruit"
    val ACTOR_STATE = "actor_state"
    val USER_NO = "user_no"
    val ALL_NUM = "all_num"

    val SALARY = "salary"
    val ACTOR_TYPE = "actor_type"
    val ORDER_ID = "order_id"
    val BUNDLE_EXTRA = "bundle"
    /**
     * The only Int member here; every other member is a String, so this one cannot stand where a
     * String key is expected.
     */
    val RESULT_CODE = 0x4B1

    val OTHER_ABOUT = "other_about"

    val MYBILL_ISEDITABLE = "mybill_iseditable"
    val WRAP_STATE = "wrap_state"
    val GROUP_OWNER = "group_owner"
    val ROLE_TYPE = "role_type"
    val PAGE = "page"

    val GROUP_ID = "groud_id"
    val THEME_ID = "theme_id"
    val PROACTOR_PROBEAN = "proactor_probean"
    val GROUP_INFO = "group_info"
    val GROUP_TYPE = "group_type"
    val INFO_TYPE = "info_type"
    val MEMBER_NUMBER = "member_number"
    val WEB_URL = "web_url"
    val WALLET_BALANCE = "wallet_balance"

    val TITLE = "title"
    val IDENTITY_INFO = "identity_info"
    val IDENTITY_ID = "identity_id"
    val GROUP_INFO_EDIT = "group_info_edit"
    val LIST_TYPE = "list_type"
    val KEY_WORD = "key_word"
    val THEME_INFO = "theme_info"
    val SALARY_TEMPORARY = "salary_temporary"
    val SALARY_LEADER = "salary_leader"
    val IS_MY = "is_my"
    val SEX = "sex"

    val PHONE = "phone"
    val LOCATION_CITY = "location_city"
    val PERSON_INFO_IMAGE = "person_info_img"

    val WRAP_UP_INFO = "wrap_up_info"
    val LEAD_APPLY_LIST = "lead_apply_list"
    val WALLET_LIST = "wallet_list"
    val APPLY_COUNT = "apply_count"
    val APPLY_INFO = "apply_info"
    val CAN_SHRINK = "can_shrink"

    val ACTOR_REQUIRE_INFO = "actor_require_info"
    val EXTRA_EXPLAIN = "extra_explain"

    val LEADER_NICKNAME = "leader_nickname"
    val SUBSIDY_LIST = "subsidy_list"
    val VIDEO_MODE = "video_mode"
    val LOCAL_SPACE = "local_space"
    val CREW_COUNT = "crew_count"
    val CREW_IMAGE = "crew_image"
    val CURRENT_CREW = "current_crew"
    val CREW_LIST = "crew_list"
    val IS_ACTIVIE = "is_active"
    val IS_CURRENT = "is_current"
    val SIGNATURE_URL = "signature_url"

    val IS_REFUSE = "is_refuse"

    val IMAGE_POSITION = "image_position"
    val HISTORY_ADDRESS = "history_address"
    val BEGIN_TIME = "begin_time"
    val END_TIME = "end_time"
    val UNPAID_NUM = "unpaid_num"
    val PAY_SALARY = "pay_salary"
    val PAY_NUM = "pay_num"
    val UNPAID_SALARY = "unpaid_salary"
    val TYPE = "type"

    val SIGN_LIST = "sign_list"
    val PRICE = "price"

}
