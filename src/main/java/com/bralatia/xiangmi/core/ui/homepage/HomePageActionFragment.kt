package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.base.OutsidePartDialog

/** The profile's action sheet (block, report): a destination outside this part, in its plainest form (a dialog that shows its name). */
class HomePageActionFragment : OutsidePartDialog()
