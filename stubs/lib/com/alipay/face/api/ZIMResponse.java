package com.alipay.face.api;

/** Stands in for Alipay's face verification answer: code 1000 is verified. */
public class ZIMResponse {
    public int code;
    public String reason = "";
}
