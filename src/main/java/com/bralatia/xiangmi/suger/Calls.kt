package com.bralatia.xiangmi.suger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Sends the call and lets its answer go: for reports whose result nobody waits for. */
fun <T> Call<T>.nothing() {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {
            logger("call ${call.request().url} failed: $t")
        }
    })
}
