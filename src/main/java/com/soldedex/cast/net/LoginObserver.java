/*
 * Takes the login response and announces the outcome on EventBus's default bus. On success it
 * stores the token in StarApplication and preferences, plus the area id when one is present, then
 * posts a success event carrying the Login. On error it only logs and posts a failure event.
 */
package com.soldedex.cast.net;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.bean.Login;
import com.soldedex.cast.epg.bean.OfArea;
import com.soldedex.cast.util.PreferenceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

class LoginObserver implements Observer{
    final LoginPresenter presenter;

    LoginObserver(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // Casts without checking, so the stream must emit Login objects, as LoginApi's does.
        handleLogin(((Login) o));
    }

    @Override
    public void onError(Throwable e) {
        Log.e("user", "onError: "+e.toString());
        LoginEvent event = new LoginEvent(false,true);
        EventBus.getDefault().post(event);

    }

    @Override
    public void onComplete() {

    }



    public void handleLogin(Login login) {
        StarApplication.getInstance().setToken(login.getToken());
        // commit writes synchronously, so the token is saved before the event is posted.
        PreferenceHelper.getEditor().putString("token", login.getToken()).commit();
        OfArea area = login.getOfArea();
        if(area != null) { // 不为null才设置
            StarApplication.getInstance().setAreaId(area.getId());
            PreferenceHelper.getEditor().putInt("areaId", area.getId()).commit();
        }
        LoginEvent event = new LoginEvent(true,false);
        event.setLogin(login);
        EventBus.getDefault().post(event);
    }
}
