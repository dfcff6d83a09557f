/*
 * Schedules and cancels labelled local notifications. getInstance keeps one manager on the
 * application context. setLocalPush builds a broadcast PendingIntent for LocalPushReceiver and
 * hands it to AlarmManager, and resetLocalPush looks up the same PendingIntent and cancels it.
 * Both depend on createIntent producing matching intents for the same label.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Date;

/**
 * ローカルプッシュ管理
 * ラベルごとにAlarmManagerのアラームを1つ持つ。時刻になるとLocalPushReceiverが通知を出す。
 * 同じラベルで登録し直すと前のアラームを置き換え、resetLocalPushはそのラベルだけを取り消す。
 */
public class LocalPushManager {
    private static final String TAG = "LocalPushManager";

    public static final String ACTION_LOCAL_PUSH = "jp.co.welrovan.game.LOCAL_PUSH";
    public static final String EXTRA_LABEL = "label";
    public static final String EXTRA_MESSAGE = "message";
    private static final String URI_SCHEME = "localpush";

    private static LocalPushManager instance = null;

    private Context context;

    private LocalPushManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins; the context given on later calls is ignored.
     */
    public static synchronized LocalPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPushManager(context);
        }
        return instance;
    }

    // labelのアラームをtimeMillis(エポックミリ秒)に登録する
    public void setLocalPush(String label, String message, long timeMillis) {
        Log.i(TAG, "setLocalPush: label=" + label + " message=" + message
                + " time=" + timeMillis + " (" + new Date(timeMillis) + ")");
        Intent intent = createIntent(label);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Every alarm uses request code 0, and intents differ only in their data Uri. For a label
        // that is already pending, FLAG_UPDATE_CURRENT replaces its message and am.set then
        // replaces its time.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes an absolute wall-clock time in epoch milliseconds and can wake the
        // device.
        am.set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
    }

    // labelのアラームだけを取り消す
    public void resetLocalPush(String label) {
        Log.i(TAG, "resetLocalPush: label=" + label);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, createIntent(label),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        if (pi == null) {
            Log.i(TAG, "resetLocalPush: no alarm for label=" + label);
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both the alarm and the PendingIntent are cancelled, so a later lookup for this label
        // finds nothing.
        am.cancel(pi);
        pi.cancel();
    }

    // ラベルごとにデータUriを変えて、PendingIntentをラベル単位で区別する
    private Intent createIntent(String label) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setAction(ACTION_LOCAL_PUSH);
        // Intent matching ignores extras but compares data, so the label in the Uri keeps alarms
        // apart. A null label maps to an empty part, so all null labels share one slot.
        intent.setData(Uri.fromParts(URI_SCHEME, label == null ? "" : label, null));
        intent.putExtra(EXTRA_LABEL, label);
        return intent;
    }
}
