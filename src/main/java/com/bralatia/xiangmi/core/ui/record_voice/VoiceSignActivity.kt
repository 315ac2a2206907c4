package com.bralatia.xiangmi.core.ui.record_voice

import com.bralatia.xiangmi.base.OutsidePartActivity

/** A destination outside this part (recording the voice sign), in its plainest form: a screen that shows its name. */
class VoiceSignActivity : OutsidePartActivity()
