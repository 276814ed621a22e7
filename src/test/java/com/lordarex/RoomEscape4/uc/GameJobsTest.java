/*
 * Robolectric tests of HollyWorld's start-up and of GameHandler's message dispatch, run against
 * the SDK and native-game stubs. Before each test, NativeGame's record is reset, SDKCore is made
 * to answer unpaid and forget its last order, and the launcher activity is started. Purchases are
 * checked through the order Intent that SDKCore keeps and the calls NativeGame records.
 * ExchangeJobsTest also uses the static helpers idle and disconnect.
 */
package com.lordarex.RoomEscape4.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.paysdk.SDKCore;

import java.util.Arrays;

import nativegame.GameHost;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    HollyWorld activity;

    @Before
    public void launch() throws Exception {
        NativeGame.reset();
        // SDKCore keeps its answer and last order in static fields, so both are reset before every
        // test.
        SDKCore.setPaid(false);
        SDKCore.lastOrder = null;
        activity = (HollyWorld) GameHost.launch();
    }

    /**
     * Runs every task queued on the main looper, including events the stub game view posts from
     * queueEvent.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks the mobile network as disconnected on the ConnectivityManager shadow, after which
     * GameHandler.isNetwork reports false.
     */
    static void disconnect(Context context) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Sets the SIM operator code that the pay-code choice depends on, as payCodeFollowsTheOperator
     * shows.
     */
    void operator(String mccmnc) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(mccmnc);
    }

    /**
     * The first child of the content frame is the view that setContentView installed.
     */
    View gameView() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startBringsUpTheGameViewAndTheSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertTrue(gameView() instanceof MyGLSurfaceView);
        assertSame(gameView(), GameHandler.mGLView);
        assertSame(activity, PayHandler.mActivity);
        assertSame(activity, HollyWorld.mActivity);
        assertEquals(1, ShadowLog.getLogsForTag("AppActivity").size());
        // The stub SDK's init reports success synchronously, so the success message is logged
        // during launch.
        assertEquals("UCGameSDKStatusCode.SUCCESS",
                ShadowLog.getLogsForTag("ddd==============================================").get(0).msg);
    }

    static void assertOrdered(String productName, String amount, String payCode) {
        assertEquals(productName, SDKCore.lastOrder.getStringExtra("product_name"));
        assertEquals(amount, SDKCore.lastOrder.getStringExtra("order_amount"));
        assertEquals(payCode, SDKCore.lastOrder.getStringExtra("pay_code"));
    }

    @Test
    public void buyOrdersFromThePaySdkAndReportsItsAnswer() {
        // With operator 46001, product 11 orders 8 hints for amount 6 with pay code 014. The SDK
        // answers unpaid, so the game gets nativeBuyFail 11.
        operator("46001");
        GameHandler.handleMessage(1, "11");
        idle();
        assertOrdered("购买8个提示", "6", "014");
        assertEquals(Arrays.asList("nativeBuyFail 11"), NativeGame.received);

        // NativeGame.received keeps accumulating, so the second purchase appends nativeBuySuccess
        // 42 after the earlier failure.
        SDKCore.setPaid(true);
        GameHandler.handleMessage(1, "42");
        idle();
        assertOrdered("购买13个提示", "9", "015");
        assertEquals(Arrays.asList("nativeBuyFail 11", "nativeBuySuccess 42"), NativeGame.received);
    }

    @Test
    public void productOutsideThePaidRangesSucceedsWithoutTheSdk() {
        // Product 15 never reaches the pay SDK, so lastOrder stays null, yet the game is told the
        // purchase succeeded.
        GameHandler.handleMessage(1, "15");
        idle();
        assertNull(SDKCore.lastOrder);
        assertEquals(Arrays.asList("nativeBuySuccess 15"), NativeGame.received);
    }

    @Test
    public void payCodeFollowsTheOperator() {
        // The order's pay code and getPaycode differ under the same operator (TOOL17 for product
        // 10, 5245217 from getPaycode), and getPaycode takes no product.
        operator("46003");
        GameHandler.handleMessage(1, "10");
        idle();
        assertEquals("TOOL17", SDKCore.lastOrder.getStringExtra("pay_code"));
        assertEquals("5245217", PayHandler.getPaycode());
        operator("46001");
        assertEquals("004", PayHandler.getPaycode());
        // With no operator code, either of two pay codes is accepted.
        operator("");
        assertTrue(Arrays.asList("30000897356904", "002").contains(PayHandler.getPaycode()));
    }

    @Test
    public void nativeEventIsLogged() {
        GameHandler.handleMessage(2, "begin");
        idle();
        assertEquals("build=0   product=0", ShadowLog.getLogsForTag("xxxxxxxxxxxxxxxxxxxxxxxx").get(0).msg);
    }

    @Test
    public void backKeyExitsOnlyWhenTheGameDoesNotHandleIt() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the game consumes back, dispatch returns true. A non-back key is not consumed, and
        // the process is not killed.
        NativeGame.handlesBack = true;
        assertTrue(gameView().dispatchKeyEvent(back));
        assertFalse(gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Once the game declines back, the app kills its own process. Both presses still reached
        // nativeOnBackPressed.
        NativeGame.handlesBack = false;
        gameView().dispatchKeyEvent(back);
        idle();
        assertEquals(Arrays.asList("nativeOnBackPressed", "nativeOnBackPressed"), NativeGame.received);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void isNetworkFollowsTheConnection() {
        // Robolectric reports a connected network by default.
        assertTrue(GameHandler.isNetwork());
        disconnect(activity);
        assertFalse(GameHandler.isNetwork());
    }
}
