/*
 * Opens BottomDialog over a plain AppCompatActivity and taps a province, then a city, a district
 * and a street by name in its list. The test then checks that the listener got the four names and
 * the picker callback got the four indexes. find() walks the view tree depth first for the first
 * view of a type, and rowNamed() uses it to match a row's first TextView.
 */
package com.eltanor.picker.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.eltanor.beastush.testing.Stub
import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressPickerTest {
    @Test
    fun anAddressIsPickedLevelByLevelFromTheAddressDatabase() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = BottomDialog(activity)
        var picked = ""
        var indexes = listOf<Int>()
        dialog.setOnAddressSelectedListener { p: Province?, c: City?, a: AreaItem?, s: Street? ->
            picked = "${p?.name} ${c?.name} ${a?.name} ${s?.name}"
        }
        dialog.setPickerConfig(object : AddressPickerView.AddressSelectedCallback {
            override fun onAddressSelected(provinceIndex: Int, cityIndex: Int, countyIndex: Int, streetIndex: Int) {
                indexes = listOf(provinceIndex, cityIndex, countyIndex, streetIndex)
            }
        })
        dialog.show()

        // The same RecyclerView is searched at every level, so each pick waits until the next
        // level's name appears in it.
        val list = find(dialog.window!!.decorView, RecyclerView::class.java)!!
        for (name in listOf("广东省", "深圳市", "南山区", "粤海街道")) {
            Stub.waitUntil { rowNamed(list, name) != null }
            rowNamed(list, name)!!.performClick()
        }
        assertEquals("广东省 深圳市 南山区 粤海街道", picked)
        // Each chosen name sits at index 1 of its level's list.
        assertEquals(listOf(1, 1, 1, 1), indexes)
    }

    /**
     * Only rows laid out as children are searched, so a name is found only while its row is on
     * screen.
     */
    private fun rowNamed(list: RecyclerView, name: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, TextView::class.java)?.text == name }

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }
}
