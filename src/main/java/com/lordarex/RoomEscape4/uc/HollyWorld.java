/*
 * Hosts the cocos2d-x game and routes native requests to the payment code. onCreate stores the
 * activity, hands it to PayHandler and starts the UC game SDK. onCreateView builds the GL view and
 * gives it and the main-thread handler to GameHandler, after which native code can send requests.
 * The handler dispatches on the message number and splits the comma-packed payload for messages 3
 * and 4. onExit ends the back-key path: it asks the SDK to exit and kills the process when the SDK
 * reports 10.
 */
package com.lordarex.RoomEscape4.uc;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HollyWorld extends Cocos2dxActivity {
    public static Activity mActivity = null;
    /**
     * Built as a field while the activity is constructed, so it uses that thread's looper and
     * every request runs there. Message 3 expects two comma-separated fields and message 4 four;
     * e.g. "7,AB" gives pro[0] "7" and pro[1] "AB".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            Log.e("msgIdin = ", String.valueOf(msgId));
            String value = (String) msg.obj;
            Log.e("value = ", String.valueOf(value));
            switch (msg.what) {
                case 1:
                    PayHandler.buy(value, HollyWorld.this.checkSIM());
                    return;
                case 2:
                    HollyWorld.this.handleNativeEvent(msgId, value);
                    return;
                case 3:
                    String[] pro = value.split(",");
                    PayHandler.code(pro[0], pro[1]);
                    return;
                case 4:
                    String[] pro2 = value.split(",");
                    PayHandler.Comp(pro2[0], pro2[1], pro2[2], pro2[3]);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Registered as callback 1 in sdkinit; both outcomes of pay SDK initialization are only
     * logged.
     */
    private SDKCallbackListener mInitSdkCallbackListener = new SDKCallbackListener() {
        @Override
        public void onErrorResponse(SDKError error) {
            Log.e("AppActivity", "支付初始化失败:" + error);
        }

        @Override
        public void onSuccessful(int code, Response response) {
            Log.d("AppActivity", "支付初始化成功，可以调用支付接口了");
        }
    };

    static {
        // Loads the native game library once, when the class is first initialized, before
        // onCreate.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Maps the SIM's MCC+MNC string to 1, 2 or 3. Any unlisted code, including an empty one, keeps
     * the default 3, so "46003" and unknown operators give the same result. The result is passed
     * to PayHandler.buy as model.
     */
    public int checkSIM() {
        TelephonyManager telManager = (TelephonyManager) getSystemService("phone");
        String operator = telManager.getSimOperator();
        Log.e("Moden====================", operator);
        int code = 3;
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                code = 1;
            } else if (operator.equals("46001")) {
                code = 2;
            } else if (operator.equals("46003")) {
                code = 3;
            }
        }
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        PayHandler.init(this);
        sdkinit();
        // StrictMode exists from API 9, so the check keeps the call away from older releases.
        // permitAll drops the thread-policy checks, which covers PayHandler.code and Comp running
        // their HttpURLConnectionTool request inside runOnUiThread. Only calls made after this
        // line see the policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Callback slot 1 gets the pay-init result and slot 0 a status code, where 0 means success.
     * init receives an empty Bundle, and any exception from it is swallowed, so onCreate still
     * finishes.
     */
    private void sdkinit() {
        Log.d("ddd", "AppActivityon:sdkinit");
        UCGameSdk.defaultSdk().setCallback(1, this.mInitSdkCallbackListener);
        UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String msg) {
                switch (statuscode) {
                    case 0:
                        Log.e("ddd==============================================", "UCGameSDKStatusCode.SUCCESS");
                        return;
                    default:
                        Log.e("ddd====================================================", "AppActivityon:sdkinit msg=" + (TextUtils.isEmpty(msg) ? "SDK occur error!" : msg));
                        return;
                }
            }
        });
        try {
            Bundle payInitData = new Bundle();
            UCGameSdk.defaultSdk().init(this, payInitData);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is CONNECTED; a null
     * manager or list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the static activity, so it works only after onCreate has set mActivity.
     */
    public static boolean isNetwork() {
        return isNetworkAvailable(mActivity);
    }

    /**
     * Target of message 2; only the value "begin" has an effect, which is a log line.
     */
    protected void handleNativeEvent(int product, String build) {
        if (build.equals("begin")) {
            Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "build=0   product=0");
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new MyGLSurfaceView(this);
        // Requests an RGB 565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // From this point native code can reach this activity's handler and the GL thread through
        // GameHandler.
        GameHandler.init(glSurfaceView, this.handler);
        return glSurfaceView;
    }

    protected static String getApplicationName() {
        // Matches the app_name that PayHandler.buy puts in each order.
        return "密室逃脱4";
    }

    /**
     * Reached from the GL thread through MyGLSurfaceView, so it moves to the UI thread for the SDK
     * exit call. Only status 10 ends the process; any other status leaves the game running.
     */
    public static void onExit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UCGameSdk.defaultSdk().exit(HollyWorld.mActivity, new UCCallbackListener<String>() {
                    @Override
                    public void callback(int statuscode, String data) {
                        if (10 == statuscode) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        });
    }
}
