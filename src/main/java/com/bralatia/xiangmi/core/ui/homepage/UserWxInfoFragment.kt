package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.base.OutsidePartDialog

/** The user's WeChat info dialog: a destination outside this part, in its plainest form (a dialog that shows its name). */
class UserWxInfoFragment : OutsidePartDialog() {
    companion object {
        fun newInstance() = UserWxInfoFragment()
    }
}
