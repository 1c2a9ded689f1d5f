package app.constants2;

/**
 * FileName: Constants.java
 *
 * Purpose: List of application constants
 */
public final class Constants {

    /**
     * These compile-time constants are inlined into callers, so changing a value requires
     * recompiling every class that uses it.
     */
    public static final int ALPHA_CODE = -297218999;

    public static final int BETA_CODE = 1104156538;

    public static final int GAMMA_CODE = 170237232;

    public static final int DELTA_CODE = -1587095628;


}
