// Stand-in for the billing library's client implementation (R8 name f.a.a.a.d_2). There is no store
// to reach here, so it also plays the store's side in memory: one in-app product "pro", the purchases
// the proxy activity records, and their acknowledgement. Nothing is ever bought unless a test asks
// ProxyBillingActivity for a purchase.
package f.a.a.a;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 extends c {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String PRODUCT = "pro";
    public static final String PRODUCT_TYPE = "inapp";

    /** Purchases the store side has recorded, as JSON. */
    public static final List<JSONObject> owned = new ArrayList<>();

    public final Context e;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final n purchasesListener;
    public String b_4 = "stand-in";
    // features the store side supports, known once connected
    public boolean h, k, l, n, o, p, q;
    // client options: pending purchases, alternative billing
    public boolean r, s;

    private ExecutorService executor;
    private boolean ready;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("RESPONSE_CODE", 6);
            List<j_2> purchases = null;
            ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
            if (code == 0 && data != null) {
                purchases = new ArrayList<>();
                try {
                    for (String json : data) {
                        purchases.add(new j_2(json));
                    }
                } catch (JSONException ex) {
                    code = 6;
                    purchases = null;
                }
            }
            purchasesListener.a(new h_2(code, intent.getStringExtra("DEBUG_MESSAGE")), purchases);
        }
    };

    public d_2(boolean enablePendingPurchases, Context context, n listener) {
        r = enablePendingPurchases;
        e = context.getApplicationContext();
        purchasesListener = listener;
    }

    @Override
    public void a(final e_2 listener) {
        if (!ready) {
            ready = true;
            // All feature flags turn true at once, where the real client learns them from the
            // store service.
            h = k = l = n = o = p = q = true;
            executor = Executors.newSingleThreadExecutor();
            IntentFilter filter = new IntentFilter(ACTION_PURCHASES_UPDATED);
            if (Build.VERSION.SDK_INT >= 33) {
                e.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                e.registerReceiver(receiver, filter);
            }
        }
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.a(z.k);
            }
        });
    }

    @Override
    public void a() {
        if (ready) {
            ready = false;
            e.unregisterReceiver(receiver);
            executor.shutdownNow();
        }
    }

    /** Whether the client is connected. */
    public boolean b() {
        return ready;
    }

    public Handler c() {
        return c;
    }

    /** The result to report when a request could not be sent. */
    public h_2 d() {
        return ready ? new h_2(6, "Request could not be sent.") : z.l;
    }

    /**
     * Lists every recorded purchase, whatever its product, for type inapp and none for other
     * types, without reaching any store.
     */
    @Override
    public m a(String type) {
        List<j_2> purchases = new ArrayList<>();
        if (!ready) {
            return new m(null);
        }
        synchronized (owned) {
            for (JSONObject purchase : owned) {
                try {
                    if (PRODUCT_TYPE.equals(type)) {
                        purchases.add(new j_2(purchase.toString()));
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return new m(purchases);
    }

    @Override
    public void a(p params, final q listener) {
        final List<o> details = new ArrayList<>();
        h_2 result = z.l;
        if (ready) {
            result = z.k;
            // Only pro of type inapp gets details; any other id is left out silently rather than
            // looked up.
            for (String id : params.b) {
                if (PRODUCT.equals(id) && PRODUCT_TYPE.equals(params.a)) {
                    try {
                        details.add(new o(new JSONObject().put("productId", id).put("type", PRODUCT_TYPE)
                                .put("title", "PRO").put("packageName", e.getPackageName())
                                .put("skuDetailsToken", "details-" + id).toString()));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        final h_2 answer = result;
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.a(answer, answer.a == 0 ? details : null);
            }
        });
    }

    /**
     * Runs the task off the main thread. When it is not done by the time-out it is cancelled and
     * onTimeout runs on the handler. Null when the client has ended.
     */
    public Future<?> a(Callable<?> task, long timeout, final Runnable onTimeout, Handler handler) {
        if (executor == null || executor.isShutdown()) {
            return null;
        }
        final Future<?> future = executor.submit(task);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && future.cancel(true) && onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout * 95 / 100);
        return future;
    }

    /** Reports a failed purchase flow to the purchases listener. */
    public void a(final h_2 result) {
        c.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.a(result, null);
            }
        });
    }

    /** The store side's answer to a buy request. */
    public Bundle buyIntent(String productId, String type) {
        Bundle answer = new Bundle();
        if (!PRODUCT.equals(productId) || !PRODUCT_TYPE.equals(type)) {
            answer.putInt("RESPONSE_CODE", 4);
            answer.putString("DEBUG_MESSAGE", "Item unavailable.");
        } else if (find("productId", productId) != null) {
            answer.putInt("RESPONSE_CODE", 7);
            answer.putString("DEBUG_MESSAGE", "Item already owned.");
        } else {
            Intent intent = new Intent(e, ProxyBillingActivity.class);
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        return answer;
    }

    /** The store side records a new, unacknowledged purchase and returns its JSON. */
    public static String record(Context context, String productId) throws JSONException {
        JSONObject purchase = new JSONObject().put("productId", productId)
                .put("packageName", context.getPackageName())
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false);
        synchronized (owned) {
            owned.add(purchase);
        }
        return purchase.toString();
    }

    /** The store side acknowledges the purchase with this token. */
    public h_2 acknowledge(String token) {
        synchronized (owned) {
            JSONObject purchase = find("purchaseToken", token);
            if (purchase == null) {
                return new h_2(8, "Item not owned.");
            }
            try {
                purchase.put("acknowledged", true);
            } catch (JSONException ex) {
                return new h_2(6, ex.getMessage());
            }
            return z.k;
        }
    }

    private static JSONObject find(String key, String value) {
        synchronized (owned) {
            for (JSONObject purchase : owned) {
                if (value.equals(purchase.optString(key))) {
                    return purchase;
                }
            }
        }
        return null;
    }
}
