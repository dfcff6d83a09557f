/*
 * Wraps the maio video SDK for four zones: a priority and a normal zone for ticket pieces, and a
 * priority and a normal zone for side stories. init marks each zone as not ready in state 1 and
 * starts the SDK with the shared listener. The listener's onChangedCanShow then tracks each zone's
 * readiness and state. show plays a zone only when its last reported readiness is true, and
 * onFinishedAd reports the result on the UI thread with the request code that show stored.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrovan.mistresscontract.R;
import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Maioの統括ヘルパー
 */
public class MaioHelper extends BaseHelper {

    public Activity activity;
    /**
     * The last canShow value the SDK reported for each zone. isReady returns exactly this value,
     * so it decides whether show plays an ad.
     */
    private Map<String, Boolean> old_isReady = new HashMap<String, Boolean>();
    /**
     * State per zone: 0 when the zone can show, 1 while loading, and -1 after onFailed names the
     * zone.
     */
    private Map<String, Integer> mState = new HashMap<String, Integer>();
    private List<String> zoneIdList = new ArrayList<String>();
    public MovieAdFinishListener mFinishListener = null;
    public final int MAIO_RELOAD_TIMEOUT = 60;  // 再読込時間

    /**
     * Builds a debug text with the media id and all four zone ids, one per line, under a Maio
     * header.
     */
    public static String getIdStrings(Activity activity) {
        // 広告ID:用
        StringBuilder builder = new StringBuilder();
        builder.append("Maio:\n");
        builder.append("  media_id=" + activity.getString(R.string.maio_media_id) + "\n");
        builder.append("  欠片用(優先)zone_id=" + activity.getString(R.string.maio_priority_zone_id_ticket_piece) + "\n");
        builder.append("  外伝用(優先)zone_id=" + activity.getString(R.string.maio_priority_zone_id_sidestory_piece) + "\n");
        builder.append("  欠片用(通常)zone_id=" + activity.getString(R.string.maio_zone_id_ticket_piece) + "\n");
        builder.append("  外伝用(通常)zone_id=" + activity.getString(R.string.maio_zone_id_sidestory_piece) + "\n");
        return builder.toString();
    }

    public MaioHelper() {
    }

    public void setState(String target_zone_id, int state) {
        mState.put(target_zone_id, state);
    }
    public int getState(String target_zone_id) {
        // The zone must have an entry from init or setState, because the stored Integer is unboxed
        // directly.
        return mState.get(target_zone_id).intValue();
    }

    public MaioAdsListener m_maioAdsListener = new MaioAdsListener() {

        @Override
        public void onClosedAd(String zoneEid) {
            super.onClosedAd(zoneEid);
            Log.i("Maio::", "onCloseAd(): id=" + zoneEid);
        }

        @Override
        public void onChangedCanShow(String zoneEid, boolean newValue) {
            super.onChangedCanShow(zoneEid, newValue);
            Log.i("Maio::", "onChangedCanShow(): id=" + zoneEid + " state=" + newValue);

            // Zone ids that are null or not registered by init are ignored, so only the four known
            // zones get a state.
            if (zoneEid != null && old_isReady.containsKey(zoneEid)) {
                // Example: a zone last seen ready that now reports false goes back to 1. A true
                // always sets 0, and a false after a false leaves the state as it is.
                if (old_isReady.get(zoneEid) && !newValue) {
                    // ZONEを読み込んでOKの時がある。
                    // 読み込み中(表示中以外)の時は読み込み中の状態にしたい
                    mState.put(zoneEid, 1);
                } else if (newValue) {
                    // 読み込みOKの状態になった時は0
                    mState.put(zoneEid, 0);
                }
                // availableがfalseになった場合はそのままでいい。1か2でいい
                old_isReady.put(zoneEid, newValue);
            }
        }

        @Override
        public void onClickedAd(String zoneEid) {
            super.onClickedAd(zoneEid);
        }

        @Override
        public void onOpenAd(String zoneEid) {
            super.onOpenAd(zoneEid);
        }

        @Override
        public void onStartedAd(String zoneEid) {
            super.onStartedAd(zoneEid);
        }

        @Override
        public void onFailed(FailNotificationReason reason, String zoneEid) {
            super.onFailed(reason, zoneEid);
            if (zoneEid == null) {
                Log.e("Maio::", "onFailed(): id=(null) reason=" + reason.name());
            } else {
                Log.e("Maio::", "onFailed(): id=" + zoneEid + " reason=" + reason.name());
                // Only the state is set to -1 here. old_isReady is left as it was, so isReady and
                // show do not change until onChangedCanShow reports again.
                setState(zoneEid, -1);
            }
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneEid) {
            super.onFinishedAd(playtime, skipped, duration, zoneEid);
            Log.i("Maio::", "onFinishedAd(): skipped="+skipped);

            // 広告視聴済フラグを保持
            final boolean isShown = !skipped;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        // Passes the request code stored by the last show call that actually
                        // played an ad.
                        mFinishListener.onAdFinished(isShown, mMovieAdReqCode);
                    }
                }
            });
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            Log.i("Maio::", "onInitialized()");
        }
    };

    public List<String> init(Activity activity, MovieAdFinishListener listener) {

        this.activity = activity;
        mFinishListener = listener;

        zoneIdList.add(activity.getString(R.string.maio_priority_zone_id_ticket_piece));    // 0: 欠片用(優先)
        zoneIdList.add(activity.getString(R.string.maio_priority_zone_id_sidestory_piece)); // 1: 外伝用(優先)
        zoneIdList.add(activity.getString(R.string.maio_zone_id_ticket_piece));    // 2: 欠片用
        zoneIdList.add(activity.getString(R.string.maio_zone_id_sidestory_piece)); // 3: 外伝用
        for(int i=0; i<zoneIdList.size(); i++){
            old_isReady.put(zoneIdList.get(i), false);
            mState.put(zoneIdList.get(i), 1);
        }

        // init must run before show or isReady, because those look up zones that only exist after
        // the loop above has run.
        MaioAds.init(activity, activity.getString(R.string.maio_media_id), m_maioAdsListener);

        // Indexes 0 and 1 are the priority ticket-piece and side-story zones, and 2 and 3 the
        // normal ones.
        return zoneIdList;
    }

    public void resume() {
    }
    public void pause() {
    }

    public void show(String target_zone_id, int req_code) {
        // The decision uses the canShow value recorded by the listener, not the state map. A zone
        // in state -1 can still play if its last canShow value was true.
        if(isReady(target_zone_id)){
            mMovieAdReqCode = req_code;
            MaioAds.show(target_zone_id);
        } else {
            if(mFinishListener != null){
                mFinishListener.onAdFinished(false, req_code);
            }
        }
    }

    public boolean isReady(String target_zone_id) {
        // The zone must be one registered by init, because the stored Boolean is unboxed directly.
        return old_isReady.get(target_zone_id);
    }
}
