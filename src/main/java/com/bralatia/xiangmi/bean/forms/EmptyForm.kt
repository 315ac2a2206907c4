package com.bralatia.xiangmi.bean.forms

/** The body of a call that sends nothing: `{}`. */
class EmptyForm
