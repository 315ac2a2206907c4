/*
 * Covers two rules while the stub server runs. The options picker's second column tracks the
 * first, and returnData reports a choice only when the second column has an entry. uploadFiles
 * stores each file in the stub's file store in the given order and answers 0 with no paths when a
 * file is missing.
 */
package com.bralatia.xiangmi.core.ui.dialog

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.aliyunoss.OssUpLoadManager
import com.bralatia.xiangmi.stubserver.AppEndpoints
import com.contrarywind.view.WheelView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The option picker's choice rules and the file upload's answers. */
@RunWith(RobolectricTestRunner::class)
class PickerAndUploadRulesTest {

    @get:Rule
    val stub = StubServerRule()

    private fun item(name: String) = BasicStatusBean(name, name)

    @Test
    fun theSecondColumnFollowsTheFirstAndAnEmptyColumnChoosesNothing() {
        val chosen = mutableListOf<Pair<Int, Int>>()
        // The callback records the first and second indices on each returnData, and
        // setSelectOptions(0, 1) starts at A and a2.
        val picker = OptionsPickerBuilder(RuntimeEnvironment.getApplication()) { o1, o2, _, _ -> chosen += o1 to o2 }
            .setLayoutRes(R.layout.dialog_edit_city) {}.setSelectOptions(0, 1).build<BasicStatusBean>()
        picker.setPicker(listOf(item("A"), item("B"), item("C")), listOf(listOf(item("a1"), item("a2")), listOf(item("b1")), emptyList()))
        val (first, second) = listOf(R.id.options1, R.id.options2).map { picker.dialogContainerLayout.findViewById<WheelView>(it) }
        // With A chosen, the second column shows A's two children.
        assertEquals(listOf("a1", "a2"), second.displayedValues.toList())
        // This reports 0 to 1, the starting choice.
        picker.returnData()
        first.value = 1
        // Moving to B swaps in b1 and sets the second index to 0, so the next returnData reports 1
        // to 0.
        assertEquals(listOf("b1"), second.displayedValues.toList())
        picker.returnData()
        first.value = 2
        picker.returnData()
        // C has no children, so the third returnData adds nothing and the list holds only two
        // pairs.
        assertEquals(listOf(0 to 1, 1 to 0), chosen)
    }

    @Test
    fun uploadStoresEachFileInOrderAndAMissingFileFails() {
        // Each temp file's content is its own name, so every stored copy can be matched byte for
        // byte.
        val files = listOf("one", "two").map { text -> File.createTempFile(text, ".jpg").apply { writeText(text) } }
        var answer: Pair<Int, List<String>?>? = null
        OssUpLoadManager.uploadFiles(files.map { it.path }, "usr/cover") { result, urls -> answer = result to urls }
        idleUntil { answer != null }
        // An answer of 1 means success, with one path per file in input order.
        assertEquals(1, answer!!.first)
        answer!!.second!!.forEachIndexed { i, path -> assertArrayEquals(files[i].readBytes(), AppEndpoints.file(stub.server, path)) }
        answer = null
        OssUpLoadManager.uploadFiles(listOf("/no/such/file.jpg"), "usr/cover") { result, urls -> answer = result to urls }
        idleUntil { answer != null }
        // A path that does not exist answers 0 with null paths.
        assertEquals(0, answer!!.first)
        assertNull(answer!!.second)
    }
}
