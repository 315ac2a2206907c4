package com.bralatia.xiangmi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** The photo picker (PictureSelector): one picture at a time, answered to onActivityResult. */
object PhotoPickerUtils {

    /** Opens the gallery for one picture; the answer comes with [PictureConfig.CHOOSE_REQUEST]. */
    fun pickerAvatarMode(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .isCamera(true)
            .imageEngine(PickerImageEngine)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** The local paths of the pictures in the picker's answer; none for a cancelled pick. */
    fun getSelectedList(data: Intent?): List<String> =
        PictureSelector.obtainMultipleResult(data).mapNotNull { it.realPath.takeUnless { p -> p.isNullOrEmpty() } ?: it.path }
}

/** Draws the picker's pictures (a local path or content URI) in its image views. */
private object PickerImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) = imageView.setImageURI(Uri.parse(url))

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?,
                           callback: OnImageCompleteCallback?) = loadImage(context, url, imageView)

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
}
