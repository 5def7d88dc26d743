package com.ibm.it.rome.itam.cli.ext.dataaggregation.utils;

import com.ibm.tivoli.dtm.cli.logging.msg.IMessage;
import com.ibm.tivoli.dtm.diclient.common.ClientException;

/**
 * Turns the exceptions of the DIServer client into catalog messages
 */
public class ClientExceptionHelper implements ICliErrorCodes {

	/**
	 * Get the catalog message that tells what failed
	 * 
	 * @param e
	 *            Exception thrown by the DIServer client
	 * @return Message to print
	 */
	public static IMessage getMessage(final ClientException e) {
		final String id;
		switch (e.getReason()) {
		case ClientException.CREDENTIALS_REFUSED:
			id = CREDENTIALS_REFUSED_ERROR;
			break;
		case ClientException.SERVER_FAILURE:
			id = SERVER_FAILURE_ERROR;
			break;
		default:
			id = INTERNAL_ERROR;
		}
		return new IMessage() {

			public String getTMSID() {
				return id;
			}

			public Object[] getTextParameters() {
				return e.getTextParameters();
			}
		};
	}
}
