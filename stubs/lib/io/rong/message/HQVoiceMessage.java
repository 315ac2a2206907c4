/*
 * A voice body of remote address and seconds only; the library's HQVoiceMessage is a media body
 * that also keeps a local path.
 */
package io.rong.message;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.MessageContent;

/** Stands in for RongCloud's HQVoiceMessage ("RC:HQVCMsg"): a recorded voice, as {"remoteUrl", "duration"}. */
public class HQVoiceMessage extends MessageContent {

    public static final String OBJECT_NAME = "RC:HQVCMsg";

    private Uri mediaUrl;
    private int duration;

    public static HQVoiceMessage obtain(Uri mediaUrl, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.mediaUrl = mediaUrl;
        message.duration = duration;
        return message;
    }

    static HQVoiceMessage decode(String json) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        Uri url = body.has("remoteUrl") ? Uri.parse(body.get("remoteUrl").getAsString()) : null;
        return obtain(url, body.has("duration") ? body.get("duration").getAsInt() : 0);
    }

    /** The voice file's address. */
    public Uri getMediaUrl() {
        return mediaUrl;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    public String encode() {
        JsonObject body = new JsonObject();
        if (mediaUrl != null) body.addProperty("remoteUrl", mediaUrl.toString());
        body.addProperty("duration", duration);
        return body.toString();
    }
}
