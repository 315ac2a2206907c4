package com.bralatia.xiangmi.core.ui.greet

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangmi.base.OutsidePartActivity

/** A destination outside this part, in its plainest form: a screen that shows its name. */
@Route(path = "/core/activity/GreetSettingActivity")
class GreetSettingActivity : OutsidePartActivity()
