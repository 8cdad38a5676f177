package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * Posted on the EventBus after a login.
 */
public class LoginAccountEntity {

    public LoginType loginType;

    public LoginAccountEntity(LoginType loginType) {
        // Tells subscribers which kind of login happened.
        this.loginType = loginType;
    }
}
