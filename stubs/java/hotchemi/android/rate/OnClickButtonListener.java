/*
 * A small working replacement for the hotchemi.android.rate UI library, written for this project
 * (no registry serves it): the listener told which button of the review dialog was pressed.
 */
package hotchemi.android.rate;

public interface OnClickButtonListener {
    // which: DialogInterface.BUTTON_POSITIVE (rate now), BUTTON_NEUTRAL (later), BUTTON_NEGATIVE (no thanks)
    void onClickButton(int which);
}
