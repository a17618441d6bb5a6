package com;

import android.app.Application;

public class varia extends Application {
    String user;

    public String getUser_2() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
