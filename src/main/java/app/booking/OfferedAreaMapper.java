/*
 * Derives a PersonalDiscountSource from an UpdateRide action. Only an assigned ride stage can
 * produce a payment selection wrapped in Success; every other case returns null.
 */
package app.booking;

import mapping.PaymentSelectionMapper;
import model.RideStage;
import selection.PaymentSelection;

public abstract class OfferedAreaMapper {
    public static final PersonalDiscountSource toAreaState(RideStateReducer.Action.UpdateRide action) { return mapAreaState(action); }

    private static final PersonalDiscountSource mapAreaState(RideStateReducer.Action.UpdateRide ride) {
        RideStage stage1 = ride.getRideData().getStage();
        RideStage.Assigned assigned = stage1 instanceof RideStage.Assigned ? (RideStage.Assigned)stage1 : null;
        // The payment method and fare are read from the same ride data as the stage, and the
        // mapping runs only for an assigned stage.
        PaymentSelection selection = assigned != null ? PaymentSelectionMapper.map(assigned, ride.getRideData().getPaymentMethod(), ride.getRideData().getFare()) : null;
        // A null from PaymentSelectionMapper.map also gives null rather than a Success.
        return selection != null ? (PersonalDiscountSource)(new PersonalDiscountSource.Success(selection)) : null;
    }
}
