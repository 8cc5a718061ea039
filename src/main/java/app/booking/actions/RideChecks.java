/*
 * Two yes/no checks on ride data: whether a Result carries more than one payload entry, and
 * whether a ProductItemPayload step lacks both product and item.
 */
package app.booking.actions;

import java.util.List;

import result.PayloadExtractor;
import result.Result;
import ride.Step;

public abstract class RideChecks {
    public static final boolean isMultiLeg(Result result) {
        return computeMultiLeg(result);
    }

    public static final boolean isUnassigned(Step step) {
        return computeUnassigned(step);
    }

    private static final boolean computeMultiLeg(Result result) {
        List payload = (List) PayloadExtractor.extractPayload(result);
        // A null payload counts as size 0; sizes 0 and 1 give false, 2 gives true.
        return (payload != null ? payload.size() : 0) > 1;
    }

    private static final boolean computeUnassigned(Step step) {
        if (step instanceof Step.ProductItemPayload) {
            Step.ProductItemPayload payload = (Step.ProductItemPayload) step;
            if (payload.getProduct() == null && payload.getItem() == null) {
                return true;
            }
        }
        // Any other Step type, or a payload with a product or item set, returns false.
        return false;
    }
}
