// Stand-in for the Ping++ payment SDK, a billing service: its payment screen. It checks the charge
// and answers at once, never paid: "invalid" for a charge it can't read (no id, channel or
// credential), else "fail" because no payment channel can be reached from here.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        String error;
        String extra = "";
        try {
            JSONObject charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
            if (charge.optString("id").isEmpty() || charge.optString("channel").isEmpty()
                    || charge.optJSONObject("credential") == null) {
                result = "invalid";
                error = "invalid_charge";
            } else {
                result = "fail";
                error = "channel_unreachable";
                extra = charge.optString("channel") + " payment can't be reached";
            }
        } catch (JSONException | NullPointerException e) {
            result = "invalid";
            error = "invalid_charge";
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result)
                .putExtra("error_msg", error).putExtra("extra_msg", extra));
        finish();
    }
}
