/*
 * Drives MainActivity's static entry points for the ad wall, banner and interstitial ads,
 * analytics, app indexing, missions, the review popup and the ad icon. Results are checked through
 * each SDK's log tag, the views that were built, or the native calls. get reads private fields by
 * reflection, while count and last summarize a tag's log. Most calls post work to the main thread,
 * so tests idle the looper before checking; only the icon test waits in real time for a timer.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import jp.co.welrovan.mistresscontract.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SdkJobsTest extends GameTestBase {

    /**
     * Reads a field declared in c itself, not in a superclass; owner is null for a static field.
     */
    private static Object get(Object owner, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Counts exact matches of msg among the tag's messages.
     */
    private static int count(String tag, String msg) {
        return Collections.frequency(logs(tag), msg);
    }

    /**
     * Throws IndexOutOfBoundsException if the tag has logged nothing.
     */
    private String last(String tag) {
        return logs(tag).get(logs(tag).size() - 1);
    }

    @Test
    public void aidWallShowsOnceAndExitQuitEndsGame() {
        MainActivity.showAdWall();
        idle();
        // A second request while the wall is open adds nothing: there is still one dialog and one
        // showDialog log.
        MainActivity.showAdWall();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, count("AdController", "showDialog ON_DEMAND style=PLAIN_TEXT mediaCode=aid-text-media-placeholder"));
        MainActivity.showAidExit();
        idle();
        assertTrue(logs("AdController").contains("showDialog ON_EXIT style=POPUP_IMAGE mediaCode=aid-media-placeholder"));
        // Confirming the exit dialog must end the game on the native side.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nativeCalls().contains("cocosEnd()"));
    }

    @Test
    public void admobBannersLoadOnceAndInterstitialReloadsAfterClose() throws Exception {
        // Header and footer follow one naming pattern, so names are built from side, e.g.
        // showAdmobHeader and mAdmobHeaderView; side also serves as the ad unit id.
        for (String side : new String[] {"Header", "Footer"}) {
            MainActivity.class.getMethod("showAdmob" + side, String.class).invoke(null, side);
            idle();
            MainActivity.class.getMethod("hideAdmob" + side).invoke(null);
            idle();
            View banner = (View) get(null, MainActivity.class, "mAdmob" + side + "View");
            // Hiding leaves the banner in place but INVISIBLE.
            assertEquals(View.INVISIBLE, banner.getVisibility());
            MainActivity.class.getMethod("showAdmob" + side, String.class).invoke(null, side);
            idle();
            // Showing again makes it visible without a second child or a second load, as the
            // counts of 1 prove.
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(1, ((ViewGroup) banner).getChildCount());
            assertEquals(1, count("AdView", "loadAd adUnitId=" + side + " adSize=320x50"));
        }
        MainActivity.initAdmobInterstatialButton("inter");
        // Not ready until the looper has run the load.
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.showAdmobInterstatialButton();
        idle();
        assertTrue(logs("InterstitialAd").contains("show adUnitId=inter"));
        // Two loads of the same unit: one at init and one after the shown ad closes, which is why
        // it reads ready again.
        assertEquals(2, count("InterstitialAd", "loadAd adUnitId=inter"));
        assertTrue(MainActivity.isReadyAdmobInterstatialButton());
    }

    @Test
    public void adgenerationSlotsShowLoadedAdsAndHide() {
        // Ids come from resources; each init call pairs an id with a tag number, and the five
        // calls fill the five slots checked below.
        String one = activity.getString(R.string.adg_inter_one_adid);
        String two = activity.getString(R.string.adg_inter_two_adid);
        String header = activity.getString(R.string.adg_banner_header_adid);
        String footer = activity.getString(R.string.adg_banner_footer_adid);
        MainActivity.initAdgRect("rect", 1);
        MainActivity.initAdgRect(one, 2);
        MainActivity.initAdgenerationInterstatial();
        MainActivity.initAdgRect(header, 4);
        MainActivity.initAdgRect(footer, 5);
        idle();
        MainActivity.showAdgRect(true, "rect", 1);
        MainActivity.showAdgRect(true, one, 2);
        MainActivity.showAdgenerationInterstatial();
        MainActivity.showAdgenerationHeader();
        MainActivity.showAdgenerationFooter();
        idle();
        int[] slots = {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer};
        for (int id : slots) {
            ViewGroup slot = activity.findViewById(id);
            assertEquals(View.VISIBLE, slot.getVisibility());
            // Each slot holds a container tagged "adg_container" whose first child is the ADG
            // view; one child under the ADG means an ad was loaded into it.
            ADG adg = (ADG) ((ViewGroup) slot.findViewWithTag("adg_container")).getChildAt(0);
            assertEquals(1, adg.getChildCount());
        }
        // Each slot is hidden a different way, by a show with false, the two close buttons and the
        // two hide calls, and all must end up GONE.
        MainActivity.showAdgRect(false, "rect", 1);
        activity.findViewById(R.id.adg_inter_one_close).performClick();
        activity.findViewById(R.id.adg_inter_two_close).performClick();
        MainActivity.hideAdgenerationHeader();
        MainActivity.hideAdgenerationFooter();
        idle();
        for (int id : slots) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // one location on two tags: the ad moves to the tag shown last
        MainActivity.initAdgRect(one, 3);
        MainActivity.showAdgRect(true, one, 2);
        MainActivity.showAdgRect(true, one, 3);
        idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adg_inter_one).findViewWithTag("adg_container")).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adg_inter_two).findViewWithTag("adg_container")).getChildCount());
    }

    @Test
    public void adgenerationFailedLoadRetriesExceptLimitAndConnection() throws Exception {
        String header = activity.getString(R.string.adg_banner_header_adid);
        MainActivity.initAdgRect("rect", 1);
        MainActivity.initAdgRect(header, 4);
        idle();
        // Reaches the listener inside each ADG through the helper's adgMap, keyed by location id,
        // so every error code can be fed in directly.
        Object helper = get(null, MainActivity.class, "adGenerationHelper");
        Map<?, ?> adgs = (Map<?, ?>) get(helper, helper.getClass(), "adgMap");
        for (String id : new String[] {"rect", header}) {
            ADGListener listener = (ADGListener) get(adgs.get(id), ADG.class, "adListener");
            for (ADGErrorCode code : ADGErrorCode.values()) {
                int starts = logs("ADG").size();
                listener.onFailedToReceiveAd(code);
                // A retry is counted when new ADG lines were logged and the last one starts a load
                // for the same location.
                boolean retried = logs("ADG").size() > starts && last("ADG").startsWith("start locationId=" + id);
                // Every code except EXCEED_LIMIT and NEED_CONNECTION must retry; the code's name
                // is the failure message.
                assertEquals(code.toString(), code != ADGErrorCode.EXCEED_LIMIT && code != ADGErrorCode.NEED_CONNECTION, retried);
            }
        }
    }

    @Test
    public void gaHitsCarryWhatTheyWereGiven() {
        MainActivity.sendGAScreenTracking("title");
        assertEquals("send tid=UA-00000000-1 cd=title t=screenview", last("Tracker"));
        MainActivity.sendGAEventTracking("shop", "buy", "tap", "item", 7);
        // Event fields map to ec, ea, el and ev, e.g. value 7 is sent as ev=7, and the category
        // shop also becomes the screen name.
        assertEquals("send tid=UA-00000000-1 cd=shop t=event ec=buy ea=tap el=item ev=7", last("Tracker"));
        MainActivity.sendGASocialTracking("twitter", "tweet", "page");
        // The social hit still carries cd=shop from the event before it: the screen name sticks
        // until it is replaced.
        assertEquals("send tid=UA-00000000-1 cd=shop t=social sn=twitter sa=tweet st=page", last("Tracker"));
    }

    @Test
    public void appIndexingViewStartsOnStartAndEndsOnStop() {
        // The same view action is started during setup and ended on stop, and it reports
        // connected=true both times.
        String view = " name=Game url=android-app://jp.co.welrovan.mistresscontract/http/game.invalid/"
                + " type=http://schema.org/ViewAction status=http://schema.org/CompletedActionStatus connected=true";
        assertEquals("start" + view, last("AppIndexApi"));
        controller.pause().stop();
        assertEquals("end" + view, last("AppIndexApi"));
    }

    @Test
    public void rakutenMissionsCountUntilThePortalClaimsThem() {
        // The stored count may not be zero at start, so the checks are made relative to before.
        int before = MainActivity.getRakutenRdNotGetMissionCount();
        MainActivity.sendRakutenRdMission("stage1");
        MainActivity.sendRakutenRdMission("stage2");
        idle();
        // logAction reports the running count, e.g. before + 1 after the first mission.
        assertTrue(logs("SessionM").contains("logAction stage1 unclaimed=" + (before + 1)));
        assertEquals(before + 2, MainActivity.getRakutenRdNotGetMissionCount());
        MainActivity.showRakutenRdCenter();
        idle();
        // Opening the portal claims all before + 2 missions and resets the count to 0.
        assertEquals("presentActivity PORTAL claimed=" + (before + 2), last("SessionM"));
        assertEquals(0, MainActivity.getRakutenRdNotGetMissionCount());
    }

    @Test
    public void reviewPopupAfterFiveLaunchesReportsEachChoiceToGa() {
        // Four requests show no dialog and leave the shown state false.
        for (int i = 0; i < 4; i++) {
            MainActivity.showReviewPopup();
            idle();
        }
        assertFalse(MainActivity.isShowingReviewPopup());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        String[] labels = {"レビュー投稿（レビューする）", "レビュー投稿（断る）", "レビュー投稿（後で）"};
        for (int i = 0; i < 3; i++) {
            MainActivity.showReviewPopup();
            idle();
            assertTrue(MainActivity.isShowingReviewPopup());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(buttons[i]).performClick();
            idle();
            // Each button sends one event under the popup screen with its own label, an empty el
            // and ev=0.
            assertTrue(last("Tracker").endsWith("cd=ポップアップ t=event ec=レビュー投稿 ea=" + labels[i] + " el= ev=0"));
            assertFalse(MainActivity.isShowingReviewPopup());
            // Clears the recorded choice so the next round can show the dialog again.
            MainActivity.resetReviewStatus();
            idle();
        }
        // after "later" the 3-day remind interval still holds it back
        assertFalse(MainActivity.isShowingReviewPopup());
    }

    @Test
    public void amoadIconShowsScaledReloadsOnItsTimerAndHides() throws Exception {
        MainActivity.setVisibleAmoadIcon(true, 100, 200);
        idle();
        ViewGroup root = (ViewGroup) get(null, MainActivity.class, "mAmoadViewRoot");
        WebView icon = (WebView) get(null, MainActivity.class, "amoadWebView");
        // Margins are given on a 640-wide layout and scaled by the real screen width, truncated to
        // int, e.g. on a 1280-wide screen 100 becomes 200.
        float scale = FileUtil.getRealSize(activity).x / 640f;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(icon, root.getChildAt(0));
        assertEquals((int) (100 * scale), lp.leftMargin);
        assertEquals((int) (200 * scale), lp.topMargin);
        assertEquals("https://amoad.invalid/icon", shadowOf(icon).getLastLoadedUrl());
        // the reload timer ticks after 30 s of real time
        long end = System.currentTimeMillis() + 35000;
        // Polls in real time because the reload timer runs off the looper clock, idling each round
        // so anything it posts gets run; after 35 s it stops and the check below fails.
        while (logs("load...").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            idle();
        }
        assertEquals(1, logs("load...").size());
        MainActivity.setVisibleAmoadIcon(false, 0, 0);
        idle();
        // Hiding makes the root INVISIBLE and detaches the web view.
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertEquals(0, root.getChildCount());
    }
}
