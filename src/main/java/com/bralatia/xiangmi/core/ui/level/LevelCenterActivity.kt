package com.bralatia.xiangmi.core.ui.level

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangmi.base.OutsidePartActivity

/** A destination outside this part, in its plainest form: a screen that shows its name. */
@Route(path = "/core/activity/LevelCenterActivity")
class LevelCenterActivity : OutsidePartActivity()
