/*
 * Holds the constants of a command-line extension: its name and prompt, the property keys for
 * host, port and configuration directory, two return codes and a message prefix.
 */
package com.ibm.it.rome.itam.cli.ext.dataaggregation;

/**
 * DIServer CLI extension interface
 */
public interface IDIServerCliExtConstants {

	/**
	 * Interface fields are implicitly public, static and final, so this text is exposed like the
	 * other constants.
	 */
	static final String COPYRIGHT = "Example Confidential\nOCO Source Materials\nxxxx-xxx\n(C) Copyright Example Corporation 2008.  All rights reserved.\nThe source code for this program is not published or otherwise\ndivested of its trade secrets, irrespective of what has been\ndeposited with the U.S. Copyright Office.\n\n";

    // Extension name and prompt
	public static final String DI_SERVER_CLI_EXT_NAME = "DIServerCliExtension";
	public static final String DI_SERVER_CLI_EXT_PROMPT = "DIServer";
	
	// DIServer CLI/T-Shell configuration params
	public static final String DI_SERVER_CLI_HOST_PROPERTY = "di.host";
	public static final String DI_SERVER_CLI_PORT_PROPERTY = "di.port";
	public static final String DI_SERVER_CLI_CONF_DIR_PROPERTY = "conf.dir";
	
	// Return values
	public static final int DI_SERVER_CLI_EXT_ERROR = -1;
	/**
	 * Success is zero and the error code is negative, so the two results can be told apart by
	 * sign.
	 */
	public static final int DI_SERVER_CLI_EXT_OK = 0;

	// Generic messages
	public static final String NO_MESSAGE_IN_CATALOG = "Unknown message id ";

}
