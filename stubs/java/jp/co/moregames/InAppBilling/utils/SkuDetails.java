/*
 * Stand-in for the in-app billing helper library's SkuDetails: one product as the store lists it.
 * The stand-in store builds these from catalog.properties (see IabHelper).
 */
package jp.co.moregames.InAppBilling.utils;

public class SkuDetails {
    String sku;
    String title;
    String description;
    String price;

    SkuDetails(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails(sku:" + sku + ", title:" + title + ", description:" + description + ", price:" + price + ")";
    }
}
