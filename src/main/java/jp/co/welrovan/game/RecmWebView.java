/*
 * Shows a full-screen WebView over the game and walks its history on back. loadurl opens or reuses
 * the view on the UI thread and sets is_show. goBack steps back in history or calls close, which
 * removes and destroys the view. open and remove are shared with RewardWebView, which keeps a
 * WebView of its own.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 解説に表示するリコメンドWebView
 * ゲームの上に全画面で表示し、戻るキー(MainActivity.dispatchKeyEvent)で履歴を戻る。
 * 戻る履歴が無ければ閉じる。
 */
public class RecmWebView {
    private static final String TAG = "RecmWebView";

    // 表示中ならtrue (MainActivityが戻るキーの処理で参照する)
    public static boolean is_show = false;

    /**
     * Null whenever nothing is shown; loadurl sets it only on the UI thread.
     */
    private static WebView webView = null;

    // URLを全画面WebViewで表示する (表示中なら同じWebViewで読み込む)
    public static void loadurl(final Activity activity, final String url) {
        Log.i(TAG, "loadurl: " + url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // リンクはこのWebView内で開く
                webView = open(activity, webView, new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                        return false;
                    }
                });
                webView.loadUrl(url);
                is_show = true;
                Log.i(TAG, "shown: " + url);
            }
        });
    }

    // 履歴を戻る。戻れなければ閉じる (UIスレッドから呼ぶ)
    public static void goBack() {
        if (webView == null) {
            Log.i(TAG, "goBack: not shown");
            is_show = false;
            return;
        }
        if (webView.canGoBack()) {
            Log.i(TAG, "goBack: back in history");
            webView.goBack();
        } else {
            close();
        }
    }

    // WebViewを取り除く
    private static void close() {
        Log.i(TAG, "close");
        remove(webView);
        webView = null;
        is_show = false;
    }

    // 全画面WebViewを用意する。同じActivityで作ったものは使い回す (RewardWebViewと共用)
    static WebView open(Activity activity, WebView webView, WebViewClient client) {
        // A view whose context is a different Activity is replaced by a new one added to this
        // Activity.
        if (webView == null || webView.getContext() != activity) {
            webView = new WebView(activity);
            // JavaScript is enabled for every page loaded in the view.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(client);
            activity.addContentView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return webView;
    }

    // WebViewを画面から外して破棄する (RewardWebViewと共用)
    static void remove(WebView webView) {
        // getParent is null if the view was never attached; destroy still runs in that case.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }
}
