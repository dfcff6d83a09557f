/* Stand-in for the Google Mobile Ads SDK's ad request: an empty request. */
package com.google.android.gms.ads;

public class AdRequest {
    /** 広告ユニット ID が無いときの失敗コード */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
