/*
 * Six public, non-final static int fields holding resource identifiers, so any caller can read or
 * reassign them.
 */
package credits;

public abstract class ResourceIds {
	public static int stringResOne = 2131886330;
    public static int stringResTwo = 2131886331;
    public static int stringResThree = 2131886332;
    public static int stringResFour = 2131886333;
    public static int stringResFive = 2131886336;
    public static int stringResSix = 2131886337;
}
