/*
 * Turns product ids from the native game into pay SDK orders and handles two server-checked
 * redemptions. buy derives per-product pay codes, a price and a display name, picks the code for
 * the SIM operator, and starts SDKCore.pay with the GameHandler singleton as listener. Ids outside
 * the priced ranges are granted at once. code and Comp check connectivity, call
 * HttpURLConnectionTool and read a JSON "result" to choose between reward and failure. init must
 * be called with the activity first, because every path uses mActivity.
 */
package com.lordarex.RoomEscape4.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.SDKCore;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler {
    static Activity mActivity;
    private static String proID;
    /**
     * Set by buy from test[m - 1] and sent as product_name; it is shared static state and so
     * reflects the latest purchase.
     */
    private static String cpProductName;
    /**
     * Indexed by buy's m minus one. m reaches 11, so the array needs at least 11 entries, and
     * reordering it changes the name each id sends.
     */
    static String[] test = {"购买5个提示", "购买8个提示", "购买13个提示", "购买36个提示", "限时礼包", "新手大礼包", "首充大礼包", "超值大礼包", "限时优惠大礼包", "提示补给站", "体力能量站"};

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void buy(final String productId, int model) {
        // The listener's copy of the id is stored separately, through GameHandler.setProID inside
        // the runnable.
        proID = productId;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!productId.isEmpty()) {
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "product=" + productId);
                }
                int m = 0;
                String code_m = "0";
                String code_w = "0";
                String code_e = "TOOL";
                String price = "1";
                // Only ids 10–14 and 40–45 create an order. Any other id, including the empty
                // string, skips it and is granted through GameHandler.onBuySuccess at the end.
                if (!productId.isEmpty() && ((Integer.parseInt(productId) >= 10 && Integer.parseInt(productId) < 15) || (Integer.parseInt(productId) >= 40 && Integer.parseInt(productId) < 46))) {
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "longin=" + productId);
                    // Ids 10–14 derive their codes arithmetically; e.g. 12 gives code_e "TOOL19",
                    // m 3, code_m "014", code_w "015" and price "9". Id 14 has no price branch, so
                    // it keeps "1".
                    if (Integer.parseInt(productId) < 15) {
                        code_e = String.valueOf(code_e) + (Integer.parseInt(productId) + 7);
                        m = Integer.parseInt(productId) - 9;
                        code_m = String.valueOf(code_m) + (Integer.parseInt(productId) + 2);
                        code_w = String.valueOf(code_w) + (Integer.parseInt(productId) + 3);
                        if (Integer.parseInt(productId) == 10) {
                            price = "4";
                        }
                        if (Integer.parseInt(productId) == 11) {
                            price = "6";
                        }
                        if (Integer.parseInt(productId) == 12) {
                            price = "9";
                        }
                        if (Integer.parseInt(productId) == 13) {
                            price = "24";
                        }
                    } else if (productId.equals("40")) {
                        code_e = String.valueOf(code_e) + "6";
                        code_m = String.valueOf(code_m) + "06";
                        code_w = String.valueOf(code_w) + "12";
                        m = 6;
                        price = "1";
                    } else if (productId.equals("41")) {
                        code_e = String.valueOf(code_e) + "7";
                        code_m = String.valueOf(code_m) + "07";
                        code_w = String.valueOf(code_w) + "07";
                        m = 7;
                        price = "9";
                    } else if (productId.equals("42")) {
                        code_e = String.valueOf(code_e) + "19";
                        code_m = String.valueOf(code_m) + "16";
                        code_w = String.valueOf(code_w) + "15";
                        m = 3;
                        price = "9";
                    } else if (productId.equals("43")) {
                        code_e = String.valueOf(code_e) + "8";
                        code_m = String.valueOf(code_m) + "08";
                        code_w = String.valueOf(code_w) + "08";
                        m = 8;
                        price = "5";
                    } else if (productId.equals("44")) {
                        code_e = String.valueOf(code_e) + "11";
                        code_m = String.valueOf(code_m) + "11";
                        code_w = String.valueOf(code_w) + "11";
                        m = 11;
                        price = "10";
                    } else if (productId.equals("45")) {
                        code_e = String.valueOf(code_e) + "10";
                        code_m = String.valueOf(code_m) + "10";
                        code_w = String.valueOf(code_w) + "10";
                        m = 10;
                        price = "10";
                    }
                    PayHandler.cpProductName = PayHandler.test[m - 1];
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "code=" + code_m);
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "code=" + code_w);
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "code=" + code_e);
                    String paycode = "";
                    // getOperator returns "" unless the SIM is ready, and getOperatorByMnc maps ""
                    // and unknown codes to 0, so without a ready SIM code_m is used. 1 selects
                    // code_w and 2 selects code_e.
                    int operatorCode = PayHandler.getOperatorByMnc(PayHandler.getOperator(PayHandler.mActivity));
                    switch (operatorCode) {
                        case 0:
                            paycode = code_m;
                            break;
                        case 1:
                            paycode = code_w;
                            break;
                        case 2:
                            paycode = code_e;
                            break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("app_name", "密室逃脱4");
                    intent.putExtra("product_name", PayHandler.cpProductName);
                    intent.putExtra("order_amount", price);
                    intent.putExtra("pay_code", paycode);
                    // The singleton records productId so that onSuccessful or onErrorResponse can
                    // report it. An exception from pay is only printed, and nothing is sent to the
                    // game from here.
                    try {
                        GameHandler gamh = GameHandler.getInstance();
                        gamh.setProID(productId);
                        SDKCore.pay(PayHandler.mActivity, intent, gamh);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps priced ids from also reaching the immediate grant below.
                    return;
                }
                GameHandler.onBuySuccess(productId);
            }
        });
    }

    /**
     * Chooses a code by operator, as buy does. For operator 0, nextInt(2) picks between two codes:
     * 1 gives the first string and 0 the second.
     */
    public static String getPaycode() {
        String paycode = "";
        int operatorCode = getOperatorByMnc(getOperator(mActivity));
        switch (operatorCode) {
            case 0:
                int m = new Random().nextInt(2);
                if (m > 0) {
                    paycode = "30000897356904";
                    break;
                } else {
                    paycode = "002";
                    break;
                }
            case 1:
                paycode = "004";
                break;
            case 2:
                paycode = "5245217";
                break;
        }
        return paycode;
    }

    /**
     * Only state 5, TelephonyManager.SIM_STATE_READY, gives true; unknown, absent, PIN, PUK and
     * network-locked states give false.
     */
    private static boolean getSimState(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
        int simState = telephonyManager.getSimState();
        switch (simState) {
            case 0:
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            default:
                return false;
            case 5:
                return true;
        }
    }

    /**
     * Returns the SIM's MCC+MNC string, or "" when the SIM is not ready or the value is null.
     */
    public static String getOperator(Context ctx) {
        String type = "";
        if (getSimState(ctx)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
            String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                type = operator;
            }
        }
        return type;
    }

    /**
     * Maps MCC+MNC to 0, 1 or 2 for buy's code choice. Empty input ends at 0, and so does text
     * that fails to parse, because mcc stays 0 and hits default. e.g. "46001" gives 1 and "46011"
     * gives 2.
     */
    public static int getOperatorByMnc(String mccmnc) {
        if (TextUtils.isEmpty(mccmnc)) {
            return 0;
        }
        int mcc = 0;
        try {
            mcc = Integer.parseInt(mccmnc);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (mcc) {
            case 46000:
            case 46002:
            case 46007:
            case 46020:
                return 0;
            case 46001:
            case 46006:
                return 1;
            case 46003:
            case 46005:
            case 46011:
                return 2;
            case 46004:
            case 46008:
            case 46009:
            default:
                return 0;
        }
    }

    /**
     * Handles message 3. Without a network it reports nativeBuyFail and makes no request. On a
     * true result the reply's "coins" value goes to onBackForLb, which queues onBackLbdh on the GL
     * thread.
     */
    public static void code(final String productId, final String code) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!productId.isEmpty()) {
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "product=" + productId);
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "code=" + code);
                }
                if (!PayHandler.isNetwork()) {
                    GameHandler.nativeBuyFail(productId);
                    return;
                }
                String jsondata = HttpURLConnectionTool.httpURLConectionGET_CODE(code);
                try {
                    JSONObject json = new JSONObject(jsondata);
                    System.out.println(json.getString("result"));
                    // Boolean.parseBoolean is true only for "true" in any letter case, so a value
                    // such as "1" counts as failure. A missing key or invalid JSON goes to the
                    // catch and fails as well.
                    boolean result = Boolean.parseBoolean(json.getString("result"));
                    if (result) {
                        String coinsstr = json.getString("coins");
                        // coins arrives as text; e.g. "50" grants 50.
                        int coins = Integer.parseInt(coinsstr);
                        GameHandler.onBackForLb(productId, coins);
                    } else {
                        GameHandler.nativeBuyFail(productId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GameHandler.nativeBuyFail(productId);
                }
            }
        });
    }

    /**
     * Handles message 4: it sends qq, cont and exchid to the server and grants productId through
     * onBuySuccess on a true result. A missing network or a bad reply leads to nativeBuyFail, as
     * in code.
     */
    public static void Comp(final String productId, final String qq, final String cont, final String exchid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!productId.isEmpty()) {
                    Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "product=" + productId);
                }
                if (!PayHandler.isNetwork()) {
                    GameHandler.nativeBuyFail(productId);
                    return;
                }
                String jsondata = HttpURLConnectionTool.httpURLConectionGET_COMP(qq, cont, exchid);
                try {
                    JSONObject json = new JSONObject(jsondata);
                    System.out.println(json.getString("result"));
                    boolean result = Boolean.parseBoolean(json.getString("result"));
                    if (result) {
                        GameHandler.onBuySuccess(productId);
                    } else {
                        GameHandler.nativeBuyFail(productId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GameHandler.nativeBuyFail(productId);
                }
            }
        });
    }

    /**
     * Also reached through GameHandler.isNetwork; mActivity must already be set by init.
     */
    public static boolean isNetwork() {
        Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "net====2");
        return isNetworkAvailable(mActivity);
    }

    /**
     * Returns true once any network reports CONNECTED; a null manager or info list gives false.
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
                return false;
            }
            return false;
        }
        return false;
    }
}
