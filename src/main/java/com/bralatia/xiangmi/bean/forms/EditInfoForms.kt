package com.bralatia.xiangmi.bean.forms

/** The fields to change; the unset ones (null) are left out and keep their value. */
data class UpdateUserInfoForm(
    var education: String? = null, var marriageStatus: String? = null, var height: Int? = null, var weight: Int? = null,
    var liveStatus: String? = null, var houseStatus: String? = null, var liveTogetherStatus: String? = null,
    var carStatus: String? = null, var income: String? = null,
    /** The whole cover list after a delete, or after an add or replace ([staticImgList]). */
    var coverInfos: List<String>? = null, var staticImgList: List<String>? = null,
    var headPic: String? = null, var birthDay: String? = null, var profession: Long? = null
)

/** Opens a face verification for the device that [metaInfos] describes. */
data class AliRealInitForm(val metaInfos: String)

data class AliRealResultForm(val certifyId: String)

/** A started face verification. */
data class RealNameBeanAli(var certifyId: String = "")

data class OptionsTypeForm(val type: String)

data class CityIdForm(val cityId: Long)
