/*
 * Stand-in for the in-app billing helper library's IabHelper: no store service is reached and
 * nothing is charged. The stand-in store answers UNPAID:
 * - startSetup succeeds (posted to the main looper).
 * - Product details come from catalog.properties beside this class (on the class path); a SKU the
 *   catalog lacks has no details.
 * - Owned purchases are held per process in a static map (ownedPurchases, keyed by SKU), so a new
 *   IabHelper's inventory query finds a purchase that was paid but not consumed. consumeAsync
 *   removes it. The map starts empty.
 * - launchPurchaseFlow starts an activity for result (action ACTION_PURCHASE, data
 *   iabstandin://purchase/<requestCode>/<sku>, extras "sku", "developerPayload") and waits. The
 *   flow ends when handleActivityResult(requestCode, resultCode, data) is called with that request
 *   code (MainActivity.onActivityResult routes it there). It ends paid only when the result is
 *   RESULT_OK AND a test has called setPaidForTest(true); otherwise the listener gets a failure.
 *   A paid flow gives a Purchase carrying the developer payload it was launched with, owned until
 *   consumed.
 * - setPaidForTest and resetForTest exist for tests only; nothing else switches the store to paid.
 * Every call logs what it is given under the tag "IabHelper".
 */
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IabHelper {
    static final String TAG = "IabHelper";

    /** Action of the purchase screen intent that launchPurchaseFlow starts for result. */
    public static final String ACTION_PURCHASE = "jp.co.moregames.InAppBilling.utils.PURCHASE";

    // Response codes carried by IabResult (0 is success)
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_ITEM_UNAVAILABLE = 4;
    static final int RESPONSE_ERROR = 6;
    static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    static final int RESPONSE_ITEM_NOT_OWNED = 8;

    // Store state, per process
    static boolean paidForTest = false;
    static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<String, Purchase>();
    static Map<String, SkuDetails> catalog;   // read once from catalog.properties
    static int orderCount = 0;

    // This helper's state
    Context context;
    String base64PublicKey;
    boolean debugLogging = false;
    boolean setupDone = false;
    boolean disposed = false;
    Handler handler = new Handler(Looper.getMainLooper());

    // The purchase flow waiting for its activity result (none when pendingListener is null)
    int pendingRequestCode;
    String pendingSku;
    String pendingPayload;
    OnIabPurchaseFinishedListener pendingListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * base64PublicKey is only stored and logged, and no purchase signature is ever checked against
     * it. Google's sample IabHelper verifies each purchase signature with this key and rejects a
     * purchase that fails.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        Log.d(TAG, "IabHelper(context=" + ctx + ", base64PublicKey=" + base64PublicKey + ")");
        this.context = ctx;
        this.base64PublicKey = base64PublicKey;
    }

    /** Test only: true makes purchase flows that end with RESULT_OK paid. Off by default. */
    public static void setPaidForTest(boolean paid) {
        Log.d(TAG, "setPaidForTest(paid=" + paid + ")");
        paidForTest = paid;
    }

    /** Test only: back to the start state, unpaid with no owned purchase. */
    public static void resetForTest() {
        Log.d(TAG, "resetForTest()");
        paidForTest = false;
        ownedPurchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
        Log.d(TAG, "enableDebugLogging(enable=" + enable + ")");
        debugLogging = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Log.d(TAG, "startSetup(listener=" + listener + ")");
        // Setup here is only a post to the main looper. Google's sample IabHelper binds to the
        // Play billing service and reports setup from that connection's callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (disposed) {
                    result = new IabResult(RESPONSE_ERROR, "IabHelper was disposed of.");
                } else {
                    setupDone = true;
                    result = new IabResult(RESPONSE_OK, "Setup successful.");
                }
                Log.d(TAG, "startSetup: " + result);
                if (listener != null) listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        Log.d(TAG, "queryInventoryAsync(listener=" + listener + ")");
        // The query runs on the main thread here. Google's sample IabHelper runs it on a worker
        // thread and posts only the listener call to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                Inventory inv = null;
                try {
                    inv = queryInventory(true, null);
                    result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
                } catch (IabException e) {
                    result = e.result;
                }
                Log.d(TAG, "queryInventoryAsync: " + result + ", " + inv);
                if (listener != null) listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * Owned purchases, and with querySkuDetails the catalog details of the owned SKUs and of
     * moreSkus (a SKU the catalog lacks gets none). Runs on the calling thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Log.d(TAG, "queryInventory(querySkuDetails=" + querySkuDetails + ", moreSkus=" + moreSkus + ")");
        IabResult notReady = checkReady();
        if (notReady != null) {
            Log.d(TAG, "queryInventory: " + notReady);
            throw new IabException(notReady);
        }
        Inventory inv = new Inventory();
        synchronized (ownedPurchases) {
            for (Purchase p : ownedPurchases.values()) {
                inv.addPurchase(p);
            }
        }
        if (querySkuDetails) {
            Map<String, SkuDetails> cat = getCatalog();
            if (cat == null) {
                IabResult r = new IabResult(RESPONSE_ERROR, "Error refreshing inventory (querying prices of items).");
                Log.d(TAG, "queryInventory: " + r);
                throw new IabException(r);
            }
            List<String> skus = new ArrayList<String>(inv.purchaseMap.keySet());
            if (moreSkus != null) skus.addAll(moreSkus);
            for (String sku : skus) {
                SkuDetails d = cat.get(sku);
                if (d != null) inv.addSkuDetails(d);
            }
        }
        Log.d(TAG, "queryInventory: " + inv);
        return inv;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        Log.d(TAG, "consumeAsync(purchase=" + purchase + ", listener=" + listener + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result = consume(purchase);
                Log.d(TAG, "consumeAsync: " + purchase + " -> " + result);
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        Log.d(TAG, "consumeAsync(purchases=" + purchases + ", listener=" + listener + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase p : purchases) {
                    results.add(consume(p));
                }
                Log.d(TAG, "consumeAsync: " + purchases + " -> " + results);
                if (listener != null) listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /**
     * Starts the purchase screen for result and waits: the outcome reaches the listener when
     * handleActivityResult is called with this requestCode.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        Log.d(TAG, "launchPurchaseFlow(act=" + act + ", sku=" + sku + ", requestCode=" + requestCode
                + ", listener=" + listener + ", developerPayload=" + extraData + ")");
        IabResult notReady = checkReady();
        if (notReady != null) {
            postPurchaseResult(listener, notReady);
            return;
        }
        // Here a second flow replaces the waiting one, and the first flow's listener is never
        // called. Google's sample IabHelper throws IllegalStateException when an async operation
        // is already in progress.
        if (pendingListener != null) {
            Log.d(TAG, "launchPurchaseFlow: replaces the waiting flow for " + pendingSku
                    + " (requestCode=" + pendingRequestCode + ")");
        }
        pendingRequestCode = requestCode;
        pendingSku = sku;
        pendingPayload = extraData;
        pendingListener = listener;

        Intent intent = new Intent(ACTION_PURCHASE);
        intent.setData(Uri.parse("iabstandin://purchase/" + requestCode + "/" + sku));
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", extraData);
        try {
            act.startActivityForResult(intent, requestCode);
            Log.d(TAG, "launchPurchaseFlow: started " + intent + " for result, requestCode=" + requestCode + ", sku=" + sku);
        } catch (ActivityNotFoundException e) {
            // 購入画面が無い端末: その場で失敗
            pendingListener = null;
            postPurchaseResult(listener, new IabResult(RESPONSE_ERROR, "No purchase screen: " + e.getMessage()));
        }
    }

    /**
     * Ends the waiting purchase flow whose request code this is and returns true; returns false
     * for a request code this helper did not start. The listener is called here, synchronously.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "handleActivityResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data + ")");
        if (pendingListener == null || requestCode != pendingRequestCode) {
            Log.d(TAG, "handleActivityResult: no purchase flow waits for requestCode " + requestCode);
            return false;
        }
        OnIabPurchaseFinishedListener listener = pendingListener;
        String sku = pendingSku;
        String payload = pendingPayload;
        pendingListener = null;

        IabResult result;
        Purchase purchase = null;
        if (resultCode != Activity.RESULT_OK) {
            // A canceled flow reports response code 1 here. Google's sample IabHelper reports it
            // with its own helper code IABHELPER_USER_CANCELLED (-1005), so a check against that
            // constant sees a different value.
            result = new IabResult(RESPONSE_USER_CANCELED, "User canceled.");
        } else if (!paidForTest) {
            result = new IabResult(RESPONSE_ERROR, "Payment not made: the store is unpaid.");
        } else {
            Map<String, SkuDetails> cat = getCatalog();
            synchronized (ownedPurchases) {
                if (cat == null || !cat.containsKey(sku)) {
                    result = new IabResult(RESPONSE_ITEM_UNAVAILABLE, "Item unavailable: " + sku);
                } else if (ownedPurchases.containsKey(sku)) {
                    result = new IabResult(RESPONSE_ITEM_ALREADY_OWNED, "Item already owned: " + sku);
                } else {
                    orderCount++;
                    purchase = new Purchase("order." + orderCount, context.getPackageName(), sku,
                            System.currentTimeMillis(), payload, "token." + orderCount);
                    ownedPurchases.put(sku, purchase);
                    result = new IabResult(RESPONSE_OK, "Success");
                }
            }
        }
        Log.d(TAG, "handleActivityResult: " + result + ", purchase=" + purchase);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose() {
        // dispose only changes flags here. Google's sample IabHelper also unbinds from the billing
        // service.
        Log.d(TAG, "dispose()");
        setupDone = false;
        disposed = true;
        pendingListener = null;
    }

    // null when ready, or the failure to report
    IabResult checkReady() {
        // A call made before setup gets a failure result here. Google's sample IabHelper throws
        // IllegalStateException instead.
        if (disposed) return new IabResult(RESPONSE_ERROR, "IabHelper was disposed of.");
        if (!setupDone) return new IabResult(RESPONSE_ERROR, "IabHelper is not set up.");
        return null;
    }

    void postPurchaseResult(final OnIabPurchaseFinishedListener listener, final IabResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "launchPurchaseFlow: " + result);
                if (listener != null) listener.onIabPurchaseFinished(result, null);
            }
        });
    }

    IabResult consume(Purchase p) {
        synchronized (ownedPurchases) {
            IabResult notReady = checkReady();
            if (notReady != null) return notReady;
            if (p == null || ownedPurchases.get(p.getSku()) != p) {
                return new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + (p == null ? null : p.getSku()));
            }
            ownedPurchases.remove(p.getSku());
            return new IabResult(RESPONSE_OK, "Successful consume of sku " + p.getSku());
        }
    }

    /** The catalog (SKU -> details) read once from catalog.properties, or null when unreadable. */
    static synchronized Map<String, SkuDetails> getCatalog() {
        if (catalog != null) return catalog;
        InputStream in = IabHelper.class.getResourceAsStream("catalog.properties");
        if (in == null) {
            Log.e(TAG, "catalog.properties not found");
            return null;
        }
        Properties props = new Properties();
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                props.load(reader);
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "catalog.properties unreadable: " + e);
            return null;
        }
        Map<String, SkuDetails> map = new LinkedHashMap<String, SkuDetails>();
        for (String sku : props.stringPropertyNames()) {
            String[] f = props.getProperty(sku).split("\\|", -1);
            if (f.length != 3) {
                Log.e(TAG, "catalog.properties: bad line for " + sku);
                continue;
            }
            map.put(sku, new SkuDetails(sku, f[0].trim(), f[1].trim(), f[2].trim()));
        }
        Log.d(TAG, "catalog: " + map.size() + " products");
        catalog = map;
        return catalog;
    }
}
