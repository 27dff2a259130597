// Stand-in for the billing library's proxy activity, which would hand the buy intent to the store.
// There is no store here: it answers "user cancelled" to the client's purchases listener and
// finishes. Only a test's own call to purchaseNext makes it answer with a new, unacknowledged
// purchase of that product instead, once.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

import java.util.ArrayList;

import f.a.a.a.d_2;

public class ProxyBillingActivity extends Activity {
    private static String nextPurchase;

    /** For tests: the next buy answers with a purchase of this product. */
    public static void purchaseNext(String productId) {
        nextPurchase = productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent(d_2.ACTION_PURCHASES_UPDATED).setPackage(getPackageName());
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            answer.putExtra("RESPONSE_CODE", 5).putExtra("DEBUG_MESSAGE", "No buy intent.");
        } else if (nextPurchase == null) {
            answer.putExtra("RESPONSE_CODE", 1).putExtra("DEBUG_MESSAGE", "User cancelled.");
        } else {
            try {
                ArrayList<String> purchases = new ArrayList<>();
                purchases.add(d_2.record(this, nextPurchase));
                answer.putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases);
            } catch (JSONException ex) {
                answer.putExtra("RESPONSE_CODE", 6).putExtra("DEBUG_MESSAGE", ex.getMessage());
            }
            nextPurchase = null;
        }
        sendBroadcast(answer);
        finish();
    }
}
