/*
 * Robolectric tests for SPUtils, using the Robolectric application as the context. The first test
 * reads back int, String, boolean and float values with their types, and expects defaults for keys
 * that were never written. The second test expects each file name to give its own store, backed by
 * the platform SharedPreferences file of that name.
 */
package cn.valtetor.aikaishi.utils

import android.app.Application
import cn.valtetor.aikaishi.constant.C
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SPUtilsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun valuesKeepTheirTypeAndMissingKeysGiveTheDefaults() {
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        sp.put(C.SP_USERNO, 42)
        sp.put(C.SP_USER_PHONE, "13800000000")
        sp.put(C.SP_IS_LOGIN, true)
        sp.put(C.SP_USER_LOCTION_LATITUDE, 30.5f)

        assertEquals(42, sp.getInt(C.SP_USERNO))
        assertEquals("13800000000", sp.getString(C.SP_USER_PHONE, ""))
        assertEquals(true, sp.getBoolean(C.SP_IS_LOGIN, false))
        assertEquals(30.5f, sp.getFloat(C.SP_USER_LOCTION_LATITUDE), 0f)
        // The one-argument getInt is expected to give -1 for a key that was not written.
        assertEquals(-1, sp.getInt(C.SP_USER_TYPE))
        assertEquals(2, sp.getInt(C.SP_REGISTER_INFO, 2))

        // After null is put under a key, the read is expected to fall back to the supplied
        // default.
        sp.put(C.SP_USER_PHONE, null)
        assertEquals("none", sp.getString(C.SP_USER_PHONE, "none"))
    }

    @Test
    fun eachFileNameIsItsOwnStore() {
        val user = SPUtils.getInstance(app, C.USERINFO_SP)!!
        val perPhone = SPUtils.getInstance(app, "13800000000")!!
        user.put(C.SP_REGISTER_INFO, 1)

        assertEquals(1, SPUtils.getInstance(app, C.USERINFO_SP)!!.getInt(C.SP_REGISTER_INFO))
        assertEquals(-1, perPhone.getInt(C.SP_REGISTER_INFO))
        // Mode 0 is MODE_PRIVATE. Reading through the platform API shows that put writes to the
        // SharedPreferences file named by the store.
        assertEquals(1, app.getSharedPreferences(C.USERINFO_SP, 0).getInt(C.SP_REGISTER_INFO, 0))
    }
}
