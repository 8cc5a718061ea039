package app.booking;

import reactive.Observable;

/**
 * Untyped streams for headline, subline, body and footer.
 */
public interface SummaryActions {
    Observable observeHeadline();

    Observable observeSubline();

    Observable observeBody();

    Observable observeFooter();
}
