/** Stand-in for the host's BosErrorCode: the platform's common error codes. */
package kd.bos.exception;

public class BosErrorCode {

    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "system error: %s");
}
