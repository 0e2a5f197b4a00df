/*
 * Wraps any throwable in a KDException tagged with BosErrorCode.systemError.
 */
package kd.data.eba.exception;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class BOSException extends KDException {

	public BOSException(Throwable cause) {
		super(cause, BosErrorCode.systemError);
	}

}
