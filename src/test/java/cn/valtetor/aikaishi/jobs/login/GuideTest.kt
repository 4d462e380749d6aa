/*
 * Checks the guide's identity cards using the IDENTITY_ID extra. The actor card opens the personal
 * information form with INFO_TYPE 2 and the id passed on. The director card opens the audit screen
 * with the same id. Each target is then started with the received extras to show that it opens.
 */
package cn.valtetor.aikaishi.jobs.login

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.GuideActivity
import cn.valtetor.aikaishi.ui.user.edit.PersonalInformationActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Choose an identity, with the extras BindWeXinActivity starts the guide with. */
class GuideTest : LoginJobTest() {

    @Test
    fun actorAndDirectorCardsOpenTheirForms() {
        val guide = start(GuideActivity::class.java) { putExtra(IntentKey.IDENTITY_ID, "id-7") }
        guide.click(R.id.professionalActorLayout)
        val actor = nextScreen()!!
        assertEquals(PersonalInformationActivity::class.java.name, actor.component?.className)
        // getIntExtra falls back to 0, so this assertion also proves the extra was set.
        assertEquals(2, actor.getIntExtra(IntentKey.INFO_TYPE, 0))
        assertEquals("id-7", actor.getStringExtra(IntentKey.IDENTITY_ID))
        val form = start(PersonalInformationActivity::class.java) { putExtras(actor) }
        // Started with INFO_TYPE 2, the form's toolbar action reads 完成.
        assertEquals("完成", form.findViewById<TextView>(R.id.toolbar_right_tv).text.toString())

        guide.click(R.id.deputyDirectorLayout)
        val director = nextScreen()!!
        assertEquals(DirectorAuditActivity::class.java.name, director.component?.className)
        assertEquals("id-7", director.getStringExtra(IntentKey.IDENTITY_ID))
        val audit = start(DirectorAuditActivity::class.java) { putExtras(director) }
        assertTrue(!audit.isFinishing)
    }
}
