// Stand-in for the DIServer client library (IBM's, not available here): what failed in a call to the DIServer.
package com.ibm.tivoli.dtm.diclient.common;

public class ClientException extends Exception {

	// What failed
	public static final int CREDENTIALS_REFUSED = 1;
	public static final int SERVER_FAILURE = 2;

	private final int reason;
	private final Object[] textParameters;

	public ClientException(int reason, Object[] textParameters, Throwable cause) {
		super(reason + ": " + java.util.Arrays.toString(textParameters), cause);
		this.reason = reason;
		this.textParameters = textParameters;
	}

	public int getReason() {
		return reason;
	}

	public Object[] getTextParameters() {
		return textParameters;
	}
}
