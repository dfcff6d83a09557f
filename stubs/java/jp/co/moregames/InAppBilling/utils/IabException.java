/*
 * Stand-in for the in-app billing helper library's IabException: the checked exception that the
 * synchronous IabHelper.queryInventory throws when the store cannot answer. It carries an IabResult.
 */
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
    private static final long serialVersionUID = 1L;

    IabResult result;

    public IabException(IabResult result) {
        super(result.toString());
        this.result = result;
    }
}
