package com.bralatia.xiangmi

import com.bralatia.xiangmi.stubserver.StubServer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts an IM message to [server] as [from], as that user's own app would: stored there for [toUserId], whose
 * IM receives it with its next poll. [objectName] is the type ("RC:TxtMsg", or a push type of MessageProcessor).
 */
fun postImMessage(server: StubServer, from: StubUser, toUserId: Long, objectName: String, contentJson: String) {
    val form = JsonObject().apply {
        addProperty("targetId", toUserId)
        addProperty("objectName", objectName)
        addProperty("content", contentJson)
    }
    imCall(server, from, "im/send", form)
}

/** The messages addressed to [user] that the server had not handed out yet, as [user]'s IM polls them. */
fun pollImMessages(server: StubServer, user: StubUser): JsonArray = imCall(server, user, "im/poll", JsonObject()).asJsonArray

private fun imCall(server: StubServer, user: StubUser, path: String, form: JsonObject): JsonElement {
    val request = Request.Builder().url(server.baseUrl + path)
        .header("userId", user.id.toString())
        .header("sessionId", user.sessionId)
        .post(form.toString().toRequestBody("application/json".toMediaType()))
        .build()
    OkHttpClient().newCall(request).execute().use { response ->
        val envelope = JsonParser.parseString(response.body!!.string()).asJsonObject
        check(envelope["code"].asInt == 0) { "$path: ${envelope["msg"]}" }
        return envelope["data"]
    }
}
