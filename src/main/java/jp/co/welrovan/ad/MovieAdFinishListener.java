package jp.co.welrovan.ad;

/**
 * 動画広告の終了通知
 */
public interface MovieAdFinishListener {
    // 動画広告の終了 (isShown: 最後まで視聴した)
    void onAdFinished(boolean isShown, int req_code);
    // エンドカード(広告画面)のクローズ
    void onCloseEndCard();
}
