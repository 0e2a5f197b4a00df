package kd.bos.orm.query;

/** Stand-in for the host's filter comparison operators. */
public class QCP {
    /**
     * The host's QCP also has not_equals, large_than and like.
     */
    public static final String equals = "=";
    public static final String large_equals = ">=";
    public static final String less_than = "<";
    public static final String less_equals = "<=";
    public static final String in = "in";
    public static final String not_in = "not in";
}
