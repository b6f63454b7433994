/*
 * Login reply holding a token string and an OfArea, readable only through getters.
 */
package com.soldedex.cast.epg.bean;

/**
 * 设备登录结果：token 与所属地区。
 */
public class Login {
    private String token;
    private OfArea ofArea;

    public String getToken() {
        return token;
    }

    public OfArea getOfArea() {
        return ofArea;
    }
}
