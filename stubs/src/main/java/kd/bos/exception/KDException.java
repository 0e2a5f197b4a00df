/** Stand-in for the host's KDException: a runtime exception whose message is its ErrorCode's, formatted with the args. */
package kd.bos.exception;

public class KDException extends RuntimeException {

    public KDException(ErrorCode errorCode, Object... args) {
        this(null, errorCode, args);
    }

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(format(errorCode, args), cause);
    }

    private static String format(ErrorCode errorCode, Object... args) {
        String message = errorCode == null ? null : errorCode.getMessage();
        if (message != null && args != null && args.length > 0) {
            try {
                return String.format(message, args);
            } catch (java.util.IllegalFormatException e) {
                return message;
            }
        }
        return message;
    }
}
