/*
 * Derives the allowed pre-booking window for an ApiProduct as a range of Durations, or null when
 * none applies.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiProduct;
import com.dormeria.lib.api.models.ApiRideOptions;

import java.time.Duration;

import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;

public abstract class PreBookingRanges {
    public static final ClosedRange toRange(ApiProduct product) {
        return PreBookingRanges.buildRange(product);
    }

    private static final ClosedRange buildRange(final ApiProduct product) {
        final ApiRideOptions.PreBookingThreshold preBookingThreshold = product.getRideOptions().getPreBookingThreshold();
        ClosedRange range = null;
        Integer minSeconds;
        if (preBookingThreshold != null) {
            minSeconds = preBookingThreshold.getMinSeconds();
        } else {
            minSeconds = null;
        }
        ApiRideOptions.PreBookingThreshold preBookingThreshold2;
        Integer maxSeconds;

        preBookingThreshold2 = product.getRideOptions().getPreBookingThreshold();
        if (preBookingThreshold2 != null) {
            maxSeconds = preBookingThreshold2.getMaxSeconds();
        } else {
            maxSeconds = null;
        }

        // A range exists only if the product is prebookable and its threshold has both bounds; a
        // missing threshold, either bound null, or a non-prebookable product yields null. Example:
        // min 1800 and max 86400 seconds give 30 minutes to 24 hours.
        return product.isPrebookable() && minSeconds != null && maxSeconds != null
                ? RangesKt.rangeTo(Duration.ofSeconds(minSeconds.intValue()), Duration.ofSeconds(maxSeconds.intValue()))
                : range;
    }
}
