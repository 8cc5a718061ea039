/*
 * Holds twenty-one public int resource identifiers as mutable static fields, in several runs of
 * nearby values. These are plain static fields rather than final constants, so each read fetches
 * the current value, and any reassignment is seen by every later reader.
 */
package app.res;

public abstract class ResourceGroupD {
    public static int resourceIdA = 2131886130;
    public static int resourceIdB = 2131886132;
    public static int resourceIdC = 2131886135;
    public static int resourceIdD = 2131886138;
    public static int resourceIdE = 2131886139;
    public static int resourceIdF = 2131886140;
    public static int resourceIdG = 2131886141;
    public static int resourceIdH = 2131886146;
    public static int resourceIdI = 2131886147;
    public static int resourceIdJ = 2131886315;
    public static int resourceIdK = 2131886317;
    public static int resourceIdL = 2131886318;
    public static int resourceIdM = 2131886319;
    public static int resourceIdN = 2131886346;
    public static int resourceIdO = 2131886347;
    public static int resourceIdP = 2131886685;
    public static int resourceIdQ = 2131886701;
    public static int resourceIdR = 2131886715;
    public static int resourceIdS = 2131886716;
    public static int resourceIdT = 2131886717;
    public static int resourceIdU = 2131886737;
}
