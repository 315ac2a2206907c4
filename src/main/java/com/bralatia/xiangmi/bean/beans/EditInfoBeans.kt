package com.bralatia.xiangmi.bean.beans

import com.contrarywind.interfaces.IPickerViewData

/** The edit page: each part's values and, while its award is unclaimed, its award tag. */
data class EditPagerInfo(
    var haveNotReceiveAward: Boolean = false,
    var headVO: EditPart<EditHeadInfo> = EditPart(EditHeadInfo()),
    var staticCoverVO: EditPart<EditCoverInfo> = EditPart(EditCoverInfo()),
    var baseVO: EditPart<EditBaseInfo> = EditPart(EditBaseInfo()),
    var lightVO: EditPart<EditLightInfo> = EditPart(EditLightInfo()),
    var voiceSignVO: EditPart<EditVoiceInfo> = EditPart(EditVoiceInfo()),
    var hobbyVO: EditPart<EditHobbyInfo> = EditPart(EditHobbyInfo())
)

data class EditPart<T>(var infoVO: T, var awardTag: AwardTag? = null)

/** An award for completing a part: its picture and name. */
data class AwardTag(var pic: String = "", var name: String = "")

data class EditHeadInfo(var headPic: String = "")

data class EditCoverInfo(var coverInfos: MutableList<String> = mutableListOf())

/** Display texts; empty when unset. */
data class EditBaseInfo(
    var nickname: String = "", var mySign: String = "", var homeTownAddr: String = "", var birthDay: String = "",
    var height: String = "", var weight: String = "", var marriageStatus: String = "", var education: String = "",
    var profession: String = "", var income: String = "", var liveTogether: String = ""
)

data class EditLightInfo(var liveStatus: String = "", var houseStatus: String = "", var carStatus: String = "")

/** The voice sign: "Pass", "Wait", "" (none) or refused; its length in seconds and its path. */
data class EditVoiceInfo(var introduceVoiceStatus: String = "", var introduceVoiceLength: Long = 0, var introduceVoice: String = "")

data class EditHobbyInfo(var hobbyTagNum: Int = 0, var totalHobbyTagNum: Int = 0, var hobbyTags: MutableList<HobbyTag> = mutableListOf())

/** One choice of a basic option: the text shown and the value sent. */
data class BasicStatusBean(var itemName: String = "", var itemValue: String = "") : IPickerViewData {
    override fun getPickerViewText() = itemName
}

/** A city of the hometown choice; a province entry carries the province's name as [city]. */
data class EditCityBean(var city: String = "", var province: String = "", var cityId: Long = 0, var provinceOrderNum: Int = 0) :
    IPickerViewData {
    override fun getPickerViewText() = city
}

data class HomeTownInfo(var cityConfigList: MutableList<EditCityBean> = mutableListOf())

data class SingleProfession(var professionId: Long = 0, var professionName: String = "") : IPickerViewData {
    override fun getPickerViewText() = professionName
}

/** A category of professions ([profession] is its own name entry) and its professions. */
data class ProfessionCategory(var profession: SingleProfession = SingleProfession(), var data: List<SingleProfession> = emptyList())

/** The signed-in user's verifications ("True"/"False"), the real-person review state and its award. */
data class AuthInfo(
    var realName: String = "False", var realHead: String = "False", var realHeadStatus: String = "NotAuth",
    var realHeadAwardPic: String = "", var realHeadAward: String = ""
)

/** A yes/no answer of the server. */
data class ResultBean(var result: Boolean = false)
