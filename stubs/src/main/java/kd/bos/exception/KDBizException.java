package kd.bos.exception;

/** Stand-in for the host's KDBizException: a business error shown to the user. */
public class KDBizException extends KDException {

    public KDBizException(String message) {
        super(new ErrorCode("", message));
    }

    public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }
}
