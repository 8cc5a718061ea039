/*
 * Factory that creates an OfferSelectionPresenter on each get from four providers: a
 * CompositeKnot, an AddressFormatter, a FormatMoneyAction and a TimeFormatter, resolved in that
 * order and passed unchanged to newInstance. The providers are held from construction and not
 * called until get, so each presenter receives whatever instances the providers return at that
 * moment. newInstance can also be used directly with dependencies that are ready.
 */
package app.booking;

import factory.Factory;
import formatting.AddressFormatter;
import app.bootstrap.FormatMoneyAction;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import time.display.TimeFormatter;

public final class MapFactory implements Factory {
    private final Provider knotProvider;

    private final Provider addressFormatterProvider;

    private final Provider formatMoneyActionProvider;

    private final Provider timeFormatterProvider;

    public MapFactory(Provider knotProvider, Provider addressFormatterProvider, Provider formatMoneyActionProvider, Provider timeFormatterProvider) {
        this.knotProvider = knotProvider;
        this.addressFormatterProvider = addressFormatterProvider;
        this.formatMoneyActionProvider = formatMoneyActionProvider;
        this.timeFormatterProvider = timeFormatterProvider;
    }

    public static MapFactory create(Provider knotProvider, Provider addressFormatterProvider, Provider formatMoneyActionProvider, Provider timeFormatterProvider) {
        return new MapFactory(knotProvider, addressFormatterProvider, formatMoneyActionProvider, timeFormatterProvider);
    }

    public static OfferSelectionPresenter newInstance(CompositeKnot knot, AddressFormatter addressFormatter, FormatMoneyAction formatMoneyAction, TimeFormatter timeFormatter) {
        return new OfferSelectionPresenter(knot, addressFormatter, formatMoneyAction, timeFormatter);
    }

    @Override
    public OfferSelectionPresenter get() {
        // Each get resolves the providers again and casts their results unchecked, so a wrongly
        // bound provider fails here with ClassCastException.
        return MapFactory.newInstance((CompositeKnot)this.knotProvider.get(), (AddressFormatter)this.addressFormatterProvider.get(), (FormatMoneyAction)this.formatMoneyActionProvider.get(), (TimeFormatter)this.timeFormatterProvider.get());
    }
}
