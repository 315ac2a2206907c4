package com.bralatia.xiangmi.bean.beans

/** A push: the user's verification changed; [videoMatch] ("True"/"False") says whether video match is open. */
class UserAuthEventBean(var videoMatch: String = "")
