/*
 * Summary contract with four untyped streams, for headline, subline, body and footer.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface SummaryActions {
    Observable observeHeadline();

    Observable observeSubline();

    Observable observeBody();

    Observable observeFooter();
}
