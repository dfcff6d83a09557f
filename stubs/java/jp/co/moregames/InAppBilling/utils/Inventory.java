/*
 * Stand-in for the in-app billing helper library's Inventory: what one inventory query found, the
 * owned purchases and the product details, each looked up by SKU.
 */
package jp.co.moregames.InAppBilling.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new LinkedHashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new LinkedHashMap<String, Purchase>();

    Inventory() {
    }

    /** Owned purchase of this SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /** Details of this SKU, or null when the query did not ask for it or the catalog lacks it. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    @Override
    public String toString() {
        return "Inventory(purchases:" + purchaseMap.keySet() + ", details:" + skuDetailsMap.keySet() + ")";
    }
}
