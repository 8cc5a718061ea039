/*
 * Holds two public int resource identifiers as mutable static fields, so reassigning one affects
 * every reader.
 */
package app.res;

public abstract class ResourceGroupA {
    public static int resourceIdA = 2131165354;
    public static int resourceIdB = 2131165529;
}
