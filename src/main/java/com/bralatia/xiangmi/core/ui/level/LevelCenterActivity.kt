package com.bralatia.xiangmi.core.ui.level

import com.bralatia.xiangmi.base.OutsidePartActivity

/** A destination outside this part, in its plainest form: a screen that shows its name. */
class LevelCenterActivity : OutsidePartActivity()
