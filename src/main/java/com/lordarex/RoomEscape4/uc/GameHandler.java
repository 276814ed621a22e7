/*
 * Bridges the native game and the Java payment code in both directions. Native code sends requests
 * through the static helpers, which pack fields into a comma-joined string and post it to the
 * Handler stored by init. Results return by queueing native calls on the GL thread of the view in
 * mGLView. The singleton is the pay SDK listener and reports whatever product id proID last held,
 * so init must run before any helper here is used.
 */
package com.lordarex.RoomEscape4.uc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHandler implements SDKCallbackListener {
    public static Cocos2dxGLSurfaceView mGLView = null;
    public static Handler mHandler = null;
    private static GameHandler _instance = null;
    /**
     * Set by PayHandler.buy just before the SDK pay call; a second purchase started before the
     * first reports back overwrites it, and both callbacks then report the newer id.
     */
    private String proID;

    public String getProID() {
        return this.proID;
    }

    public void setProID(String proID) {
        this.proID = proID;
    }

    public static GameHandler getInstance() {
        if (_instance == null) {
            _instance = new GameHandler();
        }
        return _instance;
    }

    public static void init(Cocos2dxGLSurfaceView pView, Handler handler) {
        mGLView = pView;
        mHandler = handler;
    }

    /**
     * Dropped silently until init supplies a Handler; HollyWorld's handler treats what as the
     * request kind, where 1 is a purchase and 2 a native event.
     */
    public static void handleMessage(int what, String str) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the payload for message 3, which HollyWorld splits on commas; e.g. ("7", "AB") sends
     * "7,AB". A comma inside either field shifts the split.
     */
    public static void getLBDHMsg(int what, String str, String loadimage) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = String.valueOf(str) + "," + loadimage;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The four fields arrive in PayHandler.Comp as productId, qq, cont and exchid, in this order.
     */
    public static void getCompMsg(int what, String productid, String qq, String exchdesc, String loadimage) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = String.valueOf(productid) + "," + qq + "," + exchdesc + "," + loadimage;
            mHandler.sendMessage(msg);
        }
    }

    public static boolean isNetwork() {
        Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "net====1");
        return PayHandler.isNetwork();
    }

    public static void onBackForLb(final String productId, final int coins) {
        // queueEvent runs the native call on the GL render thread; mGLView must already be set by
        // init.
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GameHandler.onBackLbdh(productId, coins);
            }
        });
    }

    public static void onBuySuccess(final String productId) {
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GameHandler.nativeBuySuccess(productId);
            }
        });
    }

    public static void onBuyFail(final String productId) {
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GameHandler.nativeBuyFail(productId);
            }
        });
    }

    public static native void nativeBuyFail(String str);

    public static native void nativeBuySuccess(String str);

    public static native void nativeInitPlugins();

    public static native boolean nativeOnBackPressed();

    public static native void onBackLbdh(String str, int i);

    @Override
    public void onErrorResponse(SDKError error) {
        Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "net====1" + this.proID);
        onBuyFail(this.proID);
    }

    @Override
    public void onSuccessful(int code, Response response) {
        Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "net====2" + this.proID);
        onBuySuccess(this.proID);
    }
}
