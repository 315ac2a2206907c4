package com.bralatia.xiangmi.utils

import android.widget.TextView
import com.bralatia.xiangmi.bean.beans.FriendEntity
import com.google.gson.Gson

object MessageFormatUtils {

    /** The notice's JSON text as [clazz], or null when it is not that JSON. */
    fun <T> parseJsonFromTextMessage(clazz: Class<T>, content: String): T? =
        try { Gson().fromJson(content, clazz) } catch (e: Exception) { null }

    /** The friend notice's text. */
    fun renderImage(view: TextView, entity: FriendEntity) {
        view.text = entity.body ?: ""
    }
}
