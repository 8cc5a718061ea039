/*
 * Takes three view identifiers from the R.id class when this class is initialised.
 */
package app.res;

public abstract class ResourceGroupB {
    public static int resourceIdA = R.id.emptyStateHint;
    public static int resourceIdB = R.id.errorStateDetail;
    public static int resourceIdC = R.id.layoutPaymentMethodRow;
}
