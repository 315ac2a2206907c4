package com.alipay.face.api;

import java.util.HashMap;

/** Stands in for Alipay's face verification session: every check answers "not verified" at once. */
public class ZIMFacade {
    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1001;
        response.reason = "not verified";
        callback.response(response);
    }
}
