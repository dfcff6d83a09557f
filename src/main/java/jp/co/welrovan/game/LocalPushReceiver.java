/*
 * Receives the alarm broadcast, reads the label and message extras, and posts a notification
 * titled with the app's label. Tapping it opens MainActivity. On Android O and later it first
 * creates the channel the builder needs.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * ローカルプッシュの受信: メッセージを通知に出す。通知をタップするとMainActivityを開く。
 * (マニフェストに exported=false で登録する)
 */
public class LocalPushReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalPushReceiver";

    public static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String label = intent.getStringExtra(LocalPushManager.EXTRA_LABEL);
        String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
        Log.i(TAG, "onReceive: label=" + label + " message=" + message);

        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // タップでMainActivityを開く
        Intent open = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses
        // MainActivity when it is already on top.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // Creating a channel whose id already exists leaves that channel in place, so this runs on
        // every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // ラベルごとに別の通知にする
        int id = label == null ? 0 : label.hashCode();
        nm.notify(id, builder.build());
        Log.i(TAG, "notified: id=" + id + " title=" + title + " text=" + message);
    }
}
