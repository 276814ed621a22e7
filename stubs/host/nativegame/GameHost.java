// Stand-in for the Android device and the native game's calls into Java: it launches the
// manifest's LAUNCHER activity as Android does (the Application first), prints the app's log,
// then plays the calls named in -Dgame.calls, as the native game makes them:
//   WHAT:ARG           GameHandler.handleMessage(WHAT, ARG)      (1:11 buys product 11, 2:begin)
//   3:ID,CODE          GameHandler.getLBDHMsg(3, ID, CODE)        (redeem a gift code)
//   4:ID,QQ,TEXT,EXID  GameHandler.getCompMsg(4, ID, QQ, TEXT, EXID) (send an exchange request)
//   back               the back key on the game view
// separated by ';'. Run: mvn -q test -Dtest=GameHost -Dgame.calls='1:11;3:20,GIFT50;back'
package nativegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lordarex.RoomEscape4.uc.GameHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = launch();
        System.out.println("GameHost: started " + activity.getClass().getName());
        for (String call : System.getProperty("game.calls", "").split(";")) {
            String[] c = call.trim().split(":", 2);
            String[] a = c.length > 1 ? c[1].split(",", -1) : new String[0];
            if (c[0].equals("back")) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
                        .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (c[0].equals("3")) {
                GameHandler.getLBDHMsg(3, a[0], a[1]);
            } else if (c[0].equals("4")) {
                GameHandler.getCompMsg(4, a[0], a[1], a[2], a[3]);
            } else if (!c[0].isEmpty()) {
                GameHandler.handleMessage(Integer.parseInt(c[0]), c[1]);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("GameHost: the game received " + NativeGame.received);
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("GameHost: the app killed its process");
        }
    }
}
