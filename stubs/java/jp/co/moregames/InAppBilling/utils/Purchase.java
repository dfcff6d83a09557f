/*
 * Stand-in for the in-app billing helper library's Purchase: one paid, owned product. Only a paid
 * purchase flow of the stand-in store makes one (see IabHelper). The signature is empty: nothing
 * signs the stand-in's purchases.
 */
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String orderId;
    String packageName;
    String sku;
    long purchaseTime;
    String developerPayload;
    String token;
    String originalJson;
    String signature = "";

    Purchase(String orderId, String packageName, String sku, long purchaseTime, String developerPayload, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload == null ? "" : developerPayload;
        this.token = token;
        JSONObject o = new JSONObject();
        try {
            o.put("orderId", orderId);
            o.put("packageName", packageName);
            o.put("productId", sku);
            o.put("purchaseTime", purchaseTime);
            o.put("purchaseState", 0);
            o.put("developerPayload", this.developerPayload);
            o.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        this.originalJson = o.toString();
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(type:inapp):" + originalJson;
    }
}
