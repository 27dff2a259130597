/*
 * Sells and unlocks a one-time "pro" in-app product through the billing library. The screen's buy
 * button stays disabled until the client's setup callback reports code 0. onCreate builds the
 * client with a purchases listener and starts setup. onClick first checks already-owned purchases
 * with processPurchases, and only when none qualifies does it query product details and launch the
 * purchase flow inline. Purchases arriving through the listener pass through the same
 * processPurchases, which acknowledges unacknowledged ones, grants pro or shows a pending-payment
 * notice; grantPro persists the flag and theme colors and closes the screen.
 */
package style_7.animatedanalogclock_7;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;

import f.a.a.a.b;
import f.a.a.a.c;
import f.a.a.a.d_2;
import f.a.a.a.e0;
import f.a.a.a.e_2;
import f.a.a.a.f0;
import f.a.a.a.f_2;
import f.a.a.a.g0;
import f.a.a.a.g_2;
import f.a.a.a.h0;
import f.a.a.a.h_2;
import f.a.a.a.j_2;
import f.a.a.a.n;
import f.a.a.a.o;
import f.a.a.a.p;
import f.a.a.a.q;
import f.a.a.a.z;
import f.b.b.c.h.g.i_2;
import f.b.b.c.h.g.s;

import app.clock.ClockActivity;
import app.clock.ClockSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * clockFace, used in onCreate and grantPro, is not declared here and reaches this class through
 * ClockActivity.
 */
public class UpgradeToPRO extends ClockActivity {

    /**
     * Matched against each details entry's b() in onClick; the purchase scan and the details query
     * spell the same id as the literal "pro".
     */
    public static String proProductId = "pro";
    /**
     * Holds the d_2 built in onCreate; processPurchases and onClick cast it back to d_2 to reach
     * its fields and its a(...) overloads.
     */
    public c billingClient;

    /**
     * Returns true once any purchase lists "pro", and returns false for null, empty or unrelated
     * lists, which onClick reads as "start a new purchase". Every purchase is handled, since the
     * loop does not stop early. For an unacknowledged purchase, purchased becomes true right after
     * the acknowledge request is sent, while grantPro runs later from the listener.
     */
    public boolean processPurchases(List<j_2> purchases) {
        boolean purchased = false;
        if (purchases != null) {
            for (j_2 purchase : purchases) {
                for (String sku : purchase.a()) {
                    if (sku.equals("pro")) {
                        // purchaseState 4 marks a pending purchase
                        boolean validated = purchase.c.optInt("purchaseState", 1) != 4;
                        // A missing purchaseState defaults to 1, so such a purchase counts as
                        // validated, not pending.
                        if (validated) {
                            // A missing acknowledged key defaults to true, so such a purchase
                            // skips acknowledgement and goes straight to grantPro.
                            if (!purchase.c.optBoolean("acknowledged", true)) {
                                JSONObject json = purchase.c;
                                // The token comes from "token" with "purchaseToken" as fallback;
                                // optString yields an empty string when a key is absent, so a
                                // missing token reaches the TextUtils.isEmpty branch below.
                                String token = json.optString("token", json.optString("purchaseToken"));
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                f.a.a.a.a acknowledgeParams = new f.a.a.a.a();
                                acknowledgeParams.a = token;
                                c client = this.billingClient;
                                b listener = new b() {
                                    // Code 0 grants pro; any other code shows the acknowledge
                                    // error with a connectivity hint and closes the activity.
                                    public void a(h_2 result) {
                                        if (result.a == 0) {
                                            grantPro();
                                        } else {
                                            showToast(getString(R.string.acknowledge_error) + " " + getString(R.string.check_internet));
                                            finish();
                                        }
                                    }
                                };
                                // The checks run in order, and the first one that fails passes its
                                // z constant straight to the listener. Only when all pass is the
                                // g0 task submitted, together with a 30000 ms value and an e0
                                // wrapping the same listener.
                                d_2 clientImpl = (d_2) client;
                                if (!clientImpl.b()) {
                                    listener.a(z.l);
                                } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                                    i_2.b("BillingClient", "Please provide a valid purchase token.");
                                    listener.a(z.i);
                                } else if (!clientImpl.l) {
                                    listener.a(z.b);
                                } else if (clientImpl.a(new g0(clientImpl, acknowledgeParams, listener), 30000L, new e0(listener), clientImpl.c()) == null) {
                                    listener.a(clientImpl.d());
                                }
                            } else {
                                grantPro();
                            }
                        } else {
                            // Only reached when purchaseState is 4, so validated2 is true and the
                            // expression yields 2, which shows the pending-payment toast. Pro is
                            // granted only if a later processPurchases call sees another state.
                            boolean validated2 = purchase.c.optInt("purchaseState", 1) == 4;
                            if ((validated2 ? 2 : 1) != 2) {
                                continue;
                            }
                            showToast(getString(R.string.pending_payment));
                        }
                        // Set for granted and pending purchases alike, so onClick opens no second
                        // purchase flow while one is pending.
                        purchased = true;
                    }
                }
            }
        }
        return purchased;
    }

    /**
     * Only the buy button reacts. It is disabled first so that repeated taps can't start parallel
     * queries; onCreate's setup callback enabled it, and nothing in this method enables it again.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.buy) {
            v.setEnabled(false);
            // The list from billingClient.a("inapp").a is checked first; true means pro was
            // granted or is pending, so no details query is made.
            if (!processPurchases(this.billingClient.a("inapp").a)) {
                // The query asks for the single id "pro" as an "inapp" product; the list is copied
                // once more before it goes into params.b.
                ArrayList arrayList = new ArrayList();
                arrayList.add("pro");
                ArrayList arrayList2 = new ArrayList(arrayList);
                c client = this.billingClient;
                p params = new p();
                params.a = "inapp";
                params.b = arrayList2;
                client.a(params, new q() {
                    @Override
                    public void a(h_2 result, List<o> list) {
                        // A non-zero code or a null list closes the screen with an error toast. An
                        // empty list passes this check and matches nothing, which leaves the
                        // button disabled.
                        if (result.a != 0 || list == null) {
                            showToast(getString(R.string.error) + " " + getString(R.string.check_internet));
                            finish();
                            return;
                        }
                        // Each entry whose b() equals proProductId starts its own launch. The
                        // continue statements further down resume this loop, so the remaining
                        // entries are still scanned after a launch attempt.
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            o skuDetails = (o) it.next();
                            if (proProductId.equals(skuDetails.b())) {
                                ArrayList sku = new ArrayList();
                                sku.add(skuDetails);
                                // sku is built here with exactly one non-null element, so the
                                // empty and null checks pass and the size > 1 block is skipped.
                                if (!sku.isEmpty()) {
                                    if (!sku.contains(null)) {
                                        // With several entries, all must share the first entry's
                                        // c() type and d() package name. A "play_pass_subs" value
                                        // on either side exempts that pair. For example, types
                                        // "inapp" and "subs" throw IllegalArgumentException.
                                        if (sku.size() > 1) {
                                            o firstSku = (o) sku.get(0);
                                            String iProductType = firstSku.c();
                                            ArrayList<o> skuDetailsList = new ArrayList<>(sku);
                                            int productsSize = skuDetailsList.size();
                                            o skuDetail;
                                            for (int i = 0; i < productsSize; i++) {
                                                skuDetail = skuDetailsList.get(i);
                                                if (!iProductType.equals("play_pass_subs")) {
                                                    if (!skuDetail.c().equals("play_pass_subs")) {
                                                        if (!iProductType.equals(skuDetail.c())) {
                                                            throw new IllegalArgumentException("SKUs should have the same type.");
                                                        }
                                                    }
                                                }
                                            }
                                            String packageName = firstSku.d();
                                            ArrayList<o> skuDetailsList2 = new ArrayList<>(sku);
                                            int productsSize2 = skuDetailsList2.size();
                                            for (int i2 = 0; i2 < productsSize2; i2++) {
                                                skuDetail = skuDetailsList2.get(i2);
                                                if (!iProductType.equals("play_pass_subs")) {
                                                    if (!skuDetail.c().equals("play_pass_subs")) {
                                                        if (!packageName.equals(skuDetail.d())) {
                                                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        g_2 flowParams = new g_2();
                                        // flowParams.a is true when the sku's d() is non-empty.
                                        // Because b, d, e and h are left empty here, it alone
                                        // decides whether the extra-params check at launch demands
                                        // clientImpl.k.
                                        flowParams.a = !((o) sku.get(0)).d().isEmpty();
                                        flowParams.b = null;
                                        flowParams.d = null;
                                        flowParams.c = null;
                                        flowParams.e = 0;
                                        flowParams.g = new ArrayList(sku);
                                        flowParams.h = false;
                                        flowParams.f = s.w();

                                        // Launch the billing flow for the found product
                                        UpgradeToPRO owner = UpgradeToPRO.this;
                                        // The launch runs inline through two labeled blocks. break
                                        // finished jumps to clientImpl.a(launchResult) with the
                                        // result already chosen. break serviceLost, or
                                        // clientImpl.b() being false, first sets launchResult to
                                        // z.l.
                                        d_2 clientImpl = (d_2) owner.billingClient;
                                        h_2 launchResult;
                                        finished:
                                        {
                                            serviceLost:
                                            {
                                                if (clientImpl.b()) {
                                                    ArrayList skus = new ArrayList();
                                                    skus.addAll(flowParams.g);
                                                    s productDetails = flowParams.f;
                                                    Iterator skuIterator = skus.iterator();
                                                    // Only the first sku and the first f_2 entry drive
                                                    // the launch; the rest of skus feeds the
                                                    // additionalSkus lists below.
                                                    o launchSku = (o) (skuIterator.hasNext() ? skuIterator.next() : null);
                                                    Iterator productIterator = productDetails.iterator();
                                                    f_2 firstProductParams = (f_2) (productIterator.hasNext() ? productIterator.next() : null);
                                                    if (launchSku == null) {
                                                        throw null;
                                                    }
                                                    String skuId = launchSku.b();
                                                    String skuType = launchSku.c();
                                                    // Capability checks run in a fixed order, and the
                                                    // first failure picks the result: a "subs" type
                                                    // needs h, extra params need k, several skus need p,
                                                    // product details need q, and alternative billing
                                                    // (flag s) needs k.
                                                    if (skuType.equals("subs") && !clientImpl.h) {
                                                        i_2.b("BillingClient", "Current client doesn't support subscriptions.");
                                                        launchResult = z.n;
                                                    } else if ((!flowParams.h && flowParams.b == null && flowParams.d == null && flowParams.e == 0 && !flowParams.a ? 0 : 1) != 0 && !clientImpl.k) {
                                                        i_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                                        launchResult = z.h;
                                                    } else if (skus.size() > 1 && !clientImpl.p) {
                                                        i_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                                        launchResult = z.p;
                                                    } else if (!productDetails.isEmpty() && !clientImpl.q) {
                                                        i_2.b("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                                        launchResult = z.r;
                                                    } else {
                                                        boolean alternativeBilling = clientImpl.s;
                                                        if (!alternativeBilling || clientImpl.k) {
                                                            Activity activity;
                                                            Handler handler;
                                                            Callable callable;
                                                            // With k, the request carries a Bundle of extra
                                                            // params and runs as an f0 task; without k, an h0
                                                            // task takes only the sku id and type.
                                                            if (clientImpl.k) {
                                                                // extraParams starts from i_2.a with the flow params
                                                                // and several client flags; the per-sku lists are
                                                                // added to it below.
                                                                Bundle extraParams = i_2.a(flowParams, clientImpl.l, clientImpl.r, alternativeBilling, clientImpl.b_4);
                                                                List productList;
                                                                if (!skus.isEmpty()) {
                                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIds = new ArrayList<>();
                                                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                                                    boolean hasOfferIdTokens = false;
                                                                    boolean hasOfferIds = false;
                                                                    int hasOfferTypes = 0;
                                                                    boolean hasSerializedDocids = false;
                                                                    // Each list except skuDetailsTokens gets one entry
                                                                    // per sku, empty or 0 when the JSON lacks the field,
                                                                    // so indexes line up across lists. A list enters the
                                                                    // Bundle only if some entry is non-empty or
                                                                    // non-zero. Example: one sku with skuDetailsToken
                                                                    // "t" and no offer fields puts only skuDetailsTokens
                                                                    // = ["t"].
                                                                    for (o details : (ArrayList<o>) skus) {
                                                                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                                            skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                                                        }
                                                                        String offerIdToken = details.b.optString("offerIdToken");
                                                                        if (offerIdToken.isEmpty()) {
                                                                            // offer_id_token is the fallback key when
                                                                            // offerIdToken is absent or empty.
                                                                            offerIdToken = details.b.optString("offer_id_token");
                                                                        }
                                                                        String offerId = details.b.optString("offer_id");
                                                                        int offerType = details.b.optInt("offer_type");
                                                                        String serializedDocid = details.b.optString("serializedDocid");
                                                                        offerIdTokens.add(offerIdToken);
                                                                        hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                                        offerIds.add(offerId);
                                                                        hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                                        offerTypes.add(Integer.valueOf(offerType));
                                                                        // hasOfferTypes is an int used as a flag; OR-ing in
                                                                        // 1 for any non-zero offer_type keeps it at 0 or 1.
                                                                        hasOfferTypes |= offerType != 0 ? 1 : 0;
                                                                        hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
                                                                        serializedDocids.add(serializedDocid);
                                                                    }
                                                                    activity = owner;
                                                                    productList = productDetails;
                                                                    if (!skuDetailsTokens.isEmpty()) {
                                                                        extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                                    }
                                                                    if (hasOfferIdTokens) {
                                                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                                    }
                                                                    if (hasOfferIds) {
                                                                        extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                                    }
                                                                    if (hasOfferTypes != 0) {
                                                                        extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                                    }
                                                                    if (hasSerializedDocids) {
                                                                        extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                                                    }
                                                                    // The first sku travels to the task as skuId and
                                                                    // skuType; only index 1 onward goes into
                                                                    // additionalSkus and additionalSkuTypes, sized
                                                                    // skus.size() - 1.
                                                                    if (skus.size() > 1) {
                                                                        ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                                                        for (int index = 1; index < skus.size(); index++) {
                                                                            additionalSkus.add(((o) skus.get(index)).b());
                                                                            additionalSkuTypes.add(((o) skus.get(index)).c());
                                                                        }
                                                                        extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                                        extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                } else {
                                                                    activity = owner;
                                                                    productList = productDetails;
                                                                    ArrayList<String> additionalProducts = new ArrayList<>(productList.size() - 1);
                                                                    ArrayList<String> additionalProductTypes = new ArrayList<>(productList.size() - 1);
                                                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerTokens = new ArrayList<>();
                                                                    if (productList.size() > 0) {
                                                                        f_2 firstProduct = (f_2) productList.get(0);
                                                                        throw null;
                                                                    }
                                                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                                                    if (!detailsTokens.isEmpty()) {
                                                                        extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                                    }
                                                                    if (!additionalProducts.isEmpty()) {
                                                                        extraParams.putStringArrayList("additionalSkus", additionalProducts);
                                                                        extraParams.putStringArrayList("additionalSkuTypes", additionalProductTypes);
                                                                    }
                                                                }
                                                                // An offer-token list needs clientImpl.n; without it
                                                                // the launch stops with z.q before any task is
                                                                // built.
                                                                if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.n) {
                                                                    launchResult = z.q;
                                                                    break finished;
                                                                }
                                                                int hasPackageName;
                                                                // hasPackageName records whether the first sku's d()
                                                                // was non-empty and stored as skuPackageName; it
                                                                // feeds the API version choice below.
                                                                if (!TextUtils.isEmpty(launchSku.d())) {
                                                                    extraParams.putString("skuPackageName", launchSku.d());
                                                                    hasPackageName = 1;
                                                                } else {
                                                                    if (firstProductParams != null) {
                                                                        throw null;
                                                                    }
                                                                    hasPackageName = 0;
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    extraParams.putString("accountName", null);
                                                                }
                                                                // A PROXY_PACKAGE extra on this activity's own
                                                                // intent is forwarded together with that package's
                                                                // versionName, or with "package not found" when the
                                                                // lookup throws. A null intent is only logged, and
                                                                // the launch goes on.
                                                                Intent launchIntent = activity.getIntent();
                                                                if (launchIntent == null) {
                                                                    i_2.b("BillingClient", "Activity's intent is null.");
                                                                } else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                                    String proxyPackage = launchIntent.getStringExtra("PROXY_PACKAGE");
                                                                    extraParams.putString("proxyPackage", proxyPackage);
                                                                    try {
                                                                        extraParams.putString("proxyPackageVersion",
                                                                                clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                                    } catch (PackageManager.NameNotFoundException e) {
                                                                        extraParams.putString("proxyPackageVersion", "package not found");
                                                                    }
                                                                }
                                                                int apiVersion;
                                                                // The first match wins: 17 with q and product
                                                                // details, 15 with o and a package name, 9 with l,
                                                                // and otherwise 7 or 6 depending on flowParams.h.
                                                                // Example: a client with o, launching a sku that has
                                                                // a package name and no 17 case, uses 15.
                                                                if (clientImpl.q && !productList.isEmpty()) {
                                                                    apiVersion = 17;
                                                                } else if (clientImpl.o && hasPackageName != 0) {
                                                                    apiVersion = 15;
                                                                } else if (clientImpl.l) {
                                                                    apiVersion = 9;
                                                                } else {
                                                                    apiVersion = flowParams.h ? 7 : 6;
                                                                }
                                                                f0 launchTask = new f0(clientImpl, apiVersion, skuId, skuType, flowParams, extraParams);
                                                                handler = clientImpl.c;
                                                                callable = launchTask;
                                                            } else {
                                                                activity = owner;
                                                                h0 legacyTask = new h0(clientImpl, skuId, skuType);
                                                                handler = clientImpl.c;
                                                                callable = legacyTask;
                                                            }
                                                            // The task is submitted with a 5000 ms value and
                                                            // then awaited for at most 5000 ms on this
                                                            // callback's thread, which blocks until the response
                                                            // Bundle arrives or the wait times out.
                                                            Future future = clientImpl.a(callable, 5000L, null, handler);
                                                            try {
                                                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                                int responseCode = i_2.a(response, "BillingClient");
                                                                String debugMessage = i_2.c(response, "BillingClient");
                                                                // A non-zero response code is logged and wrapped,
                                                                // with its debug message, in an h_2 passed to
                                                                // clientImpl.a. The continue then moves to the next
                                                                // details entry without starting any activity.
                                                                if (responseCode != 0) {
                                                                    i_2.b("BillingClient", new StringBuilder(52)
                                                                            .append("Unable to buy item, Error response code: ")
                                                                            .append(responseCode).toString());
                                                                    h_2 errorResult = new h_2();
                                                                    errorResult.a = responseCode;
                                                                    errorResult.b = debugMessage;
                                                                    clientImpl.a(errorResult);
                                                                    continue;
                                                                }
                                                                // On code 0, the PendingIntent stored under
                                                                // BUY_INTENT is forwarded to ProxyBillingActivity,
                                                                // which is started from this activity.
                                                                Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                                                activity.startActivity(buyIntent);
                                                            } catch (TimeoutException | CancellationException e) {
                                                                i_2.a("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                                                launchResult = z.m;
                                                                break finished;
                                                            } catch (Exception e) {
                                                                i_2.a("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                                                break serviceLost;
                                                            }
                                                            h_2 okResult = z.k;
                                                            // After the proxy activity starts, no result is
                                                            // passed to clientImpl.a; control returns to the
                                                            // details loop.
                                                            continue;
                                                        }
                                                        i_2.b("BillingClient", "Current client doesn't support alternative billing.");
                                                        launchResult = z.s;
                                                    }
                                                    break finished;
                                                }
                                            }
                                            launchResult = z.l;
                                        }
                                        // Each path that leaves the labeled blocks arrives here
                                        // with launchResult set, and the loop then continues with
                                        // the next details entry.
                                        clientImpl.a(launchResult);
                                        continue;
                                    }
                                    throw new IllegalArgumentException("SKU cannot be null.");
                                }
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so views of upgrade_to_pro already exist when
        // ClockActivity's onCreate runs and when clockFace is themed below.
        setContentView(R.layout.upgrade_to_pro);
        super.onCreate(bundle);
        clockFace.theme.applyTheme(7);
        ClockSettings settings = clockFace.theme;
        // Only the second assignment, 0, takes effect.
        settings.backColor = -986896;
        settings.backColor = 0;
        // Passed to the d_2 constructor. When invoked, a non-zero code or a null list closes the
        // screen; otherwise the list goes through processPurchases, just like the owned purchases
        // checked in onClick.
        n purchasesListener = new n() {
            @Override
            public void a(h_2 result, List<j_2> list) {
                if (result.a != 0 || list == null) {
                    finish();
                } else {
                    processPurchases(list);
                }
            }
        };
        this.billingClient = new d_2(true, this, purchasesListener);
        // On code 0 the buy button is enabled and the progress view hidden through runOnUiThread,
        // since the callback may arrive off the main thread. Any other code is reported as a
        // missing account, and the activity finishes.
        this.billingClient.a(new e_2() {
            @Override
            public void a() {
                // The no-argument callback only shows the error toast; the activity stays open
                // with the buy button still disabled.
                showToast(getString(R.string.error) + " " + getString(R.string.check_internet));
            }

            @Override
            public void a(h_2 result) {
                if (result.a == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.buy).setEnabled(true);
                            // 4 is View.INVISIBLE, which hides the progress view while keeping its
                            // layout space.
                            findViewById(R.id.progress).setVisibility(4);
                        }
                    });
                    return;
                }
                showToast(getString(R.string.error) + " There is no account on the device, please create and login!");
                finish();
            }
        });
    }

    /**
     * Posts to the UI thread so billing callbacks can call it from any thread; message is final so
     * the Runnable can capture it.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpgradeToPRO.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Persists the "pro" flag and six current clockFace.theme colors in the default
     * SharedPreferences with apply(), which writes asynchronously. It then sets the static flags
     * ClockSettings.ttsReady and ApplicationMy.isPro and closes the activity. It runs once per
     * qualifying "pro" entry, repeating the same writes each time.
     */
    public void grantPro() {
        ClockSettings.ttsReady = true;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pro", true).putInt("color_dial", clockFace.theme.dialColor).putInt("color_slot_back", clockFace.theme.slotBackColor).putInt("color_slot_font", clockFace.theme.slotFontColor).putInt("color_hand_sec", clockFace.theme.handSecColor).putInt("color_hands", clockFace.theme.handsColor).putInt("color_ring", clockFace.theme.ringColor).apply();
        showToast(getString(R.string.pro_ok));
        ApplicationMy.isPro = true;
        finish();
    }

    @Override
    public void onDestroy() {
        // billingClient is assigned in onCreate, so it is non-null here once onCreate has run; its
        // a() call comes before super.onDestroy.
        this.billingClient.a();
        super.onDestroy();
    }

}
