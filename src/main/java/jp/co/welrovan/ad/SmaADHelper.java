/*
 * Wraps one SmaAdVideo zone. init creates the video with the zone id from resources and starts the
 * first load. The listener turns load results into mState and forwards finish and end-card events
 * to the MovieAdFinishListener on the UI thread. show plays the loaded ad or reports a failure at
 * once. Each end-card close starts the next load, so one ad is played per load.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import jp.co.welrovan.mistresscontract.R;
import jp.gmotech.smaad.video.ad.SmaAdVideo;
import jp.gmotech.smaad.video.ad.SmaAdVideoListener;

/**
 * SMAADの統括ヘルパー
 * One zone: state 0 ready, 1 loading, -1 failed. The next ad is loaded after the end card closes.
 */
public class SmaADHelper extends BaseHelper {

    public Activity activity;
    private SmaAdVideo mVideo = null;
    /**
     * Stays -1 until init calls load.
     */
    private int mState = -1;
    public MovieAdFinishListener mFinishListener = null;

    public SmaAdVideoListener m_smaadListener = new SmaAdVideoListener() {

        @Override
        public void onLoaded() {
            Log.i("SMAAD::", "onLoaded()");
            mState = 0;
        }

        @Override
        public void onFailed(String reason) {
            Log.e("SMAAD::", "onFailed(): reason=" + reason);
            mState = -1;
        }

        @Override
        public void onVideoFinished(boolean completed) {
            Log.i("SMAAD::", "onVideoFinished(): completed=" + completed);

            // 広告視聴済フラグを保持
            final boolean isShown = completed;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        // Uses the mMovieAdReqCode stored by the last successful show.
                        // onVideoFinished and onEndCardClosed post separately, so onAdFinished and
                        // onCloseEndCard reach the listener as two UI-thread tasks.
                        mFinishListener.onAdFinished(isShown, mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onEndCardClosed() {
            Log.i("SMAAD::", "onEndCardClosed()");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
            // 次の広告を読み込む
            load();
        }
    };

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        mFinishListener = listener;

        mVideo = new SmaAdVideo(activity, activity.getString(R.string.smaad_zone_id));
        mVideo.setListener(m_smaadListener);
        load();
    }

    private void load() {
        // 読み込み完了までは読み込み中
        mState = 1;
        mVideo.load();
    }

    public int getState() {
        return mState;
    }

    public boolean isReady() {
        // The null check covers calls made before init; readiness comes from the SDK, not from
        // mState.
        return mVideo != null && mVideo.isLoaded();
    }

    public void show(int req_code) {
        if (isReady()) {
            mMovieAdReqCode = req_code;
            // 表示した広告は使い切り。閉じるまでは読み込み中の扱い
            mState = 1;
            mVideo.show();
        } else {
            // 表示できない時はすぐに未視聴を通知する
            if (mFinishListener != null) {
                mFinishListener.onAdFinished(false, req_code);
            }
        }
    }
}
