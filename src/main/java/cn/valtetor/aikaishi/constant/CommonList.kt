package cn.valtetor.aikaishi.constant

import cn.valtetor.aikaishi.R

/**
 * Fixed choice lists shown by the screens. Lists read with a server value minus one (crew_type,
 * schedule, user type, actor type, sign state) are 1-based on the server side; sex is indexed
 * directly (0 男, 1 女).
 */
object CommonList {

    /** Crew types, crew_type 1..7. */
    val sBillTypeList = listOf("电视剧", "网剧", "院线电影", "网络电影", "综艺", "舞台剧", "其他")

    /** Crew themes, the same words as the billThemeItem array. */
    val sBillThemeList = listOf("爱情", "都市", "古装", "喜剧", "悬疑", "动作", "战争", "武侠",
            "科幻", "家庭", "青春", "历史", "犯罪", "奇幻", "其他")

    /** Crew progress, schedule 1..3. */
    val sShootStateList = listOf("筹备中", "拍摄中", "已杀青")

    /** Sex by the server's sex value: 0 男, 1 女, 2 其他 (a requirement open to either, TempActorReqActivity). */
    val sSexList = listOf("男", "女", "其他")

    /** User types, type 1..4. */
    val SUserType = listOf("导演", "带组长", "职业演员", "群众演员")

    /** Requirement types, type 1 temporary, 2 professional. */
    val sActorTypeList = listOf("群众演员", "职业演员")

    /** One-character tag of each requirement type. */
    val sActorTypeSingleList = listOf("群", "职")

    /** Actor sign states 1..3, also the titles of the three state tabs. */
    val sSignStateList = listOf("待签到", "已签到", "已收工")

    /** Colour resources of the sign states, same order as sSignStateList. */
    val sSignStateColorList = listOf(R.color.sign_state_wait, R.color.sign_state_signed, R.color.sign_state_finish)

    /** Recruitment types offered by RecruitTypeDialog. */
    val sScheduleTypeList = listOf("招募职业演员", "招募群众演员")

    /** Yes / no, index 0 yes. */
    val sConfirmList = listOf("是", "否")

    /** Crew visibility, index = is_hide: 0 public, 1 hidden. */
    val sHideList = listOf("公开", "隐藏")

    /** Cities offered by the city pickers. */
    val sCityList = listOf("北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市", "杭州市",
            "宁波市", "金华市", "南京市", "苏州市", "无锡市", "成都市", "武汉市", "长沙市", "西安市",
            "郑州市", "青岛市", "厦门市", "合肥市", "昆明市", "海口市", "三亚市")

    /** Pages of the usage-flow guide (ImageUserActivity). */
    val sImageList = listOf(R.drawable.flow_1, R.drawable.flow_2, R.drawable.flow_3)

    // Capitalised names some screens use for the same lists; fields, so they get no getter that
    // would clash with getSSexList() and the others.
    @JvmField
    val SSexList = sSexList
    @JvmField
    val SBillTypeList = sBillTypeList
    @JvmField
    val SShootStateList = sShootStateList
}
