/*
 * Classifies the hops of an offered journey solution and maps transport types to label colour and
 * icon resources. The public static methods only forward to private ones, so all behaviour lives
 * in the private methods. The two solution-level checks treat a null solution or a null hop list
 * differently: finding the DRT hop gives null, while isDrtOnly gives false. The colour and icon
 * lookups cover the same five transport types, and each falls back to a generic public transport
 * resource.
 */
package app.booking;

import com.dormeria.lib.api.models.ApiOfferedSolution;

import J6.Icons;
import labels.Labels;
import transport.TransportType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class JourneyHops {

    public static final int hopLabelRes(ApiOfferedSolution.Hop hop) { return resolveHopLabelRes(hop); }

    public static final ApiOfferedSolution.Hop findDrtHop(ApiOfferedSolution solution) { return findOnlyDrtHop(solution); }

    public static final boolean isDrtOnly(ApiOfferedSolution solution) { return hasNoDrtOrUnsupported(solution); }

    public static final boolean isWalkHop(ApiOfferedSolution.Hop hop) { return isWalk(hop); }

    public static final int transportIconRes(TransportType type) { return resolveTransportIconRes(type); }

    /**
     * Public transport hops get the label colour for their transport type, or the generic public
     * transport colour when details or type are null; every other hop type gets the non-public
     * colour.
     */
    private static final int resolveHopLabelRes(ApiOfferedSolution.Hop hop) {
        if (hop.getType() == ApiOfferedSolution.Hop.Type.PUBLIC_TRANSPORT) {
            ApiOfferedSolution.Hop.Details details = hop.getDetails();
            TransportType type;
            // A null from TransportType.of falls through to the generic colour, just as null
            // details do.
            if (details != null && (type = TransportType.of(details.getTransportType())) != null) {
                return transportLabelRes(type);
            }

            return Labels.publicTransport;
        }

        return Labels.nonPublicTransport;
    }

    // Returns the DRT hop only when it is the single hop besides walking.
    private static final ApiOfferedSolution.Hop findOnlyDrtHop(ApiOfferedSolution solution) {
        List hops;
        Collection<ApiOfferedSolution.Hop> list = null;

        // Walk hops are dropped first. For hops WALK, DRT, WALK the filtered list holds only the
        // DRT hop.
        if (solution != null && (hops = solution.getHops()) != null) {
            Iterable iterable = hops;
            list = new ArrayList<ApiOfferedSolution.Hop>();
            for (Object element : iterable) {
                ApiOfferedSolution.Hop hop = (ApiOfferedSolution.Hop) element;
                if (hop.getType() != ApiOfferedSolution.Hop.Type.WALK) {
                    list.add(hop);
                }
            }
        }

        ApiOfferedSolution.Hop drtHop = null;

        // The first DRT hop in the filtered list is kept, whatever other hops it holds.
        if (list != null) {
            Iterator<ApiOfferedSolution.Hop> iterator = list.iterator();

            while (iterator.hasNext()) {
                ApiOfferedSolution.Hop hop = iterator.next();
                if (hop.getType() == ApiOfferedSolution.Hop.Type.DRT) {
                    drtHop = hop;
                    break;
                }
            }
        }

        // The size check makes the DRT hop count only when it stands alone. For WALK, DRT, BUS the
        // list has two hops, so the result is null even though drtHop was found. A null solution
        // or hop list also gives null.
        return list != null && list.size() == 1 ? drtHop : null;
    }

    /**
     * True only when the hop list exists and holds no DRT or UNSUPPORTED hop. An empty list gives
     * true, and a null solution or hop list gives false. For WALK, BUS the result is true; for
     * WALK, DRT it returns false at the DRT hop.
     */
    private static final boolean hasNoDrtOrUnsupported(ApiOfferedSolution solution) {
        List hops;
        if (solution != null && (hops = solution.getHops()) != null) {
            Iterable iterable = hops;
            Iterator iterator = iterable.iterator();

            while (iterator.hasNext()) {
                ApiOfferedSolution.Hop it = (ApiOfferedSolution.Hop)iterator.next();
                if (it.getType() == ApiOfferedSolution.Hop.Type.DRT || it
                        .getType() == ApiOfferedSolution.Hop.Type.UNSUPPORTED) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * A null hop throws NullPointerException.
     */
    private static final boolean isWalk(ApiOfferedSolution.Hop hop) { return hop.getType() == ApiOfferedSolution.Hop.Type.WALK; }

    /**
     * Unlisted transport types fall back to the generic public transport colour.
     */
    private static final int transportLabelRes(TransportType type) {
        // A null type throws NullPointerException at the switch, because an enum switch
        // dereferences its value. resolveHopLabelRes filters null out before it calls this method.
        switch (type) {
            case UNDERGROUND: return Labels.underground;
            case BUS: return Labels.bus;
            case TRAM: return Labels.tram;
            case TRAIN_REGIONAL: return Labels.regionalTrain;
            case TRAIN_SUBURBAN_TRAIN: return Labels.suburbanTrain;
            default:  return Labels.publicTransport;
        }
    }

    /**
     * Matches the label mapping case for case, so each of the five named types gets a matching
     * icon, and the two switches should stay in step when a type is added. Callers must not pass
     * null, which throws NullPointerException at the switch.
     */
    private static final int resolveTransportIconRes(TransportType type) {
        switch (type) {
            case UNDERGROUND: return Icons.underground;
            case BUS: return Icons.bus;
            case TRAM: return Icons.tram;
            case TRAIN_REGIONAL: return Icons.regionalTrain;
            case TRAIN_SUBURBAN_TRAIN: return Icons.suburbanTrain;
            default:  return Icons.publicTransport;
        }
    }
}
