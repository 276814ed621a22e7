// Stand-in for the billing SDK: it keeps the order it is handed and answers unpaid.
// Only a test's own call to setPaid(true) makes it answer paid.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
    public static Intent lastOrder;
    private static boolean paid;

    public static void registerEnvironment(Application application) {
    }

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void pay(Activity activity, Intent order, SDKCallbackListener listener) {
        lastOrder = order;
        if (paid) {
            listener.onSuccessful(0, new Response());
        } else {
            listener.onErrorResponse(new SDKError("not paid"));
        }
    }
}
