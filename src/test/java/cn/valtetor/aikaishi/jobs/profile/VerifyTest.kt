/*
 * Walks each identity verification flow (director, professional actor, group leader, real name)
 * through its screens as a newly registered, logged-in account. It then reads the outcome back
 * through the UI or the API. Screens hand off to each other through started activities: openNext
 * builds the next one from the intent the app started. Pickers such as BillTypeActivity and the
 * album are answered with returnResult or pick, so the asking screen receives its result as it
 * would on a device. Each test uses its own phone number, and idCard derives a matching
 * 18-character ID number from it.
 */
package cn.valtetor.aikaishi.jobs.profile

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.playbill.type.BillTypeActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.ui.user.edit.PersonalInformationActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.ui.verified.leader.LeaderProveActivity
import cn.valtetor.aikaishi.ui.verified.pro.ProActorProveActivity
import cn.valtetor.aikaishi.ui.verified.pro.ProActorProveBean
import cn.valtetor.aikaishi.ui.verified.pro.ProActorUploadActivity
import cn.valtetor.aikaishi.ui.verified.pro.ProActorworksActivity
import cn.valtetor.aikaishi.ui.verified.realname.FaceRecoginzeActivity
import cn.valtetor.aikaishi.ui.verified.realname.RealnameProveActivity
import com.yanzhenjie.album.ui.AlbumActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class VerifyTest : ProfileTest() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Settles after every tap, so toasts, dialogs and started activities caused by the tap are
     * visible to the next line.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { settle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** An account logged in through the launcher (a temporary actor: the launcher offers the director form). */
    private fun loggedIn(phone: String) {
        // The launcher sees the saved login. For this plain temporary actor it shows the upgrade
        // dialog that directorForm relies on.
        register(phone)
        savedLogin(phone)
        launch()
    }

    /** The director form the launcher's "upgrade to director" dialog opens. */
    private fun directorForm(phone: String): DirectorAuditActivity {
        loggedIn(phone)
        // The dialog is recognised by its text. tvPositive accepts it, and the launcher then
        // starts DirectorAuditActivity.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "升级身份成为导演" in it })
        clickInDialog(R.id.tvPositive)
        return openNext(DirectorAuditActivity::class.java)
    }

    /** The professional actor's work form: a cinema film of the given name, then next. */
    private fun sendWork(works: ProActorworksActivity, name: String) {
        // The type row is a nested view whose arrowItemLayout takes the click. The picker's choice
        // is returned before any text field is filled.
        works.findViewById<View>(R.id.proActorWorkTypeTv).findViewById<View>(R.id.arrowItemLayout).performClick()
        val types = open(BillTypeActivity::class.java, shadowOf(works).peekNextStartedActivityForResult().intent)
        clickItem(types.findViewById(R.id.bill_type_recycler), "院线电影")
        types.click(R.id.bill_type_save)
        returnResult(types, works)
        works.type(R.id.proActorWorksNameEt, name)
        works.type(R.id.proActorWorksDirectorEt, "李导")
        works.type(R.id.proActorNameEt, "周演")
        works.type(R.id.proActorCharactorEt, "侠客")
        // Next saves the work, and callers then expect ProActorUploadActivity to be started.
        works.click(R.id.proActorWorksNextTv)
    }

    /** Fills the first signed work, its type through the type screen. */
    private fun fillWork(form: DirectorAuditActivity) {
        // The form must already show a work row. rows() lays the list out so that index 0 exists.
        val row = rows(form.findViewById(R.id.director_recycler_rv))[0]
        row.findViewById<EditText>(R.id.works_name_et).apply {
            requestFocus()
            shadowOf(form).setCurrentFocus(this) // what the device tracks; Robolectric's activity only keeps it when told
            setText("长河")
        }
        row.findViewById<EditText>(R.id.works_director_et).setText("李导")
        row.findViewById<EditText>(R.id.works_actor_et).setText("陈明")
        row.findViewById<View>(R.id.works_type_ll).performClick()
        // The intent is peeked, not taken, because returnResult later takes it with
        // nextStartedActivityForResult to route the result back to the form.
        val types = open(BillTypeActivity::class.java, shadowOf(form).peekNextStartedActivityForResult().intent)
        clickItem(types.findViewById(R.id.bill_type_recycler), "网剧")
        types.click(R.id.bill_type_save)
        returnResult(types, form)
        // The row's type text changes only after the result has been delivered to the form.
        assertEquals("网剧", row.findViewById<TextView>(R.id.director_type_tv).text.toString())
    }

    /** Login dialog → director form with a signed work → in review, form closed → the next login opens the main screen. */
    @Test
    fun directorVerificationLetsTheNextLoginIn() {
        val form = directorForm("13800000041")
        // The phone field is already filled with the logged-in account's number.
        assertEquals("13800000041", form.text(R.id.director_phone_number_et))
        form.type(R.id.director_common_name_et, "陈导")
        form.type(R.id.realName, "陈明")
        // idCard("13800000041") gives "3301061990" + "0000041" + "X", an 18-character number.
        form.type(R.id.id_card, idCard("13800000041"))
        form.type(R.id.director_email_et, "chen@example.com")
        form.type(R.id.director_wechat_et, "chenming")
        fillWork(form)
        form.click(R.id.director_upload_tv)
        // Submitting the review finishes the form with RESULT_OK.
        assertTrue(waitFor { form.isFinishing })
        assertEquals("审核已提交,两日内给您回复", latestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // A second launch with the same saved login now opens MainActivity instead of the upgrade
        // dialog. The side menu shows the common name 陈导, not the real name.
        launch()
        val main = openNext(MainActivity::class.java)
        assertTrue(waitFor { main.text(R.id.indexLeftMenuUserName) == "陈导" })
    }

    /** The director form's checks: a required name, a wrong email, an unfinished work, a wrong ID card. */
    @Test
    fun directorFormRefusesWrongInput() {
        // Each click stops at the first check that fails, in this order: common name, email,
        // works, ID card. Every step fixes one field to reach the next check.
        val form = directorForm("13800000042")
        form.type(R.id.realName, "陈明")
        // "33010619900" has 11 characters, short of 18, so it trips the ID check once every
        // earlier check passes.
        form.type(R.id.id_card, "33010619900")
        form.click(R.id.director_upload_tv)
        assertEquals("请" + app.getString(R.string.common_name_hint), latestToast())
        form.type(R.id.director_common_name_et, "陈导")
        form.type(R.id.director_email_et, "chen@")
        form.click(R.id.director_upload_tv)
        assertEquals("请填写正确的邮箱地址", latestToast())
        // An empty email passes, and only a malformed one is refused.
        form.type(R.id.director_email_et, "")
        form.click(R.id.director_upload_tv)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "署名作品未填写完整" in it })
        // Dismissing the incomplete-work dialog with tvNegative still lets validation continue to
        // the ID card toast, and the form stays open.
        clickInDialog(R.id.tvNegative)
        assertTrue(waitFor { latestToast() == "身份证号格式不正确" })
        assertFalse(form.isFinishing)
    }

    /** An email whose name is a single letter is a right one: the form goes through. */
    @Test
    fun directorFormTakesAOneLetterEmail() {
        val form = directorForm("13800000046")
        form.type(R.id.director_common_name_et, "陈导")
        form.type(R.id.realName, "陈明")
        form.type(R.id.id_card, idCard("13800000046"))
        // The local part "a" is a single letter.
        form.type(R.id.director_email_et, "a@qq.com")
        fillWork(form)
        form.click(R.id.director_upload_tv)
        assertTrue(waitFor { form.isFinishing })
        assertEquals("审核已提交,两日内给您回复", latestToast())
    }

    /** Professional actor: details and a look → a signed work → a photo and a video → saved, main screen; my profile shows it. */
    @Test
    fun professionalActorVerificationIsSaved() {
        loggedIn("13800000043")
        val prove = start(ProActorProveActivity::class.java)
        prove.click(R.id.proActorNextTv)
        assertEquals(app.getString(R.string.input_name_text), latestToast())
        prove.type(R.id.proActorRealNameEt, "周演")
        prove.click(R.id.proActorSexTv)
        clickInDialog(R.id.optionSpickerSave)
        assertEquals("男", prove.text(R.id.proActorSexTv))
        // Waits for isLoaded before opening the address picker. The picker's 确定 button then fills
        // a comma-joined address.
        assertTrue(waitFor { prove.isLoaded })
        prove.click(R.id.proActorLiveAddressTv)
        dialogButton("确定")
        assertTrue(prove.text(R.id.proActorLiveAddressTv).contains(","))
        listOf(R.id.proActorJiGuanEt to "浙江", R.id.proActorNationEt to "汉", R.id.proActorHeightEt to "178",
                R.id.proActorWeightEt to "65", R.id.proActorSchoolEt to "浙江传媒学院", R.id.proActorWorkPlaceEt to "横店",
                R.id.proActorLanguageEt to "普通话", R.id.proActorGoodAtEt to "武术", R.id.proActorHabitEt to "跑步")
                .forEach { (id, v) -> prove.type(id, v) }
        // Tags are rows of proActorLabelRv, and the one showing 阳光 is selected through its
        // labelItemTv.
        rows(prove.findViewById(R.id.proActorLabelRv)).first { "阳光" in texts(it) }.findViewById<View>(R.id.labelItemTv).performClick()
        prove.click(R.id.proActorNextTv)

        val works = openNext(ProActorworksActivity::class.java)
        sendWork(works, "长河")

        val upload = openNext(ProActorUploadActivity::class.java)
        upload.click(R.id.uploadImgLayout)
        // Both uploads go through the album library's AlbumActivity. pick answers with a one-pixel
        // PNG, then with a 2048-byte file whose first frame was registered with the retriever.
        pick(openNext(AlbumActivity::class.java), png("look.png"))
        assertTrue(waitFor { upload.findViewById<RecyclerView>(R.id.rvImageList).adapter!!.itemCount == 1 })
        upload.click(R.id.uploadVideoLayout)
        pick(openNext(AlbumActivity::class.java), video("show.mp4"))
        assertTrue(waitFor { upload.findViewById<RecyclerView>(R.id.rvVideoList).adapter!!.itemCount == 1 })
        upload.click(R.id.proActorUploadCommitTv)
        assertTrue(waitFor { latestToast() == "保存成功" })
        // Saving starts MainActivity and finishes both earlier screens of the flow.
        started(MainActivity::class.java)!!
        assertTrue(prove.isFinishing && works.isFinishing)

        // INFO_TYPE 0 opens the viewer's own profile. The height, single photo and single video
        // come from the forms above.
        val mine = start(PersonalInformationActivity::class.java) { putExtra(IntentKey.INFO_TYPE, 0) }
        assertTrue(waitFor { mine.findViewById<View>(R.id.info_verify).visibility == View.VISIBLE })
        assertEquals("178", mine.text(R.id.et_stature))
        assertEquals(1, mine.findViewById<RecyclerView>(R.id.rv_photo).adapter!!.itemCount)
        assertEquals(1, mine.findViewById<RecyclerView>(R.id.rv_video).adapter!!.itemCount)
    }

    /** A work named only in digits ("1917") has a name: it is saved and the upload screen opens. */
    @Test
    fun workNamedInDigitsIsSaved() {
        loggedIn("13800000047")
        // The identity id is read from the server so that the bean describes this account. The
        // bean is passed as the extra ProActorworksActivity reads, skipping ProActorProveActivity.
        val id = RetrofitClient.apiService.getIdentityInfo(myUserNo()).blockingFirst().context.identityId
        val details = ProActorProveBean("", "178", "", id, "", "L1", "", "", "", "", "周演", 0, "", "", "", "65kg", "")
        val works = start(ProActorworksActivity::class.java) { putExtra(IntentKey.PROACTOR_PROBEAN, details) }
        sendWork(works, "1917")
        openNext(ProActorUploadActivity::class.java)
        val saved = RetrofitClient.apiService.getIdentityInfo(myUserNo()).blockingFirst().context.usrWorkList
        // The server keeps exactly one work, named 1917, so an all-digit name is not dropped.
        assertEquals(listOf("1917"), saved.map { it.workName })
    }

    /** Leader: the shooting works are required once, then sent → the account is a group leader. */
    @Test
    fun leaderVerificationMakesAGroupLeader() {
        loggedIn("13800000044")
        val prove = start(LeaderProveActivity::class.java)
        assertEquals("13800000044", prove.text(R.id.tvProvePhone))
        // The first upload with empty content is refused with a toast. The second, with content,
        // finishes the screen.
        prove.click(R.id.tvProveUpload)
        assertEquals("输入拍摄作品信息", latestToast())
        prove.type(R.id.etProveContent, "《长河》群演带组 30 人")
        prove.click(R.id.tvProveUpload)
        assertTrue(waitFor { prove.isFinishing })
        val me = start(PeopleCheckActivity::class.java) { putExtra(IntentKey.USER_NO, myUserNo()) }
        // After the request is sent, the viewer's own profile shows the type 演员协拍.
        assertTrue(waitFor { me.text(R.id.userType) == "演员协拍" })
    }

    /** Real name with both ID photos: a short number is refused once; then verified, the photos are on the server. */
    @Test
    fun realNameWithIdPhotosIsVerified() {
        loggedIn("13800000045")
        val no = myUserNo()
        // The screen takes identity info as an extra: the current info here, the saved info on the
        // second start.
        val info = RetrofitClient.apiService.getIdentityInfo(no).blockingFirst().context
        val prove = start(RealnameProveActivity::class.java) { putExtra(IntentKey.IDENTITY_INFO, info) }
        prove.type(R.id.proRealNameEt, "吴真")
        // dropLast(1) leaves 17 characters, "33010619900000045", which the commit refuses.
        prove.type(R.id.proIdNumEt, idCard("13800000045").dropLast(1))
        prove.click(R.id.proIdInfoCommitTv)
        assertEquals("请输入正确的证件号", latestToast())
        // Each photo layout starts its picker for a result from the screen itself, so pick answers
        // on prove. Once both photos are in, proFrontLl is hidden.
        prove.click(R.id.proIdCardForeImgLayout)
        pick(prove, png("front.png"))
        prove.click(R.id.proIdCardBackImgLayout)
        pick(prove, png("back.png"))
        assertEquals(View.GONE, prove.findViewById<View>(R.id.proFrontLl).visibility)
        prove.type(R.id.proIdNumEt, idCard("13800000045"))
        prove.click(R.id.proIdInfoCommitTv)
        assertTrue(waitFor { prove.isFinishing })
        assertEquals("上传成功", latestToast())

        val saved = RetrofitClient.apiService.getIdentityInfo(no).blockingFirst().context
        val again = start(RealnameProveActivity::class.java) { putExtra(IntentKey.IDENTITY_INFO, saved) }
        // With saved info, the screen shows the stored number and hides the commit button.
        assertEquals(idCard("13800000045"), again.text(R.id.proIdNumEt))
        assertEquals(View.GONE, again.findViewById<View>(R.id.proIdInfoCommitTv).visibility)
        // The stored image URLs must serve exactly the bytes of the picked PNGs.
        assertArrayEquals(png("front.png").readBytes(), URL(saved.idFaceImage).readBytes())
        assertArrayEquals(png("back.png").readBytes(), URL(saved.idNegativeImage).readBytes())
    }

    /** Face recognition has only its back button. */
    @Test
    fun faceRecognitionGoesBack() {
        // Started without logging in any account.
        val face = start(FaceRecoginzeActivity::class.java)
        face.click(R.id.toolBarBackUp)
        assertTrue(face.isFinishing)
    }

    /**
     * Searches the latest dialog depth first for the first Button whose text equals this text, and
     * clicks it. The !! fails the test when no button matches.
     */
    private fun dialogButton(text: String) {
        fun find(v: View): Button? = when {
            v is Button && v.text == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        settle()
    }
}
