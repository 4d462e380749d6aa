/*
 * Drives another account's profile screens under Robolectric while a different account is logged
 * in, and checks what those screens show and start. Each test first seeds the other account with
 * actor(). Its nickname, age, height, two photo URLs and optional video list come back as the
 * texts, counts and intents the tests assert. Only then does a second phone register, save its
 * login and launch, so every screen acts as that viewer. Screens get the other's user number as
 * IntentKey.USER_NO, taps go through clickInDialog and rows, and openNext builds whatever screen
 * the app started last.
 */
package cn.valtetor.aikaishi.jobs.profile

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.audit.AuditAvoidActivity
import cn.valtetor.aikaishi.ui.main.address.AddressSearchActivity
import cn.valtetor.aikaishi.ui.myplaybill.edit.BalanceActivity
import cn.valtetor.aikaishi.ui.user.check.InfoCheckActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.ui.user.edit.InfoImgShowActivity
import cn.valtetor.aikaishi.ui.user.edit.personal.CheckPhotoFragment
import cn.valtetor.aikaishi.ui.user.picture.ImageUserActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.ui.user.player.VodPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OtherProfileTest : ProfileTest() {

    /**
     * Two image URLs joined by a comma. These two entries are why the photo tab expects size 2,
     * and why tapping row 1 opens the viewer at page 1 of 2.
     */
    private val photos = C.IMAGE_HEAD_URL + "info/a.png," + C.IMAGE_HEAD_URL + "info/b.png"

    /** Someone else, and me logged in through the launcher. */
    private fun otherAndMe(vararg fields: Pair<String, Any>): Int {
        // The other account is created and filled through the API before the viewer exists. Caller
        // fields are spread after the defaults, so one with the same key replaces a default,
        // because the later pair wins in mapOf. The returned user number is what the tests pass as
        // USER_NO.
        val other = actor("13800000032", "nickname" to "赵群演", "age" to 25, "height" to "175",
                "image_url" to photos, *fields)
        // A second phone number makes the seeded profile someone else's. savedLogin followed by
        // launch logs this viewer in the way the launcher does.
        register("13800000031")
        savedLogin("13800000031")
        launch()
        return other
    }

    /**
     * first() throws when no CheckPhotoFragment is among the fragments, so the tests call this
     * only after clicking rbPhoto.
     */
    private fun PeopleCheckActivity.photoTab() =
            supportFragmentManager.fragments.filterIsInstance<CheckPhotoFragment>().first()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A person in a list → their profile and photos; call them; avoid them → they are among the avoided. */
    @Test
    fun anotherUsersProfileCallAndAvoid() {
        val other = otherAndMe()
        val check = start(PeopleCheckActivity::class.java) { putExtra(IntentKey.USER_NO, other) }
        val screen = check.window.decorView
        // Only the name is waited for. The other fields are asserted without waiting, once it has
        // appeared.
        assertTrue(waitFor { screen.text(R.id.tvName) == "赵群演" })
        assertEquals("临时演员", screen.text(R.id.userType))
        assertEquals("175", screen.text(R.id.et_stature))
        assertEquals("25", screen.text(R.id.et_age))
        check.findViewById<View>(R.id.rbPhoto).performClick()
        // Two items, one for each comma-separated URL in image_url.
        assertTrue(waitFor { check.photoTab().mPhotoAdapter.getSize() == 2 })

        // The toolbar's right icon opens a dialog, and tvPhone followed by tvPositive confirms the
        // call. The started intent is ACTION_DIAL, not a direct call, with tel: plus the other's
        // phone, 13800000032.
        check.findViewById<View>(R.id.toolbar_right_iv).performClick()
        clickInDialog(R.id.tvPhone)
        clickInDialog(R.id.tvPositive)
        val dial = nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000032", dial.dataString)

        // The same icon is tapped a second time, now choosing tvAuditSure. AuditAvoidActivity then
        // lists the other account by its nickname.
        check.findViewById<View>(R.id.toolbar_right_iv).performClick()
        clickInDialog(R.id.tvAuditSure)
        assertTrue(waitFor { latestToast() == "添加成功" })
        val avoided = start(AuditAvoidActivity::class.java)
        assertTrue(waitFor { rows(avoided.findViewById(R.id.rvRecycler)).any { "赵群演" in texts(it) } })
    }

    /** A profile photo, and a picture of the usage flow, full screen at the one tapped. */
    @Test
    fun photosFullScreenAtTheOneTapped() {
        val other = otherAndMe()
        val check = start(PeopleCheckActivity::class.java) { putExtra(IntentKey.USER_NO, other) }
        check.findViewById<View>(R.id.rbPhoto).performClick()
        assertTrue(waitFor { check.photoTab().mPhotoAdapter.getSize() == 2 })
        // rows() lays the list out so its children exist. Tapping index 1, the second photo, must
        // open the viewer with 2 pages, showing page 1.
        rows(check.photoTab().view!!.findViewById(R.id.rv_photo))[1].performClick()
        var pager = openNext(ImageViewerActivity::class.java).findViewById<ViewPager>(R.id.vpPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)

        // BalanceActivity is started with no extras. Tapping ivImage3 must open ImageUserActivity
        // on index 2 of the whole CommonList.sImageList.
        val flow = start(BalanceActivity::class.java)
        flow.findViewById<View>(R.id.ivImage3).performClick()
        pager = openNext(ImageUserActivity::class.java).findViewById(R.id.vpPager)
        assertEquals(CommonList.sImageList.size, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
    }

    /** A profile video → the player plays it from the VOD stand-in. */
    @Test
    fun profileVideoPlaysFromTheVodServer() {
        // vod() uploads 1024 bytes and returns the video id. The profile refers to that id through
        // a one-item JSON list in vod_url.
        val id = vod(ByteArray(1024) { 7 })
        val other = otherAndMe("vod_url" to "[{\"videoId\":\"$id\",\"coverURL\":\"\"}]")
        val check = start(PeopleCheckActivity::class.java) { putExtra(IntentKey.USER_NO, other) }
        check.findViewById<View>(R.id.rbPhoto).performClick()
        assertTrue(waitFor { check.photoTab().mVideoAdapter.getSize() == 1 })
        rows(check.photoTab().view!!.findViewById(R.id.rv_video))[0].performClick()
        val player = openNext(VodPlayerActivity::class.java)
        // The VideoView is taken as the first child of avpPlayer, and the cast fails if anything
        // else sits there.
        val video = player.findViewById<ViewGroup>(R.id.avpPlayer).getChildAt(0) as VideoView
        // The player must resolve the id to C.IMAGE_HEAD_URL + "video/" + id, the same URL vod()
        // sent the bytes to. The shadow records the URI the view was given.
        assertTrue(waitFor { shadowOf(video).videoURIString == C.IMAGE_HEAD_URL + "video/" + id })
    }

    /** The actor detail screen (no screen starts it): details, photos, call, avoid. */
    @Test
    fun actorDetailShowsCallsAndAvoids() {
        val other = otherAndMe()
        val detail = start(InfoCheckActivity::class.java) { putExtra(IntentKey.USER_NO, other) }
        val screen = detail.window.decorView
        assertTrue(waitFor { screen.text(R.id.tvInfoNickname) == "赵群演" })
        // This screen shows the age with the suffix " 岁", unlike PeopleCheckActivity's bare "25".
        assertEquals("25 岁", screen.text(R.id.tvInfoAge))
        assertEquals("175", screen.text(R.id.tvInfoHeight))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rvPhoto).adapter!!.itemCount)
        // Here the phone icon leads straight to the confirm button, with no tvPhone choice first.
        detail.findViewById<View>(R.id.ivPhone).performClick()
        clickInDialog(R.id.tvPositive)
        assertEquals("tel:13800000032", nextStarted()!!.dataString)
        detail.findViewById<View>(R.id.toolbar_right_iv).performClick()
        clickInDialog(R.id.tvAuditSure)
        assertTrue(waitFor { latestToast() == "添加成功" })
    }

    /** Address search (clear the input, back) and the single image screen (back), as far as their code goes. */
    @Test
    fun addressSearchAndImageShowGoAsFarAsTheirCode() {
        // These two screens are checked only for the clear button emptying the input and each back
        // button finishing its activity.
        val search = start(AddressSearchActivity::class.java)
        val input = search.findViewById<EditText>(R.id.addressSearchInputEt)
        input.setText("西湖")
        search.findViewById<View>(R.id.addressSearchInputClearImg).performClick()
        assertEquals("", input.text.toString())
        search.findViewById<View>(R.id.toolBarBackUp).performClick()
        assertTrue(search.isFinishing)

        val show = start(InfoImgShowActivity::class.java) { putExtra(IntentKey.PERSON_INFO_IMAGE, C.IMAGE_HEAD_URL + "info/a.png") }
        show.findViewById<View>(R.id.infoBackUpImg).performClick()
        assertTrue(show.isFinishing)
    }
}
