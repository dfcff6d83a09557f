/*
 * Stand-in for the AID ad SDK's controller: nothing is fetched. showDialog shows an AlertDialog
 * holding a plain placeholder ad (a colored image for POPUP_IMAGE, the text "AD" for PLAIN_TEXT).
 * ON_DEMAND has a close button (negative). ON_EXIT has a quit button (positive,
 * AlertDialog.BUTTON_POSITIVE, id android.R.id.button1) that calls
 * dialogQuitButtonWasClicked(dialog, quitButton), and a cancel button (negative) that closes it.
 */
package jp.co.fullspeed.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdController {
    private static final String TAG = "AdController";

    public enum CreativeStyle {
        POPUP_IMAGE,
        PLAIN_TEXT
    }

    public enum DialogType {
        ON_DEMAND,
        ON_EXIT
    }

    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle creativeStyle = CreativeStyle.POPUP_IMAGE;
    private boolean preloading;
    private AlertDialog dialog;

    public AdController(String mediaCode, Activity activity) {
        this.mediaCode = mediaCode;
        this.activity = activity;
        Log.d(TAG, "AdController mediaCode=" + mediaCode);
    }

    /** 終了ボタンが押されたとき。既定ではダイアログを閉じてアクティビティを終える */
    protected void dialogQuitButtonWasClicked(Dialog dialog, View quitButton) {
        dialog.dismiss();
        activity.finish();
    }

    public void setCreativeStyle(CreativeStyle style) {
        Log.d(TAG, "setCreativeStyle " + style + " mediaCode=" + mediaCode);
        this.creativeStyle = style;
    }

    public void startPreloading() {
        Log.d(TAG, "startPreloading mediaCode=" + mediaCode);
        preloading = true;
    }

    public void stopPreloading() {
        Log.d(TAG, "stopPreloading mediaCode=" + mediaCode);
        preloading = false;
    }

    public boolean isDialogShown() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(DialogType type) {
        Log.d(TAG, "showDialog " + type + " style=" + creativeStyle + " mediaCode=" + mediaCode);

        View ad;
        if (creativeStyle == CreativeStyle.PLAIN_TEXT) {
            TextView text = new TextView(activity);
            text.setText("AD");
            ad = text;
        } else {
            ImageView image = new ImageView(activity);
            image.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            image.setMinimumWidth(300);
            image.setMinimumHeight(250);
            ad = image;
        }

        DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                Log.d(TAG, "close clicked mediaCode=" + mediaCode);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(ad);
        if (type == DialogType.ON_EXIT) {
            // 押下はダイアログ表示後に差し替える(自動で閉じないように)
            builder.setPositiveButton("終了", null);
            builder.setNegativeButton("キャンセル", close);
        } else {
            builder.setNegativeButton("閉じる", close);
        }
        final AlertDialog shown = builder.create();
        dialog = shown;
        shown.show();

        if (type == DialogType.ON_EXIT) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "quit clicked mediaCode=" + mediaCode);
                    dialogQuitButtonWasClicked(shown, v);
                }
            });
        }
    }
}
