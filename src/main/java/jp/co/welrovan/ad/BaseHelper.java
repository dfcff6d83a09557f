/*
 * Shared base for the movie-ad helpers. It holds the ad-type and priority constants and the
 * request code of the ad being shown, which subclasses pass back through onAdFinished. It also has
 * a lookup that picks a zone id from a four-entry list.
 */
package jp.co.welrovan.ad;

import java.util.List;

/**
 * 動画広告ヘルパーの基底クラス
 * Helper states (getState): 0 = ready, 1 = loading, -1 = failed (or nothing to show).
 */
public class BaseHelper {

    // initMovieAdの初期化対象 (0 は直接初期化しない)
    public static final int AD_MOVIE_INIT_DIRECT = 1;

    // initMovieAdの動画広告種別
    public static final int AD_MOVIE_TYPE_Adcolony = 1;
    public static final int AD_MOVIE_TYPE_Maio = 2;
    public static final int AD_MOVIE_TYPE_Vungle = 3;
    public static final int AD_MOVIE_TYPE_Smaad = 4;
    public static final int AD_MOVIE_TYPE_Chartboost = 5;

    // ゾーンの優先度
    public static final int MOVIE_PRIORITY_HIGH = 0;
    public static final int MOVIE_PRIORITY_LOW = 1;

    // 表示中の広告のリクエストコード (0: 欠片用, 1: 外伝用)
    protected int mMovieAdReqCode = 0;

    /**
     * Zone lists hold a ticket-piece zone and a side-story-piece zone per priority:
     * [0 ticket (high), 1 side story (high), 2 ticket (low), 3 side story (low)].
     */
    public static String getZoneIdByReqCode(List<String> zoneIds, int req_code, int priority) {
        // The index is priority * 2 + req_code, so MOVIE_PRIORITY_LOW (1) with req_code 1 gives
        // index 3. The list must hold four entries or get throws.
        return zoneIds.get(priority * 2 + req_code);
    }
}
