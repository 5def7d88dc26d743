// Stand-in for T/Shell (IBM's command shell, not available here).
package com.ibm.tivoli.dtm.cli.exceptions;

public class BaseException extends Exception {

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
