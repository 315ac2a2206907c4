package com.bralatia.xiangmi.ui.fragment

import com.bralatia.xiangmi.base.OutsidePartDialog

/** The call-price setting sheet: a destination outside this part, in its plainest form (a dialog that shows its name). */
class CallPriceFragment : OutsidePartDialog() {
    companion object {
        fun newInstance(mine: Boolean, userId: Long, source: String) = CallPriceFragment()
    }
}
