/*
 * Wraps the VunglePub singleton. init starts it with the app id and registers the event listener.
 * The listener keeps one app-wide state and forwards the end of each ad to the
 * MovieAdFinishListener on the UI thread, and show plays an ad when one is playable. resume and
 * pause forward lifecycle calls, while destroy only removes the listeners.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import jp.co.welrovan.mistresscontract.R;

/**
 * Vungleの統括ヘルパー
 * Vungle has no zones here: one state for the app (0 ready, 1 loading, -1 failed).
 */
public class VungleHelper extends BaseHelper {

    public Activity activity;
    /**
     * The shared SDK instance is fetched once, when the helper is created.
     */
    private final VunglePub vunglePub = VunglePub.getInstance();
    private int mState = -1;
    public MovieAdFinishListener mFinishListener = null;

    public EventListener m_vungleEventListener = new EventListener() {

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.i("Vungle::", "onAdPlayableChanged(): " + isAdPlayable);
            // 再生可能なら0、次の広告の読み込み中は1
            mState = isAdPlayable ? 0 : 1;
        }

        @Override
        public void onAdStart() {
            Log.i("Vungle::", "onAdStart()");
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.e("Vungle::", "onAdUnavailable(): reason=" + reason);
            // Unavailable replaces any earlier playable state until onAdPlayableChanged fires
            // again.
            mState = -1;
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView) {
            Log.i("Vungle::", "onAdEnd(): wasSuccessfulView=" + wasSuccessfulView);

            // 広告視聴済フラグを保持
            final boolean isShown = wasSuccessfulView;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        // Reports with the req_code stored by show. Unlike the other helpers, this
                        // one never calls onCloseEndCard.
                        mFinishListener.onAdFinished(isShown, mMovieAdReqCode);
                    }
                }
            });
        }
    };

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        mFinishListener = listener;

        // 再生可能になるまでは読み込み中
        mState = 1;
        // Because mState is set before the SDK starts, getState reads 1 rather than -1 from here
        // until the first callback.
        vunglePub.init(activity, activity.getString(R.string.vungle_app_id));
        vunglePub.setEventListeners(m_vungleEventListener);
    }

    public int getState() {
        return mState;
    }

    public boolean isReady() {
        // Asks the SDK directly; mState only feeds getState.
        return vunglePub.isAdPlayable();
    }

    public void show(int req_code) {
        if (isReady()) {
            // Unlike the other helpers, show leaves mState alone, so it changes only through the
            // SDK callbacks.
            mMovieAdReqCode = req_code;
            vunglePub.playAd();
        } else {
            // 再生できない時はすぐに未視聴を通知する
            if (mFinishListener != null) {
                mFinishListener.onAdFinished(false, req_code);
            }
        }
    }

    public void resume() {
        vunglePub.onResume();
    }
    public void pause() {
        vunglePub.onPause();
    }
    public void destroy() {
        // 破棄後はコールバックを受けない
        vunglePub.clearEventListeners();
    }
}
