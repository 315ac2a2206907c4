package com.bralatia.xiangmi.constant

/** The outcome of a WeChat or Alipay payment, carried by `PayResultEvent`. */
enum class PayResult {
    PAY_SUCCESS, PAY_FAIL, PAY_REPETITION, PAY_CANCEL
}
