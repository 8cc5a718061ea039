/*
 * Detail screen contract with ten untyped Observables, one for each display element plus error and
 * loading, and two commands, onClose and onCallNumber, which takes the number as a String.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface DetailActions {
    Observable observeTitle();

    Observable observeSubtitle();

    Observable observeDescription();

    Observable observeImage();

    Observable observePrice();

    Observable observeStatus();

    Observable observeButton();

    Observable observeError();

    Observable observeLoading();

    Observable observeLinks();

    void onClose();

    void onCallNumber(String number);
}
