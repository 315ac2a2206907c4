package com.alipay.face.api;

/** Stands in for Alipay's face verification callback (ZIM). */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
