package com.bralatia.xiangmi.core.ui.greet

import com.bralatia.xiangmi.base.OutsidePartFragment

/** The hot-topics page of the quick-reply sheet: a page outside this part, in its plainest form. */
class HotReplyTxtFragment : OutsidePartFragment()
