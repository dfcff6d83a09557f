/*
 * Tests, under Robolectric, how MainActivity's static bridge calls place, stack, link and remove
 * web pages. Local asset pages are opened under a tag by ServiceRequestLocalLeft or
 * ServiceRequestLocalCenter, checked by ServiceExist and closed by ServiceRemove. The test reads
 * these pages back by tag from the activity's static mWebViews map, while the recommend and reward
 * pages are found as the last child of the content view. Every bridge call is followed by idle()
 * before anything is checked, and Back is sent as a down and up pair whose up result counts as
 * handled.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280 px: scale 2.25
public class WebViewTest extends GameTestBase {

    @SuppressWarnings("unchecked")
    private static WebView local(int tag) throws Exception {
        Field f = MainActivity.class.getDeclaredField("mWebViews");
        f.setAccessible(true);
        return ((Map<Integer, WebView>) f.get(null)).get(tag);
    }

    /**
     * The page added last is the content view's last child, so it is the one on top; anything
     * other than a WebView there gives null.
     */
    private WebView topView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Object v = content.getChildAt(content.getChildCount() - 1);
        return v instanceof WebView ? (WebView) v : null;
    }

    /**
     * Returns whether the up event was handled and ignores the down event's result; the looper
     * runs before returning, so any work the key queued on the main looper is done before the
     * caller checks.
     */
    private boolean back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return handled;
    }

    private String opened() {
        // Takes the next started intent off Robolectric's queue, so each intent is reported once;
        // null means nothing more was started.
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void localViewsArePlacedStackedAndRemoved() throws Exception {
        // At scale 2.25 the left page's x 10, y 40, width 300 and height 50 become margins 22 and
        // 90 and a size of 675 by 112, with fractions dropped, as asserted below.
        MainActivity.ServiceRequestLocalLeft("help", 10, 40, 300, 50, 1);
        idle();
        WebView left = local(1);
        left.setBottom(112); // Robolectric lays out no WebView: give it its height
        MainActivity.ServiceRequestLocalCenter("info", 0, -40, 100, 20, 2);
        idle();
        assertEquals(1, MainActivity.ServiceExist(1));
        assertEquals(1, MainActivity.ServiceExist(2));
        assertEquals(0, MainActivity.ServiceExist(3));
        assertEquals("file:///android_asset/help.html", shadowOf(left).getLastLoadedUrl());
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) left.getLayoutParams();
        // The bottom margin of -112 is minus the left page's height while the center page is open.
        assertEquals(Arrays.asList(22, 90, 675, 112, -112),
                Arrays.asList(l.leftMargin, l.topMargin, l.width, l.height, l.bottomMargin));
        WebView center = local(2);
        assertEquals("file:///android_asset/info.html", shadowOf(center).getLastLoadedUrl());
        LinearLayout.LayoutParams c = (LinearLayout.LayoutParams) center.getLayoutParams();
        // The center page's width 100 and height 20 scale to 225 and 45 in the same way.
        assertEquals(Arrays.asList(22, 550, 225, 45),
                Arrays.asList(c.leftMargin, c.topMargin, c.width, c.height));

        // Removing tag 2 must detach that view and leave tag 1 open; the left page's bottom margin
        // is then expected back at 0.
        MainActivity.ServiceRemove(2);
        idle();
        assertEquals(0, MainActivity.ServiceExist(2));
        assertEquals(1, MainActivity.ServiceExist(1));
        assertNull(center.getParent());
        assertEquals(0, ((LinearLayout.LayoutParams) left.getLayoutParams()).bottomMargin);
    }

    @Test
    public void localViewLinks() throws Exception {
        MainActivity.ServiceRequestLocalLeft("help", 0, 0, 320, 50, 1);
        MainActivity.ServiceRequestLocalCenter("info", 0, 0, 320, 50, 2);
        idle();
        WebView left = local(1);
        WebViewClient leftClient = shadowOf(left).getWebViewClient();
        assertTrue(leftClient.shouldOverrideUrlLoading(left, "native://example.com/a"));
        assertEquals("android.intent.action.VIEW http://example.com/a", opened());
        assertTrue(leftClient.shouldOverrideUrlLoading(left, "natives://example.com/b"));
        assertEquals("android.intent.action.VIEW https://example.com/b", opened());
        // An asset link returns false, so the WebView loads it itself, and the null from opened()
        // shows that no screen was started.
        assertFalse(leftClient.shouldOverrideUrlLoading(left, "file:///android_asset/next.html"));
        assertNull(opened());

        WebView center = local(2);
        WebViewClient centerClient = shadowOf(center).getWebViewClient();
        assertTrue(centerClient.shouldOverrideUrlLoading(center, "natives://example.com/c"));
        assertEquals("android.intent.action.VIEW https://example.com/c", opened());
        // The center page also sends a plain https link out to the browser.
        assertTrue(centerClient.shouldOverrideUrlLoading(center, "https://example.com/d"));
        assertEquals("android.intent.action.VIEW https://example.com/d", opened());
    }

    @Test
    public void recommendPageGoesBackThenClosesOnBack() {
        MainActivity.showRecmWebView("https://example.com/recm");
        idle();
        WebView page = topView();
        assertEquals("https://example.com/recm", shadowOf(page).getLastLoadedUrl());
        // Two history entries let the page go back once before Back closes it.
        shadowOf(page).pushEntryToHistory("https://example.com/recm");
        shadowOf(page).pushEntryToHistory("https://example.com/recm/2");

        // The first Back steps back in the page's history and leaves the page shown.
        assertTrue(back());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(RecmWebView.is_show);
        // The second Back closes the page instead: it leaves its parent and the game view is
        // logged as shown.
        assertTrue(back());
        assertFalse(RecmWebView.is_show);
        assertNull(page.getParent());
        assertEquals(Arrays.asList("game view shown"), logs("Cocos2dxActivity"));

        // With no page open, Back reaches the game, and both events are logged with keyCode 4
        // (KEYCODE_BACK) and actions 0 and 1 (ACTION_DOWN and ACTION_UP).
        back();
        assertEquals(Arrays.asList("game view shown", "key to the game: keyCode=4 action=0",
                "key to the game: keyCode=4 action=1"), logs("Cocos2dxActivity"));
    }

    @Test
    public void rewardPageReportsItsLinksAndSwallowsBack() {
        MainActivity.showRewardWebView("https://example.com/reward");
        idle();
        WebView page = topView();
        assertEquals("https://example.com/reward", shadowOf(page).getLastLoadedUrl());
        // The reward page consumes Back: it stays shown and no key reaches the game, so the
        // Cocos2dxActivity log still holds a single line.
        assertTrue(back());
        assertTrue(RewardWebView.is_show);
        assertEquals(1, logs("Cocos2dxActivity").size());

        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "reward://reload"));
        assertTrue(client.shouldOverrideUrlLoading(page, "reward://download"));
        assertTrue(client.shouldOverrideUrlLoading(page, "reward://complete"));
        // Any other link returns false and so loads inside the page.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/other"));
        assertTrue(RewardWebView.is_show);
        assertTrue(client.shouldOverrideUrlLoading(page, "reward://close"));
        assertFalse(RewardWebView.is_show);
        assertNull(page.getParent());
        assertEquals(Arrays.asList("onReloadFromRewardWebView()", "onGotoDLPageFromRewardWebView()",
                "onRewardCompleteFromRewardWebView()", "onCloseFromRewardWebView()"), nativeCalls());
    }
}
