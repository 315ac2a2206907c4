/*
 * Robolectric tests for the profile-edit screen, run against a stub server with StubUser.MALE
 * signed in. Each test reaches the screen as a user would: it builds HomePageActivity for the
 * user's own id, taps the edit button, and builds EditInfoActivity from the intent that tap
 * started. The helpers pick, slot and bottomAction answer the picture picker, tap a cover cell and
 * choose a bottom-sheet row, and each waits with idleUntil until the screen settles. Assertions
 * read the edit view model's basicInfo and also the server's profile page, fetched with a direct
 * OkHttp call, so a change must reach the server as well as the screen.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.viewmodel.HomeTownEditViewModel
import com.bralatia.xiangmi.core.viewmodel.ProfessionViewModel
import com.bralatia.xiangmi.idleUntil
import com.contrarywind.view.WheelView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Editing one's own profile, signed in as 阿明 (10001), entered from the own profile page. */
@RunWith(RobolectricTestRunner::class)
class EditInfoActivityTest {

    /**
     * A fresh stub server per test; its baseUrl is used both for direct requests and as the prefix
     * that identifies paths the server stored.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * Runs before every test; Robolectric gives each test a new Application, so Utils must be
     * pointed at the current one.
     */
    @Before
    fun trackActivities() {
        // utilcodex keeps the first test's Application: its top activity (the cover sheet's picker) needs this one
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /** The profile page's edit button, then the edit page with its data. */
    private fun open(): EditInfoActivity {
        // open() loads the page for the user's own id, which is the case where the edit button is
        // offered.
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(HomePageActivity::class.java,
            Intent(app, HomePageActivity::class.java).putExtra("UserId", StubUser.MALE.id)).setup().get()
        // The tap waits until the edit button is visible, so it lands on a page that has reached
        // its own-profile state.
        idleUntil { page.findViewById<View>(R.id.iv_edit).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.iv_edit).performClick()
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds EditInfoActivity from it.
        val intent = shadowOf(page).nextStartedActivity
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, intent).setup().get()
        // ViewModelProvider on the activity returns the same activity-scoped instances the screen
        // uses, so the wait below sees the screen's own LiveData.
        val models = ViewModelProvider(edit)
        // The wait covers the text fields and also the hometown and profession data; the picker
        // test opens both pickers and needs their options loaded.
        idleUntil {
            edit.text(R.id.tv_nickname).isNotEmpty() && edit.text(R.id.tv_real_person).isNotEmpty() &&
                models[HomeTownEditViewModel::class.java].homeTownData.value != null &&
                models[ProfessionViewModel::class.java].professionData.value != null
        }
        // When this returns, basicInfo is set, so info() can be called without a null failure.
        return edit
    }

    /**
     * Reads a TextView's text as a String, so it can be compared with plain literals.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The !! throws while basicInfo is null; tests call this only after a wait that ensured it is
     * loaded.
     */
    private fun EditInfoActivity.info() = mEditInfoViewModel.basicInfo.value!!

    /** The profile page's data on the server. */
    private fun profilePage(): String = OkHttpClient().newCall(Request.Builder().url(stub.server.baseUrl + "user/home/info")
        .header("userId", "10001").header("sessionId", StubUser.MALE.sessionId)
        .post("""{"friendId":10001}""".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    /** Answers the picker that [act] opened with [file] (or a cancel), then waits for the page to reload. */
    private fun EditInfoActivity.pick(file: File?, done: () -> Boolean) {
        // The picker is started for a result; popping it here also removes it from the queue, so
        // the next pick sees the next launch.
        val started = shadowOf(this).nextStartedActivityForResult
        // The request code confirms the launch was the picture chooser and not some other screen.
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode)
        // A chosen file becomes a one-item LocalMedia list carrying its path. A cancel has no data
        // at all.
        val data = file?.let { PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = it.path })) }
        // This delivers the result to the activity's onActivityResult, with RESULT_OK for a file
        // and RESULT_CANCELED for null.
        shadowOf(this).receiveResult(started.intent, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        // Passing null as the receiver works because lastClickTime is a static field. Setting it
        // to 0 means the next tap is not measured against the click just made.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // The caller's condition decides when the pick is done, for example a saved path that
        // starts with the server's prefix.
        idleUntil(done)
    }

    /** Taps cover slot [position] once the last sheet is gone and the grid is laid out with the current list. */
    private fun EditInfoActivity.slot(position: Int) {
        // Cells are clicked through their view holders, which exist only after the grid has laid
        // out the current list.
        val grid = findViewById<RecyclerView>(R.id.recycler_view_pic)
        // The wait requires the previous BottomActionDialog to be gone, so the next bottomAction
        // call cannot find a sheet that is still closing.
        idleUntil { supportFragmentManager.findFragmentByTag("BottomActionDialog") == null && grid.findViewHolderForAdapterPosition(position) != null }
        // The !! cannot fail here because the wait above returned only once this holder existed.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Taps the row whose text equals name in the sheet that is open; if no row matches, first
     * throws NoSuchElementException.
     */
    private fun EditInfoActivity.bottomAction(name: String) {
        // the sheet of the slot just tapped (an earlier one may still be closing under the same tag)
        idleUntil { supportFragmentManager.findFragmentByTag("BottomActionDialog")?.let { it.view != null && it.isAdded && !it.isRemoving } == true }
        // Every child of ll_actions is cast to TextView, so a child of any other type would throw
        // ClassCastException.
        val list = supportFragmentManager.findFragmentByTag("BottomActionDialog")!!.requireView().findViewById<ViewGroup>(R.id.ll_actions)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }.performClick()
    }

    /**
     * Each file's bytes are its own name, so every picked image has distinct content.
     * createTempFile needs a prefix of at least three characters, and every name used here meets
     * that.
     */
    private fun image(name: String) = File.createTempFile(name, ".jpg").apply { writeBytes(name.toByteArray()) }

    /**
     * Checks the profile the stub server starts with, as shown before any edit.
     */
    @Test
    fun showsTheStoredProfile() {
        // The screen is fully loaded here, so every read below sees server data.
        val edit = open()
        // The eleven ids are read in order, and each is compared with the literal at the same
        // index.
        assertEquals(listOf("阿明", "周末一起去爬山吧", "设计师", "本科", "10-20万", "未设置", "已通过", "8s", "未实名", "未认证", "已选 2/5"),
            listOf(R.id.tv_nickname, R.id.tv_sign, R.id.tv_job, R.id.tv_school, R.id.tv_income, R.id.tv_birthday,
                R.id.tv_videosign, R.id.tv_audio_count, R.id.tv_real_name, R.id.tv_real_person, R.id.tv_tag).map { edit.text(it) })
        // The list is padded to eight entries with "" via getOrElse, so slots past the stored
        // covers read as empty instead of throwing.
        val covers = (0 until 8).map { edit.info().staticCoverVO.infoVO.coverInfos.getOrElse(it) { "" } }
        // Two stored covers end in .png and the third slot is empty; this is the state the cover
        // test below starts from.
        assertEquals(listOf(true, true, false), covers.take(3).map { it.endsWith(".png") })
        // The grid always offers eight cells, even though only two covers are stored.
        assertEquals(8, edit.findViewById<RecyclerView>(R.id.recycler_view_pic).adapter!!.itemCount)
        // Both award rows show, which matches the unclaimed award that the leaving test checks.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.ll_edit_info_award, R.id.ll_real_head_award)
            .map { edit.findViewById<View>(it).visibility })
    }

    /**
     * Uploads a head picture, then adds, replaces and deletes covers, and finally confirms the
     * server shows the result.
     */
    @Test
    fun changesTheHeadAndAddsReplacesAndDeletesCovers() {
        // Signed in as the male stub user, with two covers stored.
        val edit = open()
        // the screen changes its cover list in place before saving: only the reload holds the server's full paths
        val stored = stub.server.baseUrl + "usr/cover/10001-"
        // A local function, so each call reads the current list after a reload rather than a stale
        // copy.
        fun covers() = edit.info().staticCoverVO.infoVO.coverInfos
        // Tapping the head panel opens a tips dialog, and its upload button leads on to the
        // picker.
        edit.findViewById<View>(R.id.fl_header_panel).performClick()
        // The dialog's view must exist before requireView can be used to reach its upload button.
        idleUntil { edit.supportFragmentManager.findFragmentByTag("UpdateHeaderTipsDialog")?.view != null }
        edit.supportFragmentManager.findFragmentByTag("UpdateHeaderTipsDialog")!!.requireView().findViewById<View>(R.id.tv_upload).performClick()
        // storage is not granted under the test host: the explanation first, then "授权"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The head counts as saved once headPic starts with the server's prefix, which happens
        // only after the reload.
        edit.pick(image("head")) { edit.info().headVO.infoVO.headPic.startsWith(stored) }

        // Slot 2 is the first empty cell. Tapping it goes straight to the picker, with no action
        // sheet.
        edit.slot(2)
        // getOrElse is needed because the list holds two entries until the reload brings a third.
        edit.pick(image("added")) { covers().getOrElse(2) { "" }.startsWith(stored) }
        val added = covers()[2]
        // Tapping a filled cell opens the action sheet instead of the picker.
        edit.slot(0)
        edit.bottomAction("更换")
        edit.pick(image("replaced")) { covers()[0].startsWith(stored) }
        val replaced = covers()[0]
        // Deleting leaves no new path to wait for, so the wait below checks for a new basicInfo
        // object by identity.
        val before = edit.info()
        edit.slot(1)
        edit.bottomAction("删除")
        idleUntil { edit.info() !== before }
        // Worked example: the list starts as [replaced, old second, added]. Deleting slot 1 leaves
        // [replaced, added], and added moves from index 2 to index 1.
        assertEquals(listOf(replaced, added), covers())
        // the profile page shows the same head and covers
        val page = profilePage()
        // The profile page must contain the new head and each remaining cover, and must not
        // contain the deleted second cover's path.
        assertTrue(page.contains(edit.info().headVO.infoVO.headPic) && covers().all { page.contains(it) } && !page.contains("files/cover/10001-2.png"))
    }

    /**
     * Sets each picker-backed field and checks both the screen and the server.
     */
    @Test
    fun setsHometownProfessionBirthdayAndOptionsThroughThePickers() {
        val edit = open()
        // choose taps a panel, sets the first wheel and optionally the second, confirms, and then
        // waits for done.
        fun choose(panel: Int, first: Int, second: Int?, done: () -> Boolean) {
            edit.findViewById<View>(panel).performClick()
            // The latest dialog may still be an earlier one, so the wait requires a dialog that
            // has an options picker and is showing.
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.optionspicker) != null && ShadowDialog.getLatestDialog().isShowing }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<WheelView>(R.id.options1).value = first
            // A null second value skips the second wheel, which is how the single-column income
            // picker is driven.
            second?.let { dialog.findViewById<WheelView>(R.id.options2).value = it }
            dialog.findViewById<View>(R.id.tv_certain).performClick()
            idleUntil(done)
        }
        // provinces by order: 北京, 浙江, 广东
        choose(R.id.fl_home_town_panel, 1, 1) { profilePage().contains("浙江/宁波") }
        choose(R.id.fl_job_panel, 0, 2) { profilePage().contains("产品经理") }
        // Income is checked only in the view model, not on the server page during this step.
        choose(R.id.fl_income_panel, 3, null) { edit.info().baseVO.infoVO.income == "20万以上" }
        // After confirming, the income dialog is still the latest one, so its title can be read
        // here.
        assertEquals("年收入", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        // The birthday uses a platform DatePickerDialog, set and confirmed directly.
        edit.findViewById<View>(R.id.fl_birthday_panel).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1995, 4, 20) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // DatePicker months count from 0, so updateDate(1995, 4, 20) shows as 1995-05-20.
        idleUntil { edit.text(R.id.tv_birthday) == "1995-05-20" }
        assertEquals(listOf("浙江/宁波", "产品经理", "20万以上"), listOf(R.id.tv_home_town, R.id.tv_job, R.id.tv_income).map { edit.text(it) })
        val page = profilePage()
        assertTrue(listOf("浙江/宁波", "产品经理", "20万以上").all { page.contains(it) })
    }

    /**
     * Leaving while an award is unclaimed first shows a dialog, and only one of its two buttons
     * leaves the screen.
     */
    @Test
    fun leavingWithAnUnclaimedAwardAsksFirst() {
        val edit = open()
        // This is a precondition: the stub profile starts with an award that has not been
        // received.
        assertTrue(edit.info().haveNotReceiveAward)
        val header = edit.findViewById<com.bralatia.xiangmi.widgets.HeaderPageView>(R.id.header_page)
        // Back does not finish the screen directly; it opens the confirm dialog.
        header.imageViewBack.performClick()
        ShadowDialog.getLatestDialog().apply { assertEquals("继续编辑", findViewById<TextView>(R.id.tv_ok).text) }
            .findViewById<View>(R.id.tv_ok).performClick()
        // Choosing tv_ok, the continue-editing button, keeps the screen open.
        assertFalse(edit.isFinishing)
        Thread.sleep(600) // the back button ignores a second tap within 500 ms
        header.imageViewBack.performClick()
        // tv_cancel on the second dialog is the choice that finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(edit.isFinishing)
    }

    /**
     * A cancelled picture pick and cancelled job and birthday dialogs must leave the stored
     * profile unchanged.
     */
    @Test
    fun anEmptyChoiceOrACancelledPickerChangesNothing() {
        val edit = open()
        // This snapshot is compared after a full reload from the server.
        val before = edit.info()
        edit.slot(2)
        // done returns true at once, because a cancel triggers no reload to wait for.
        edit.pick(null) { true }
        edit.findViewById<View>(R.id.fl_job_panel).performClick()
        ShadowDialog.getLatestDialog().cancel()
        edit.findViewById<View>(R.id.fl_birthday_panel).performClick()
        ShadowDialog.getLatestDialog().cancel()
        // Clearing the value lets the wait below recognise the fresh load.
        edit.mEditInfoViewModel.basicInfo.value = null
        // This asks the view model to fetch the basic info from the server again.
        edit.mEditInfoViewModel.getBasicInfo_2()
        idleUntil { edit.mEditInfoViewModel.basicInfo.value != null }
        // assertEquals uses equals, so a newly loaded object with the same content passes.
        assertEquals(before, edit.info())
    }
}
