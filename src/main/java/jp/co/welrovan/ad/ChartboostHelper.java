/*
 * Wraps the Chartboost SDK for one activity. init starts the SDK and registers the delegate, and
 * the lifecycle methods forward to the SDK. cacheAd and show request and display ads per location,
 * while the delegate callbacks update the per-location state map and notify the
 * MovieAdFinishListener. show stores the request code and clears mCompleted, the completion
 * callback sets mCompleted, and the close callback reports it with that code before recaching.
 * init must run before any other method, because they all use activity and mRewardLocation.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;
import java.util.Map;

import jp.co.welrovan.mistresscontract.R;

/**
 * Chartboostの統括ヘルパー
 * The reward-movie location is a rewarded video; every other location is an interstitial.
 * State per location: -1 until cacheAd is called (or after a failure), 1 while caching, 0 cached.
 * A closed ad reports onCloseEndCard and its location is cached again.
 */
public class ChartboostHelper extends BaseHelper {

    public Activity activity;
    private String mRewardLocation;
    /**
     * Holds the state of each location; a key that is absent reads as -1 through getState.
     */
    private Map<String, Integer> mState = new HashMap<String, Integer>();
    private boolean mCompleted = false;   // 表示中の動画を最後まで視聴したか
    public MovieAdFinishListener mFinishListener = null;

    public ChartboostDelegate m_chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i("Chartboost::", "didCacheRewardedVideo(): location=" + location);
            mState.put(location, 0);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, String error) {
            Log.e("Chartboost::", "didFailToLoadRewardedVideo(): location=" + location + " error=" + error);
            mState.put(location, -1);
        }

        @Override
        public void didCompleteRewardedVideo(String location) {
            Log.i("Chartboost::", "didCompleteRewardedVideo(): location=" + location);
            mCompleted = true;
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i("Chartboost::", "didCloseRewardedVideo(): location=" + location);

            // 広告視聴済フラグを保持
            final boolean isShown = mCompleted;
            // isShown is captured now, so the posted runnable reports the value at close time even
            // if mCompleted changes before it runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onAdFinished(isShown, mMovieAdReqCode);
                        // For a rewarded video, onAdFinished always comes before onCloseEndCard,
                        // and both are skipped when no listener is set.
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
            // Recaching puts the location back to 1 until didCache or didFailToLoad arrives. It
            // runs in the callback itself, not on the UI thread.
            cacheAd(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i("Chartboost::", "didCacheInterstitial(): location=" + location);
            mState.put(location, 0);
        }

        @Override
        public void didFailToLoadInterstitial(String location, String error) {
            Log.e("Chartboost::", "didFailToLoadInterstitial(): location=" + location + " error=" + error);
            mState.put(location, -1);
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.i("Chartboost::", "didCloseInterstitial(): location=" + location);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        mFinishListener.onCloseEndCard();
                    }
                }
            });
            // An interstitial reports only onCloseEndCard, never onAdFinished.
            cacheAd(location);
        }
    };

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        mFinishListener = listener;
        // mRewardLocation decides, in isReady, cacheAd and show, whether a location uses the
        // rewarded-video or the interstitial calls.
        mRewardLocation = activity.getString(R.string.chartboost_location_reward_movie);

        Chartboost.startWithAppId(activity,
                activity.getString(R.string.chartboost_app_id),
                activity.getString(R.string.chartboost_app_signature));
        // The delegate is registered right after startWithAppId, so from then on the cache
        // callbacks update mState.
        Chartboost.setDelegate(m_chartboostDelegate);
        Chartboost.onCreate(activity);
    }

    public void start() {
        Chartboost.onStart(activity);
    }
    public void resume() {
        Chartboost.onResume(activity);
    }
    public void pause() {
        Chartboost.onPause(activity);
    }
    public void stop() {
        Chartboost.onStop(activity);
    }
    public void destroy() {
        Chartboost.onDestroy(activity);
    }

    public int getState(String location) {
        // 一度もキャッシュしていない場所は -1
        Integer state = mState.get(location);
        // A location never passed to cacheAd gives null here and so reads -1, the same as a failed
        // load.
        return (state == null) ? -1 : state.intValue();
    }

    /**
     * Reads the SDK's own cache status rather than mState, so the two can differ; for example,
     * mState is 1 right after show.
     */
    public boolean isReady(String location) {
        if (location.equals(mRewardLocation)) {
            return Chartboost.hasRewardedVideo(location);
        }
        return Chartboost.hasInterstitial(location);
    }

    public void cacheAd(String location) {
        // キャッシュ完了までは読み込み中
        mState.put(location, 1);
        if (location.equals(mRewardLocation)) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    public void show(String location, int req_code) {
        boolean isReward = location.equals(mRewardLocation);
        // When the ad is not ready, the request code is not stored. An interstitial then ends
        // silently, while a rewarded video reports onAdFinished(false) at once with the caller's
        // req_code.
        if (!isReady(location)) {
            // 表示できない時、動画はすぐに未視聴を通知する
            Log.w("Chartboost::", "show(): not ready location=" + location);
            if (isReward && mFinishListener != null) {
                mFinishListener.onAdFinished(false, req_code);
            }
            return;
        }
        // Stored so that the close callback can report which request this ad served.
        mMovieAdReqCode = req_code;
        // 表示した広告は使い切り。閉じた後に再キャッシュする
        mState.put(location, 1);
        if (isReward) {
            // Cleared before playing, so a completion left over from an earlier video does not
            // count for this one.
            mCompleted = false;
            Chartboost.showRewardedVideo(location);
        } else {
            Chartboost.showInterstitial(location);
        }
    }
}
