package com.bralatia.xiangmi.manager

/** Values the server hands out once that several screens read. */
object GlobalDataPool {

    /** The customer-service page, as the mine tab last received it. */
    var customerUrl: String = ""
        private set

    @JvmName("updateCustomerUrl")
    fun setCustomerUrl(url: String) {
        customerUrl = url
    }
}
