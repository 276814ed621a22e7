/*
 * Registers the application with the pay SDK's environment at process start.
 */
package com.lordarex.RoomEscape4.uc;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class CmgameApplication extends Application {
    @Override
    public void onCreate() {
        SDKCore.registerEnvironment(this);
    }
}
