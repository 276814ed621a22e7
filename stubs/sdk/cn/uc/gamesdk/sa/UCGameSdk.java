// Stand-in for the game SDK (sign-in, exit dialog): init succeeds, and exit stands for the
// exit dialog with the player confirming (status 10).
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private UCCallbackListener<String> initListener;
    private SDKCallbackListener payInitListener;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    @SuppressWarnings("unchecked")
    public void setCallback(int type, Object listener) {
        if (type == 0) {
            initListener = (UCCallbackListener<String>) listener;
        } else if (type == 1) {
            payInitListener = (SDKCallbackListener) listener;
        }
    }

    public void init(Activity activity, Bundle data) {
        if (initListener != null) {
            initListener.callback(0, "");
        }
        if (payInitListener != null) {
            payInitListener.onSuccessful(0, new Response());
        }
    }

    public void exit(Activity activity, UCCallbackListener<String> listener) {
        listener.callback(10, "");
    }
}
