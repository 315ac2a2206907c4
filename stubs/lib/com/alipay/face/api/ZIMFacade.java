package com.alipay.face.api;

import android.content.Context;

import java.util.HashMap;

/** Stands in for Alipay's face verification session: every check answers "not verified" at once. */
public class ZIMFacade {
    /** The SDK's set-up; the stand-in has nothing to set up. */
    public static void install(Context context) {
    }

    /** The device description the server passes on when it opens a certification. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"appName\":\"" + context.getPackageName() + "\"}";
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1001;
        response.reason = "not verified";
        callback.response(response);
    }
}
