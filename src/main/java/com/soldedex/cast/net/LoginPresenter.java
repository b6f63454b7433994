/*
 * Starts a login for a device id; the request runs off the main thread and LoginObserver handles
 * the result.
 */
package com.soldedex.cast.net;

/**
 * 登录Presenter
 */

public class LoginPresenter extends BasePresenter {
    private LoginApi api = ServiceLocator.getInstance().create(LoginApi.class);

    public void login(String deviceId) {
        applySchedulers(api.login(deviceId)).subscribe(new LoginObserver(this));
    }

}
