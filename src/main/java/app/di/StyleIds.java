/*
 * Holds eight public int resource identifiers in two runs of consecutive values. They are mutable
 * static fields, so assigning one changes it for every reader.
 */
package app.di;

public abstract class StyleIds {
    public static int resourceIdA = 2131886627;
    public static int resourceIdB = 2131886628;
    public static int resourceIdC = 2131886629;
    public static int resourceIdD = 2131886630;
    public static int resourceIdE = 2131886658;
    public static int resourceIdF = 2131886659;
    public static int resourceIdG = 2131886660;
    public static int resourceIdH = 2131886661;
}
