package com.ibm.it.rome.itam.cli.ext.dataaggregation.utils;

/**
 * Ids of the error messages in the extension catalog
 */
public interface ICliErrorCodes {

	// The DIServer refused the user's credentials
	public static final String CREDENTIALS_REFUSED_ERROR = "credentialsrefused.E";

	// The DIServer failed to serve the request
	public static final String SERVER_FAILURE_ERROR = "serverfailure.E";

	// Any other failure
	public static final String INTERNAL_ERROR = "internalerror.E";
}
