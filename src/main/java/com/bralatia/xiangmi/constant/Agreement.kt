/*
 * Each function appends a fixed page path to SessionUtils.baseUrl, which is read anew on each
 * call, so a changed base address applies at once.
 */
package com.bralatia.xiangmi.constant

import com.bralatia.xiangmi.utils.SessionUtils

/** The agreements' pages, on the app's server. */
object Agreement {
    fun getUserAgreement() = SessionUtils.baseUrl + "h5/agreement/user"
    fun getPrivacyAgreement() = SessionUtils.baseUrl + "h5/agreement/privacy"
    fun getUserBehavoirAgreement() = SessionUtils.baseUrl + "h5/agreement/behavior"
}
