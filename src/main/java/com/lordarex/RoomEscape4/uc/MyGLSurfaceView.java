/*
 * Intercepts the back key and always consumes it: on the GL thread native code handles it first,
 * and HollyWorld.onExit runs only when nativeOnBackPressed returns false. Other keys get default
 * handling.
 */
package com.lordarex.RoomEscape4.uc;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class MyGLSurfaceView extends Cocos2dxGLSurfaceView {
    public MyGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (!GameHandler.nativeOnBackPressed()) {
                        HollyWorld.onExit();
                    }
                }
            });
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
