package app.booking;

import reactive.Observable;

/**
 * Exposes settings as one untyped Observable.
 */
public interface SettingsActions {
    Observable observeSettings();
}
