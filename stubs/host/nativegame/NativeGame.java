// Stand-in for the native game (libcocos2dcpp): a Robolectric shadow of GameHandler's native
// methods. It records what the game receives, one line a call, and logs it; it has no scene,
// so it does not handle the back key unless a test says so.
package nativegame;

import android.util.Log;

import com.lordarex.RoomEscape4.uc.GameHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameHandler.class)
public class NativeGame {
    public static final List<String> received = new ArrayList<>();
    public static boolean handlesBack;

    private static void receive(String call) {
        received.add(call);
        Log.i("NativeGame", call);
    }

    @Implementation
    protected static void nativeBuySuccess(String productId) {
        receive("nativeBuySuccess " + productId);
    }

    @Implementation
    protected static void nativeBuyFail(String productId) {
        receive("nativeBuyFail " + productId);
    }

    @Implementation
    protected static void onBackLbdh(String productId, int coins) {
        receive("onBackLbdh " + productId + " " + coins);
    }

    @Implementation
    protected static boolean nativeOnBackPressed() {
        receive("nativeOnBackPressed");
        return handlesBack;
    }

    public static void reset() {
        received.clear();
        handlesBack = false;
    }
}
