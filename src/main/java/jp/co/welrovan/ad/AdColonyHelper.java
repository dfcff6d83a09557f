/*
 * Wraps the AdColony video SDK for two zones, one for ticket pieces and one for side stories,
 * whose ids come from string resources. init registers the zones, marks each as not ready in state
 * 1, configures the SDK and adds the availability listener. From then on the listener sets a
 * zone's state to 0 when it becomes playable and back to 1 when it stops. show plays a zone's V4VC
 * ad only when it is ready, and the ad listener later reports on the UI thread whether the ad was
 * shown.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrovan.mistresscontract.R;

/**
 * Ad Colonyの統括ヘルパー
 */
public class AdColonyHelper extends BaseHelper {

    private Activity activity;
    /**
     * State per zone id: 0 once the SDK reports the zone available and 1 while loading. init sets
     * 1 for each zone, and setState can write any value.
     */
    private Map<String, Integer> mState = new HashMap<String, Integer>();
    /**
     * The last availability value seen for each zone, so the listener can tell a change from ready
     * to not ready apart from a zone that was never ready.
     */
    private Map<String, Boolean> old_isReady = new HashMap<String, Boolean>();
    private List<String> zoneIdList = new ArrayList<String>();
    public MovieAdFinishListener mFinishListener = null;

    /**
     * Builds a debug text with the app id and both zone ids, one per line, under an AdColony
     * header.
     */
    public static String getIdStrings(Activity activity) {
        // 広告ID:用
        StringBuilder builder = new StringBuilder();
        builder.append("AdColony:\n");
        builder.append("  app_id="+ activity.getString(R.string.adcolony_app_id) +"\n");
        builder.append("  欠片用zone_id="+ activity.getString(R.string.adcolony_zone_id_ticket_piece) +"\n");
        builder.append("  外伝用zone_id="+ activity.getString(R.string.adcolony_zone_id_sidestory_piece) +"\n");
        return builder.toString();
    }

    public void setState(String target_zone_id, int state) {
        mState.put(target_zone_id, state);
    }
    /**
     * The zone must already have an entry from init or setState, because the stored Integer is
     * unboxed directly.
     */
    public int getState(String target_zone_id) {
        return mState.get(target_zone_id).intValue();
    }

    public AdColonyAdAvailabilityListener m_AdColonyAdAvailabilityListener = new AdColonyAdAvailabilityListener() {
        public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {

            Log.d("AdColony", "onAdColonyAdAvailabilityChange: " + available);

            // Example: a zone last seen ready that now reports false goes back to 1. A false after
            // a false keeps whatever state the zone had, and any true sets 0.
            if (old_isReady.get(zone_id) && !available) {
                // ZONEを読み込んでOKの時がある。
                // 読み込み中(表示中以外)の時は読み込み中の状態にしたい
                mState.put(zone_id, 1);
            } else if (available) {
                // 読み込みOKの状態になった時は0
                mState.put(zone_id, 0);
            }
            // availableがfalseになった場合はそのままでいい。1か2でいい
            old_isReady.put(zone_id, available);

        }
    };

    public AdColonyAdListener m_AdColonyAdListener = new AdColonyAdListener() {
        // Called when an attempt ends, whether or not the ad played. shown() is read here and kept
        // in a final local so the Runnable posted with runOnUiThread can use it.
        public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
            final boolean isShown = ad.shown();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFinishListener != null) {
                        // Passes the request code stored by the last show call that actually
                        // played an ad, not a value carried by the ad itself.
                        mFinishListener.onAdFinished(isShown, mMovieAdReqCode);
                    }
                }
            });
        }
        public void onAdColonyAdStarted(AdColonyAd ad) {}
    };

    public List<String> init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        mFinishListener = listener;

        // 広告を出したいゾーンを明示
        zoneIdList.add(activity.getString(R.string.adcolony_zone_id_ticket_piece)); // 0: 欠片用広告
        zoneIdList.add(activity.getString(R.string.adcolony_zone_id_sidestory_piece)); // 1: 外伝用広告
        // Each zone starts not ready and in state 1 before configure runs, so availability
        // callbacks already find an entry for it.
        for (int i=0; i<zoneIdList.size(); i++) {
            old_isReady.put(zoneIdList.get(i), false);
            mState.put(zoneIdList.get(i), 1);
        }

        // クライアント, アプリ, ゾーンIDを設定する
        AdColony.configure(activity,
                activity.getString(R.string.adcolony_client_options),
                activity.getString(R.string.adcolony_app_id),
                zoneIdList.get(0),
                zoneIdList.get(1));

        AdColony.addAdAvailabilityListener(m_AdColonyAdAvailabilityListener);
        Log.d("AdColony", "AdColony.isConfigured(): " + AdColony.isConfigured());
        // Resumes the SDK straight away. resume does nothing if configuration did not succeed.
        resume();

        // Index 0 is the ticket-piece zone and index 1 the side-story zone, the same order passed
        // to configure.
        return zoneIdList;
    }

    public void resume() {
        if(AdColony.isConfigured())
            AdColony.resume(this.activity);
    }
    public void pause() {
        if(AdColony.isConfigured())
            AdColony.pause();
    }

    public void show(String target_zone_id, int req_code) {
        AdColonyV4VCAd ad = new AdColonyV4VCAd(target_zone_id).withListener(m_AdColonyAdListener);

        // If the zone has no views left or is not ready, the listener is told at once that nothing
        // was shown, using req_code as given (as MaioHelper.show does).
        if(ad.getAvailableViews() > 0 && ad.isReady()){
            mMovieAdReqCode = req_code;
            ad.show();
        } else if(mFinishListener != null){
            mFinishListener.onAdFinished(false, req_code);
        }
    }

    /**
     * Builds a new V4VC ad object only to query the zone, and applies the same two checks that
     * show uses.
     */
    public boolean isReady(String target_zone_id) {
        AdColonyV4VCAd ad = new AdColonyV4VCAd(target_zone_id);
        return (ad.getAvailableViews() > 0) && ad.isReady();
    }
}
