package com.soldedex.cast.net;

import com.soldedex.cast.epg.bean.Login;

/**
 * Result of a device login: (true, false) with the Login on success, (false, true) on failure.
 */
public class LoginEvent {
    private boolean loggedIn;
    private boolean failed;
    private Login login;

    public LoginEvent(boolean loggedIn, boolean failed) {
        this.loggedIn = loggedIn;
        this.failed = failed;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public Login getLoginInfo() {
        return login;
    }
}
