package com.alipay.face.api;

import android.content.Context;

/** Stands in for Alipay's face verification (ZIM), which needs a device: it answers "not verified". */
public final class ZIMFacadeBuilder {
    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
