/*
 * Stand-in for the in-app billing helper library's IabResult: the outcome of one store call, a
 * response code (0 = success) and a message. Written from MainActivity's calls; no store is reached.
 */
package jp.co.moregames.InAppBilling.utils;

public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
