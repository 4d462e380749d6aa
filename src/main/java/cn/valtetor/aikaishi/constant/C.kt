package cn.valtetor.aikaishi.constant

import android.os.Environment

/**
 * App-wide constants: the server's addresses, the SharedPreferences file and its keys.
 */
class C {
    companion object {

        /**
         * The setting that points the app at its server; without it the server is looked for on
         * this machine, where the server stand-in listens.
         */
        private const val BASE_URL_SETTING = "aikaishi.base.url"
        private const val LOCAL_BASE_URL = "http://127.0.0.1:8089/"

        private var env = "release"

        /**
         * Called once from LikeCutApp.onCreate with the build environment.
         */
        fun init(env: String) {
            this.env = env
        }

        val BASE_URL: String
            get() = System.getProperty(BASE_URL_SETTING, LOCAL_BASE_URL)

        /** Uploaded files are served under this prefix. */
        val IMAGE_HEAD_URL: String
            get() = BASE_URL + "aikaishi/"

        /** The crew's sign-in QR image, followed by the user number and "&crew_id=". */
        val QC_CODE_URL = "api/recruit/qrCode?user_no="

        /** A news article, followed by its information id. */
        val INFO_MESSAGE_HEADURL: String
            get() = BASE_URL + "api/information/page?information_id="

        val API_SUCCESS = "200"

        /** External storage root, for absolute paths. */
        val ROOT_PATH: String
            get() = Environment.getExternalStorageDirectory().path + "/"

        /** The app's folder, relative to external storage. */
        val ROOT_FILE_PATH = "aikaishi/"

        val USERINFO_SP = "userinfo_sp"

        val SP_USERNO = "user_no"
        val SP_USER_TYPE = "sp_user_type"
        val SP_USER_PHONE = "sp_user_phone"
        val SP_USER_PSW = "sp_user_psw"
        val SP_USER_NICKNAME = "sp_user_nickname"
        val SP_USER_HEADERIMG = "sp_user_headerimg"
        val SP_USER_SEX = "sp_user_sex"
        val SP_USER_AGE = "sp_user_age"
        val SP_USER_ADDRESS = "sp_user_address"
        val SP_USER_IDENTITY_ID = "sp_user_identity_id"
        val SP_ID_CARD = "sp_id_card"
        val SP_IS_HAVE_GROUP = "sp_is_have_group"
        val SP_IS_LOGIN = "sp_is_login"
        val SP_IS_WELCOME = "sp_is_welcome"
        val SP_REGISTER_INFO = "sp_register_info"
        val SP_HISTORY_SPACE = "sp_history_space"
        val SP_KEY_WORD = "sp_key_word"
        val SP_CURRENT_CREWID = "sp_current_crewid"
        val SP_USER_LOCTION_CITY = "sp_user_loction_city"
        val SP_USER_LOCTION_PROVINCE = "sp_user_loction_province"
        val SP_USER_LOCTION_LONGITUDE = "sp_user_loction_longitude"
        val SP_USER_LOCTION_LATITUDE = "sp_user_loction_latitude"
    }
}
