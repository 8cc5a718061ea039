/*
 * Single-method interface that exposes an untyped RxJava Observable through observeSettings.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface SettingsActions {
    Observable observeSettings();
}
