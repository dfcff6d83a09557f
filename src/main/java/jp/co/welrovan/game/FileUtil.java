/*
 * Keeps a fallback Context set through setContext and reads the real display size from the
 * WindowManager. The fallback is used when the caller passes null.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;

/**
 * 端末情報などのユーティリティ
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private static Context context = null;

    public static void setContext(Context c) {
        context = c;
    }

    // 画面の実サイズ(ナビゲーションバー等を含む)を返す
    public static Point getRealSize(Context c) {
        // If null is passed and setContext was never called, c stays null and getSystemService
        // throws.
        if (c == null) {
            c = context;
        }
        Point point = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        Log.d(TAG, "getRealSize: " + point.x + "x" + point.y);
        return point;
    }
}
