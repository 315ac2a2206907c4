package com.bralatia.xiangmi.base

import java.lang.reflect.ParameterizedType

/** The class given as the type argument of [base] somewhere above [cls]. */
@Suppress("UNCHECKED_CAST")
internal fun <VM> viewModelClass(cls: Class<*>, base: Class<*>): Class<VM> {
    var c: Class<*>? = cls
    while (c != null) {
        val type = c.genericSuperclass
        if (type is ParameterizedType && type.rawType == base) return type.actualTypeArguments[0] as Class<VM>
        c = c.superclass
    }
    throw IllegalStateException("${cls.name} names no view model")
}
