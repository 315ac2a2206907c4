/*
 * Puts each string of the list into its chip's text view and colours the text; a null item leaves
 * the chip empty.
 */
package com.bralatia.xiangmi.adapter

import android.graphics.Color
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A user's attribute chips (city, age, profession…), tinted by the user's [sex]. */
class IntroduceAdapter(private val sex: String = "") : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_introduce) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.getView<TextView>(R.id.tv_introduce).apply {
            text = item
            // Only the exact value "Female" gives the pink colour. Any other value, including the
            // empty default, gives the blue.
            setTextColor(Color.parseColor(if (sex == "Female") "#E0457B" else "#466DCA"))
        }
    }
}
