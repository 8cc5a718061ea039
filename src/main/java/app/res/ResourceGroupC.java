/*
 * Holds a single public int resource identifier as a mutable static field.
 */
package app.res;

public abstract class ResourceGroupC {

    public static int resourceIdA = 2131492936;
}
