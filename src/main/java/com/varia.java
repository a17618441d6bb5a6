/*
 * Application subclass that holds the current user's name in memory for any screen that reaches it
 * through getApplicationContext.
 */
package com;

import android.app.Application;

public class varia extends Application {
    String user;

    public String getUserName() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
