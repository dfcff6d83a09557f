/*
 * A small working replacement for the hotchemi.android.rate UI library, written for this project
 * (no registry serves it). It counts launches (monitor()), keeps the install date, the remind date
 * and the agree flag in SharedPreferences, and shows a three-button review dialog when the
 * conditions are met: positive = rate now (opens the store page), neutral = remind later,
 * negative = no thanks. Each press is reported to the OnClickButtonListener.
 */
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class AppRate {
    private static final String TAG = "AppRate";

    static final String PREF_NAME = "app_rate";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_REMIND_DATE = "remind_date";
    static final String KEY_AGREE_SHOW_DIALOG = "agree_show_dialog";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static AppRate singleton = null;

    private final Context context;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showNeutralButton = true;
    private boolean isDebug = false;
    private OnClickButtonListener listener = null;

    private AppRate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppRate with(Context context) {
        if (singleton == null) {
            synchronized (AppRate.class) {
                if (singleton == null) {
                    singleton = new AppRate(context);
                }
            }
        }
        return singleton;
    }

    public AppRate setInstallDays(int installDays) {
        Log.d(TAG, "setInstallDays: " + installDays);
        this.installDays = installDays;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        Log.d(TAG, "setLaunchTimes: " + launchTimes);
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        Log.d(TAG, "setRemindInterval: " + remindInterval);
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setShowNeutralButton(boolean showNeutralButton) {
        Log.d(TAG, "setShowNeutralButton: " + showNeutralButton);
        this.showNeutralButton = showNeutralButton;
        return this;
    }

    public AppRate setDebug(boolean isDebug) {
        Log.d(TAG, "setDebug: " + isDebug);
        this.isDebug = isDebug;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        Log.d(TAG, "setOnClickButtonListener: " + listener);
        this.listener = listener;
        return this;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // 起動を1回数える。初回は導入日を記録する
    public void monitor() {
        SharedPreferences p = prefs();
        SharedPreferences.Editor e = p.edit();
        long installDate = p.getLong(KEY_INSTALL_DATE, 0);
        if (installDate == 0) {
            installDate = System.currentTimeMillis();
            e.putLong(KEY_INSTALL_DATE, installDate);
        }
        int count = p.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        e.putInt(KEY_LAUNCH_TIMES, count);
        e.apply();
        Log.i(TAG, "monitor: launch_times=" + count + " install_date=" + installDate);
    }

    // 条件を満たす(またはデバッグ)ならダイアログを出す。出したらtrue
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        AppRate rate = with(activity);
        boolean show = rate.isDebug || rate.shouldShowRateDialog();
        Log.i(TAG, "showRateDialogIfMeetsConditions: show=" + show);
        if (show) {
            rate.showRateDialog(activity);
        }
        return show;
    }

    // 同意フラグがtrue、起動回数、導入からの日数、リマインドからの日数がすべて条件以上
    public boolean shouldShowRateDialog() {
        SharedPreferences p = prefs();
        long now = System.currentTimeMillis();
        boolean agree = p.getBoolean(KEY_AGREE_SHOW_DIALOG, true);
        int count = p.getInt(KEY_LAUNCH_TIMES, 0);
        long installDate = p.getLong(KEY_INSTALL_DATE, now);
        long remindDate = p.getLong(KEY_REMIND_DATE, 0); // 0: リマインド未選択
        boolean result = agree
                && count >= launchTimes
                && now - installDate >= installDays * DAY_MILLIS
                && now - remindDate >= remindInterval * DAY_MILLIS;
        Log.i(TAG, "shouldShowRateDialog: " + result + " agree=" + agree
                + " launch_times=" + count + "/" + launchTimes
                + " install_date=" + installDate + " installDays=" + installDays
                + " remind_date=" + remindDate + " remindInterval=" + remindInterval);
        return result;
    }

    // 「いいえ」や「評価する」の後でも、もう一度聞けるようにする
    public void clearAgreeShowDialog() {
        Log.i(TAG, "clearAgreeShowDialog");
        prefs().edit().putBoolean(KEY_AGREE_SHOW_DIALOG, true).apply();
    }

    private void showRateDialog(final Activity activity) {
        Log.i(TAG, "showRateDialog");
        // The title, message and button texts are fixed Japanese strings here. hotchemi's
        // AndroidRate takes them from string resources that an app can override.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("アプリの評価")
                .setMessage("楽しんでいただけましたら、ストアで評価をお願いします。")
                .setCancelable(false)
                .setPositiveButton("評価する", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "button: positive (rate now) which=" + which);
                        String url = "market://details?id=" + activity.getPackageName();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            Log.i(TAG, "open store: " + url);
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "no store app: " + url);
                        }
                        prefs().edit().putBoolean(KEY_AGREE_SHOW_DIALOG, false).apply();
                        report(which);
                    }
                })
                .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "button: negative (no thanks) which=" + which);
                        prefs().edit().putBoolean(KEY_AGREE_SHOW_DIALOG, false).apply();
                        report(which);
                    }
                });
        if (showNeutralButton) {
            builder.setNeutralButton("後で", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long now = System.currentTimeMillis();
                    Log.i(TAG, "button: neutral (remind later) which=" + which + " remind_date=" + now);
                    prefs().edit().putLong(KEY_REMIND_DATE, now).apply();
                    report(which);
                }
            });
        }
        builder.create().show();
    }

    private void report(int which) {
        if (listener != null) {
            listener.onClickButton(which);
        }
    }
}
