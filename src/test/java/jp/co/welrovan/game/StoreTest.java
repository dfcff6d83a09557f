/*
 * Tests in-app billing for three catalogues, indexed 0 for main, 1 for side story and 2 for bonus
 * story, with SKU and SKU2 giving two products each and KIND giving the word inserted into native
 * call names. list, buy, adjust and finished choose the catalogue's method by that index. Detail
 * queries run on their own threads, so list takes a thread snapshot and settle joins every newer
 * thread before idling. deliver answers a started purchase flow, IabHelper's test hooks decide
 * whether purchases are paid, and resetStore clears those hooks after each test.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.co.moregames.InAppBilling.utils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class StoreTest extends GameTestBase {
    // main, side story, bonus story
    private static final String[] SKU = {"jp.co.welrovan.mistresscontract_001",
            "jp.co.welrovan.mistresscontract_sidestory_3001_4_1", "jp.co.welrovan.mistresscontract_bonusstory_main_1_8_11"};
    private static final String[] SKU2 = {"jp.co.welrovan.mistresscontract_002",
            "jp.co.welrovan.mistresscontract_sidestory_3001_4_2", "jp.co.welrovan.mistresscontract_bonusstory_album_1_8_11"};
    /**
     * Used only for purchase call names, e.g. finished(1, true, sku) gives
     * "onFinishedSideStoryPurchase(true, sku)", while index 0 gives "onFinishedPurchase(...)".
     */
    private static final String[] KIND = {"", "SideStory", "BonusStory"};

    @After
    public void resetStore() {
        IabHelper.resetForTest();
    }

    private static void list(int s, String... skus) throws InterruptedException {
        // Taken before the request, so settle waits only for threads started after it.
        Set<Thread> before = threads();
        if (s == 0) MainActivity.getSkuDetailsList(skus);
        else if (s == 1) MainActivity.getSideStorySkuDetailsList(skus);
        else MainActivity.getBonusStorySkuDetailsList(skus);
        idle();
        settle(before);
    }

    private static Set<Thread> threads() {
        return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
    }

    /** Waits for the threads started since before (the detail queries), then runs the main looper. */
    private static void settle(Set<Thread> before) throws InterruptedException {
        // Joins any thread that appeared since the snapshot, whatever started it, then runs what
        // those threads posted.
        for (Thread t : threads()) {
            if (!before.contains(t)) t.join();
        }
        idle();
    }

    private static void buy(int s, String sku) {
        if (s == 0) MainActivity.purchaseProductId(sku);
        else if (s == 1) MainActivity.purchaseSideStoryProductId(sku);
        else MainActivity.purchaseBonusStoryProductId(sku);
    }

    private static AdjustPurchaseEvent adjust(int s, String sku) {
        return s == 0 ? AdjustPurchaseEvent.getPurchaseEvent(sku)
                : s == 1 ? AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku) : AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
    }

    private static String finished(int s, boolean ok, String sku) {
        return "onFinished" + KIND[s] + "Purchase(" + ok + ", " + sku + ")";
    }

    private static boolean spinning() {
        // Reads MainActivity's private static progress dialog to tell whether the spinner is
        // showing.
        return ReflectionHelpers.<ProgressDialog>getStaticField(MainActivity.class, "_progress").isShowing();
    }

    private long count(String prefix) {
        return nativeCalls().stream().filter(c -> c.startsWith(prefix)).count();
    }

    private void deliver(IntentForResult r, int resultCode) {
        // Returns the started flow's intent with the given result code and no data, then idles so
        // the purchase callbacks run.
        shadowOf(activity).receiveResult(r.intent, resultCode, null);
        idle();
    }

    @Test
    public void listsSendDetailsInRequestOrderWhileTheSpinnerShows() throws Exception {
        Set<Thread> before = threads();
        // While this block holds the monitor of ownedPurchases, the query thread cannot finish, so
        // the spinner stays up and no native call appears.
        synchronized (ReflectionHelpers.getStaticField(IabHelper.class, "ownedPurchases")) {
            // the store is busy: the detail query waits, the UI thread doesn't
            MainActivity.getSkuDetailsList(new String[] {SKU2[0], SKU[0]});
            assertTrue(spinning());
            idle();
            assertTrue(nativeCalls().isEmpty());
        }
        // Joins the query thread started inside the block, now free to finish.
        settle(before);
        assertFalse(spinning());
        list(1, SKU[1]);
        list(2, SKU2[2]);
        // Details follow the request order, 002 before 001, as four parallel lists: ids, names,
        // descriptions and prices.
        assertEquals(Arrays.asList(
                "onSuccessGetProductId([" + SKU2[0] + ", " + SKU[0] + "], [通常ストーリー 商品 002, 通常ストーリー 商品 001], "
                        + "[通常ストーリーで使える課金アイテムです。, 通常ストーリーで使える課金アイテムです。], [¥600, ¥120])",
                "onSuccessGetSideStoryProductId([" + SKU[1] + "], [サイドストーリー 3001 第1話], [サイドストーリー3001の第1話を解放します。], [¥120])",
                "onSuccessGetBonusStoryProductId([" + SKU2[2] + "], [おまけストーリー アルバム 1-8-11], [おまけストーリーのアルバムを解放します。], [¥480])"),
                nativeCalls());
    }

    @Test
    public void unknownSkuSendsNoMainListAndNullSideAndBonusLists() throws Exception {
        for (int s = 0; s < 3; s++) {
            // An unknown SKU next to a known one makes the main catalogue send nothing, and the
            // other two send four nulls.
            list(s, SKU[s], "jp.co.welrovan.mistresscontract_unknown");
            assertFalse(spinning());
        }
        assertEquals(Arrays.asList("onSuccessGetSideStoryProductId(null, null, null, null)",
                "onSuccessGetBonusStoryProductId(null, null, null, null)"), nativeCalls());
    }

    @Test
    public void paidPurchasesRouteByRequestCodeAndAreConsumedGrantedAndTracked() throws Exception {
        // Purchases made from here on count as paid.
        IabHelper.setPaidForTest(true);
        IntentForResult[] flows = new IntentForResult[3];
        for (int s = 0; s < 3; s++) {
            list(s, SKU[s]);
            buy(s, SKU[s]);
            // buy announces the purchase natively before any result arrives; the flow intent is
            // kept to be answered later.
            assertTrue(nativeCalls().contains("on" + KIND[s] + "Purchase(" + SKU[s] + ")"));
            flows[s] = shadowOf(activity).getNextStartedActivityForResult();
        }
        // Results are routed by request code, so each reaches its own catalogue even when they
        // arrive out of order.
        for (int s = 2; s >= 0; s--) {   // all three wait; results come back in reverse
            deliver(flows[s], Activity.RESULT_OK);
            assertFalse(spinning());
            assertTrue(nativeCalls().contains(finished(s, true, SKU[s])));
            AdjustPurchaseEvent ape = adjust(s, SKU[s]);
            assertTrue(logs("Adjust").contains("trackEvent token=" + ape.getAdjustToken() + " revenue=" + ape.getPrice() + " currency=JPY"));
            assertTrue(logs("IgawAdbrix").contains("buy " + SKU[s]));
            // Analytics entries are in delivery order, so bonus story is entry 0 and main is entry
            // 2, hence 2 - s.
            assertTrue(logs("CBAnalytics").get(2 - s).contains(" productId=" + SKU[s] + " "));
        }
        for (int s = 0; s < 3; s++) {
            list(s, SKU[s]);   // consumed: the next list grants nothing again
            assertEquals(1, Collections.frequency(nativeCalls(), finished(s, true, SKU[s])));
        }
    }

    @Test
    public void unpaidGrantsNothingAndAChangedPayloadIsRefused() throws Exception {
        for (int s = 0; s < 3; s++) {
            list(s, SKU[s]);
            buy(s, SKU[s]);
            // Unpaid, these OK results produce no onFinished call at all; the three counted below
            // all come from the second loop.
            deliver(shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_OK);
        }
        IabHelper.setPaidForTest(true);
        for (int s = 0; s < 3; s++) {
            buy(s, SKU[s]);
            // The payload stored under SKU + "payload" is overwritten after launch, so the
            // returned purchase no longer matches and is refused with false.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SKU[s] + "payload", "changed").commit();
            deliver(shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_OK);
            assertFalse(spinning());
            assertTrue(nativeCalls().contains(finished(s, false, SKU[s])));
            assertFalse(nativeCalls().contains(finished(s, true, SKU[s])));
        }
        assertEquals(3, count("onFinished"));
        // Neither unpaid nor refused purchases are tracked.
        assertFalse(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent")));
        assertTrue(logs("IgawAdbrix").isEmpty());
    }

    @Test
    public void ownedPurchaseIsRestoredByTheNextListWhenItsPayloadVerifies() throws Exception {
        // purchases paid earlier and never consumed (e.g. the app died before the result)
        IabHelper earlier = new IabHelper(activity, "key");
        // A separate helper makes purchases that stay owned because nothing consumes them: per
        // catalogue, one carries the payload from createPayload and one carries a payload that
        // fails verification.
        earlier.startSetup(null);
        idle();
        IabHelper.setPaidForTest(true);
        for (int s = 0; s < 3; s++) {
            earlier.launchPurchaseFlow(activity, SKU[s], 1, (r, p) -> { }, MainActivity.createPayload(SKU[s]));
            earlier.handleActivityResult(1, Activity.RESULT_OK, null);
            earlier.launchPurchaseFlow(activity, SKU2[s], 1, (r, p) -> { }, "forged");
            earlier.handleActivityResult(1, Activity.RESULT_OK, null);
        }
        for (int s = 0; s < 3; s++) {
            // Listing finds both owned items, granting the verified one with true and refusing the
            // other with false.
            list(s, SKU[s], SKU2[s]);
            assertFalse(spinning());
            assertTrue(nativeCalls().contains(finished(s, true, SKU[s])));
            assertTrue(nativeCalls().contains(finished(s, false, SKU2[s])));
            list(s, SKU[s], SKU2[s]);   // both consumed
            // The repeat list adds no onFinished calls for this catalogue, so the count stays at
            // 2.
            assertEquals(2, count("onFinished" + KIND[s] + "Purchase"));
        }
    }
}
