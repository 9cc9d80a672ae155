// Stand-in for the Ping++ payment SDK, a billing service that can't be had here: only the members
// the app calls. createPayment opens PaymentActivity for a result, and PaymentActivity never pays.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x2d6;
    public static boolean DEBUG = false;

    public static void enableDebugLog(boolean enable) {
        DEBUG = enable;
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(intent(activity, charge), REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(Fragment fragment, String charge) {
        fragment.startActivityForResult(intent(fragment.requireContext(), charge), REQUEST_CODE_PAYMENT);
    }

    private static Intent intent(android.content.Context context, String charge) {
        return new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_CHARGE, charge);
    }
}
