package kd.bos.exception;

/** Stand-in for the host's BosErrorCode: the platform's common error codes. */
public class BosErrorCode {

    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "system error: %s");
}
