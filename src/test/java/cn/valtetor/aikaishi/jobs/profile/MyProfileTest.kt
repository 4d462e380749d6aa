/*
 * Exercises the profile screens against the test server. The tests edit a director's profile from
 * the drawer, fill in an actor's first-time information with a photo and a video, pick a city for
 * the address, and load the photo tab outside any screen. Each test registers or verifies an
 * account, stores its login and launches. Results are checked on the screens and by downloading
 * the uploaded files, whose bytes must equal the local ones. Picking is done through the pick
 * helper, and results between screens are passed on with returnResult.
 */
package cn.valtetor.aikaishi.jobs.profile

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.GuideActivity
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.main.address.AddressPickActivity
import cn.valtetor.aikaishi.ui.myplaybill.location.LocationActivity
import cn.valtetor.aikaishi.ui.user.edit.ActorImageAdapter
import cn.valtetor.aikaishi.ui.user.edit.ActorVideoAdapter
import cn.valtetor.aikaishi.ui.user.edit.PersonalInformationActivity
import cn.valtetor.aikaishi.ui.user.edit.personal.BasePhotoFragment
import cn.valtetor.aikaishi.ui.user.edit.personal.PersonalInfoActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class MyProfileTest : ProfileTest() {

    /**
     * Reads a TextView's text on the personal info screen.
     */
    private fun PersonalInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Drawer avatar → my profile → edit, new avatar, save → the drawer and the next open show it. */
    @Test
    fun editedProfileComesBackInTheDrawerAndOnTheNextOpen() {
        director("13800000011")
        savedLogin("13800000011")
        launch()
        val main = openNext(MainActivity::class.java)
        main.findViewById<View>(R.id.llHeader).performClick()
        var info = openNext(PersonalInfoActivity::class.java)
        // The name arrives from the server, so the test waits for it before comparing.
        assertTrue(waitFor { info.text(R.id.tvName) == "王导" })
        assertEquals("王导", info.text(R.id.et_common_name))

        // The first tap on the toolbar menu switches to editing, and the menu then reads 保存; the
        // second tap saves.
        info.findViewById<View>(R.id.toolBarRightTextMenu).performClick()
        assertEquals("保存", info.text(R.id.toolBarRightTextMenu))
        info.findViewById<EditText>(R.id.et_common_name).setText("小王")
        info.findViewById<EditText>(R.id.et_stature).setText("181")
        info.findViewById<EditText>(R.id.personAbout).setText("《长河》副导演")
        info.findViewById<View>(R.id.ll_address).performClick()
        // The peeked intent stays queued; returnResult below hands the city list's result back to
        // the info screen.
        val cities = open(LocationActivity::class.java, shadowOf(info).peekNextStartedActivityForResult().intent)
        clickItem(cities.findViewById(R.id.rvRecycler), "杭州市")
        returnResult(cities, info)
        assertEquals("杭州市", info.text(R.id.tv_address))
        info.findViewById<View>(R.id.ivBigAvatar).performClick()
        val avatar = png("avatar.png")
        pick(info, avatar)
        info.findViewById<View>(R.id.toolBarRightTextMenu).performClick()
        assertTrue(waitFor { latestToast() == "保存成功" })
        assertEquals("小王", info.text(R.id.tvName))
        // The drawer of the already open main screen shows the new name after the save, without
        // being rebuilt.
        assertEquals("小王", main.findViewById<TextView>(R.id.indexLeftMenuUserName).text.toString())
        val url = SPUtils.getInstance(app, C.USERINFO_SP)!!.getString(C.SP_USER_HEADERIMG, "")
        assertTrue(url, url.startsWith(C.IMAGE_HEAD_URL + "avatar/"))
        // The saved avatar URL lies under the avatar path, and downloading it gives the exact
        // bytes that were picked.
        assertArrayEquals(avatar.readBytes(), URL(url).readBytes())

        // Closing and reopening the screen makes it load the profile from the server again, so the
        // edits have to come back from there.
        info.finish()
        main.findViewById<View>(R.id.llHeader).performClick()
        info = openNext(PersonalInfoActivity::class.java)
        assertTrue(waitFor { info.text(R.id.tvName) == "小王" })
        assertEquals("181", info.text(R.id.et_stature))
        assertEquals("《长河》副导演", info.text(R.id.personAbout))
        assertEquals("杭州市", info.text(R.id.tv_address))
    }

    /** Guide → actor information first time, with a photo and a video → saved, main screen; the details come back. */
    @Test
    fun firstTimeActorInformationWithPhotoAndVideoIsSaved() {
        register("13800000012")
        savedLogin("13800000012")
        launch()
        // The identity id saved by the login is passed to the guide as its extra.
        val guide = start(GuideActivity::class.java) { putExtra(IntentKey.IDENTITY_ID, sp(C.SP_USER_IDENTITY_ID)) }
        guide.findViewById<View>(R.id.professionalActorLayout).performClick()
        val form = openNext(PersonalInformationActivity::class.java)
        assertEquals("完成", form.findViewById<TextView>(R.id.toolbar_right_tv).text.toString())
        form.findViewById<EditText>(R.id.et_nickname).setText("林小演")
        form.findViewById<View>(R.id.ll_sex).performClick()
        // Saving the wheel without turning it picks 男, which the detail screen shows below.
        clickInDialog(R.id.wheel_save_iv)
        form.findViewById<EditText>(R.id.et_stature).setText("168")
        form.findViewById<EditText>(R.id.et_weight).setText("50")
        form.findViewById<EditText>(R.id.et_age).setText("22")
        form.findViewById<View>(R.id.tv_photo_add).performClick()
        pick(form, png("photo.png"))
        form.findViewById<View>(R.id.tv_video_add).performClick()
        pick(form, video("clip.mp4"))
        val videos = form.findViewById<RecyclerView>(R.id.rv_video).adapter as ActorVideoAdapter
        // The save is only tapped after the video has an id from its upload; otherwise the saved
        // entry could lack the id compared at the end.
        assertTrue(waitFor { videos.getSize() == 1 && videos.getDataInPosition(0).videoId != null })

        form.findViewById<View>(R.id.toolbar_right_tv).performClick()
        // Completing the first-time form starts the main screen and closes the guide behind it.
        assertEquals(MainActivity::class.java.name, started(MainActivity::class.java)?.component?.className)
        assertTrue(guide.isFinishing)
        // INFO_TYPE 0 opens the read-only detail for the same account.
        val detail = start(PersonalInformationActivity::class.java) { putExtra(IntentKey.INFO_TYPE, 0) }
        assertTrue(waitFor { detail.findViewById<TextView>(R.id.info_nickname).text.toString() == "林小演" })
        assertEquals("男", detail.findViewById<TextView>(R.id.tv_sex).text.toString())
        assertEquals("168", detail.findViewById<TextView>(R.id.et_stature).text.toString())
        val photos = detail.findViewById<RecyclerView>(R.id.rv_photo).adapter as ActorImageAdapter
        assertEquals(1, photos.getSize())
        // The photo was uploaded on save: its stored URL returns the picked file's bytes.
        assertArrayEquals(png("photo.png").readBytes(), URL(photos.getDataInPosition(0)).readBytes())
        val saved = (detail.findViewById<RecyclerView>(R.id.rv_video).adapter as ActorVideoAdapter).getDataInPosition(0)
        assertEquals(videos.getDataInPosition(0).videoId, saved.videoId)
    }

    /** The actor form's address → city list → the picked city, or the one located last, becomes the address. */
    @Test
    fun pickedCityBecomesTheAddress() {
        register("13800000013")
        savedLogin("13800000013")
        launch()
        // A saved location city is offered as the current address on the pick screen.
        SPUtils.getInstance(app, C.USERINFO_SP)!!.put(C.SP_USER_LOCTION_CITY, "宁波市")
        val form = start(PersonalInformationActivity::class.java) { putExtra(IntentKey.INFO_TYPE, 2) }
        form.findViewById<View>(R.id.tv_address).performClick()
        var pick = openNext(AddressPickActivity::class.java)
        assertEquals("宁波市", pick.findViewById<TextView>(R.id.currentAddressTv).text.toString())
        clickItem(pick.findViewById(R.id.addressRecyclerView), "厦门市")
        // Picking a city closes the pick screen and writes that city into the form.
        assertTrue(pick.isFinishing)
        assertEquals("厦门市", form.findViewById<TextView>(R.id.tv_address).text.toString())

        form.findViewById<View>(R.id.tv_address).performClick()
        pick = openNext(AddressPickActivity::class.java)
        // Tapping the current address fills in the located city instead of a listed one.
        pick.findViewById<View>(R.id.currentAddressTv).performClick()
        assertEquals("宁波市", form.findViewById<TextView>(R.id.tv_address).text.toString())
    }

    /** The photo tab (no screen creates it): my photos load, a picked photo and an uploaded video are added. */
    @Test
    fun photoTabLoadsMinePlusPickedPhotoAndVideo() {
        // The account starts with one stored photo, so the tab should load exactly that one.
        actor("13800000014", "image_url" to C.IMAGE_HEAD_URL + "info/old.png")
        savedLogin("13800000014")
        launch()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = BasePhotoFragment()
        // commitNow attaches the fragment at once, so its view and adapters exist on the next
        // lines.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        assertTrue(waitFor { tab.mPhotoAdapter.getSize() == 1 })
        assertEquals(C.IMAGE_HEAD_URL + "info/old.png", tab.mPhotoAdapter.getDataInPosition(0))

        tab.view!!.findViewById<View>(R.id.tv_photo_add).performClick()
        val photo = png("new.png")
        pick(host, photo)
        // A picked photo is appended as its local path after the loaded one, at index 1.
        assertEquals(photo.path, tab.mPhotoAdapter.getDataInPosition(1))
        tab.view!!.findViewById<View>(R.id.tv_video_add).performClick()
        pick(host, video("tab.mp4"))
        assertTrue(waitFor { tab.mVideoAdapter.getSize() == 1 && tab.mVideoAdapter.getDataInPosition(0).videoId != null })
        val id = tab.mVideoAdapter.getDataInPosition(0).videoId
        // The uploaded video is served under the video path with its id and matches the local file
        // byte for byte.
        assertArrayEquals(File(app.filesDir, "tab.mp4").readBytes(), URL(C.IMAGE_HEAD_URL + "video/" + id).readBytes())

        // a video whose upload fails leaves no entry behind
        server.stop()
        tab.view!!.findViewById<View>(R.id.tv_video_add).performClick()
        pick(host, video("lost.mp4"))
        assertTrue(waitFor { tab.mVideoAdapter.getSize() == 1 })
        // The single entry is still the earlier video.
        assertEquals(id, tab.mVideoAdapter.getDataInPosition(0).videoId)
    }
}
