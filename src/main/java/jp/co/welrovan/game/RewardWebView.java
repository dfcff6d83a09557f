/*
 * Shows a full-screen WebView for a reward page and turns clicks on four fixed reward URLs into
 * calls on MainActivity. loadurl creates or reuses the view through RecmWebView.open, with a
 * client that sends every link through handleUrl. Only the close URL removes the view.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * リワードに表示するリコメンドWebView
 * ゲームの上に全画面で表示する。ページ内の次の固定URLへのリンクでゲームへ通知する。
 *   reward://close    : 閉じる -> MainActivity.onCloseFromRewardWebView()
 *   reward://reload   : 再読み込み要求 -> MainActivity.onReloadFromRewardWebView()
 *   reward://download : ダウンロードページへ -> MainActivity.onGotoDLPageFromRewardWebView()
 *   reward://complete : 報酬加算 -> MainActivity.onRewardCompleteFromRewardWebView()
 * 閉じるのはcloseだけで、他の3つではページは開いたまま。
 * 表示中の戻るキーはMainActivityが握りつぶす。
 */
public class RewardWebView {
    private static final String TAG = "RewardWebView";

    public static final String URL_CLOSE = "reward://close";
    public static final String URL_RELOAD = "reward://reload";
    public static final String URL_DOWNLOAD = "reward://download";
    public static final String URL_COMPLETE = "reward://complete";

    // 表示中ならtrue (MainActivityが戻るキーの処理で参照する)
    public static boolean is_show = false;

    private static WebView webView = null;

    // URLを全画面WebViewで表示する (表示中なら同じWebViewで読み込む)
    public static void loadurl(final Activity activity, final String url) {
        Log.i(TAG, "loadurl: " + url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The client is applied only when open builds a new view; a reused view keeps the
                // client it was created with.
                webView = RecmWebView.open(activity, webView, new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                        return handleUrl(url);
                    }
                });
                webView.loadUrl(url);
                is_show = true;
                Log.i(TAG, "shown: " + url);
            }
        });
    }

    // 固定URLならゲームへ通知してtrue、それ以外のリンクはWebView内で開く(false)
    private static boolean handleUrl(String url) {
        // The match is exact, so a URL with a trailing slash or a query string matches none of
        // these and loads in the view.
        if (url.equals(URL_CLOSE)) {
            Log.i(TAG, "close");
            // The view is removed before MainActivity is told, so is_show is already false when
            // onCloseFromRewardWebView runs.
            close();
            MainActivity.onCloseFromRewardWebView();
            return true;
        } else if (url.equals(URL_RELOAD)) {
            Log.i(TAG, "reload");
            MainActivity.onReloadFromRewardWebView();
            return true;
        } else if (url.equals(URL_DOWNLOAD)) {
            Log.i(TAG, "download");
            MainActivity.onGotoDLPageFromRewardWebView();
            return true;
        } else if (url.equals(URL_COMPLETE)) {
            Log.i(TAG, "complete");
            MainActivity.onRewardCompleteFromRewardWebView();
            return true;
        }
        // Returning false lets the WebView load ordinary links itself.
        return false;
    }

    // WebViewを取り除く
    private static void close() {
        // The null check lets close run again after the view is gone without touching a destroyed
        // view.
        if (webView != null) {
            RecmWebView.remove(webView);
            webView = null;
        }
        is_show = false;
    }
}
