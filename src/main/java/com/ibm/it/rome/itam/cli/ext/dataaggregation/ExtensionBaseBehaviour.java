package com.ibm.it.rome.itam.cli.ext.dataaggregation;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ClientExceptionHelper;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliErrorCodes;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliInformationCodes;
import com.ibm.tivoli.dtm.cli.exceptions.BaseException;
import com.ibm.tivoli.dtm.cli.logging.LogHandler;
import com.ibm.tivoli.dtm.cli.logging.msg.IMessage;
import com.ibm.tivoli.dtm.cli.shell.TShellExtensionsPlugger;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.cli.utils.ConfigurationFileManager;
import com.ibm.tivoli.dtm.cli.utils.PasswordMasker;
import com.ibm.tivoli.dtm.cli.utils.TShellExtension;
import com.ibm.tivoli.dtm.diclient.client.factory.AbstractClientFactory;
import com.ibm.tivoli.dtm.diclient.client.factory.IClientFactory;
import com.ibm.tivoli.dtm.diclient.common.ClientException;
import com.ibm.tivoli.dtm.util.logging.IDTMTraceLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * This is a DIServer client wrapper to be used as an Extension Point by T/SHell.
 * 
 */
public abstract class ExtensionBaseBehaviour extends TShellExtension implements ICliInformationCodes,
		ICliErrorCodes, IDIServerCliExtConstants {

	public static final String COPYRIGHT = "Example Confidential\nOCO Source Materials\nxxxx-xxx\n(C) Copyright Example Corporation 2008.  All rights reserved.\nThe source code for this program is not published or otherwise\ndivested of its trade secrets, irrespective of what has been\ndeposited with the U.S. Copyright Office.\n\n";

    // Extension name and prompt
	public static String EXTENSION_NAME = "DIServerCliExtension";
	public static String EXTENSION_PROMPT = "DIServer";

	// Logger
	private static IDTMTraceLogger tracer = LogHandler
			.getTraceLogger(TShellExtensionsPlugger.class);
	
	/**
	 * System property that specifies the timeout in seconds
	 */
	private static final String DI_TIMEOUT_PROPERTY = "dtm.di.connection.timeout";
	
	/**
	 * Default and fallback timeout value in seconds
	 */
	private static final int DI_TIMEOUT_DEFAULT = 180;

	// Command fields
	protected String userName = null;
	protected String userPassword = null;

	protected String hostName = null;
	protected int port = 0;
	/**
	 * Timeout in seconds, set only by authenticate and 0 until then.
	 */
	protected int timeout;
	
	protected Properties configurationProperties = null;

	protected IClientFactory client = null;

	/**
	 * Extension constructor
	 * 
	 * @param user
	 *            user name to connect
	 * @param password
	 *            password to connect
	 * @param additionalProperties
	 *            properties list containing the configuration properties
	 * @param hostName
	 *            name or IP address of DIServer to connect
	 * @param port
	 *            port address of DIServer to connect
	 */
	public ExtensionBaseBehaviour(String user, String password, Properties additionalProperties, String hostName,
			int port) {

		// Write the user on which the command has been issued
		userName = user;
		userPassword = password;

		this.hostName = hostName;
		this.port = port;

		configurationProperties = additionalProperties;

		// Printed on every construction, with the operating system name as the label parameter.
		CmdMessagePrinter.printLabel("copyright.I", new Object[] { System.getProperty("os.name") });
	}

	/**
	 * Print general help information
	 * 
	 * @return Command result
	 */
	public int help() {
		String helpKey = "di.help.I";
		// Check if we have something in the catalog
		if (CmdMessagePrinter.isKeyInCatalog(helpKey)) {
			CmdMessagePrinter.printLabel(helpKey);

			// Return
			CmdMessagePrinter.printMessage("tshell.commandsuccess.I");
			return DI_SERVER_CLI_EXT_OK;
		} else {
			CmdMessagePrinter.printMessage("helpinvalid.E");
			return DI_SERVER_CLI_EXT_ERROR;
		}
	}

	/**
	 * Print information about the requested command
	 * 
	 * @param cmd
	 *            Command of which the information is requested
	 * @return Command result
	 */
	public int help(String cmd) {
		// Local variables
		String descKey;
		String syntaxKey;

		// Check if we have something in the catalog
		descKey = cmd + ".description.I";
		syntaxKey = cmd + ".syntax.I";

		// Both the description and the syntax entries must exist. For example, "gensrvcert" needs
		// "gensrvcert.description.I" and "gensrvcert.syntax.I", or help reports an error.
		if ( CmdMessagePrinter.isKeyInCatalog(descKey)
				&& CmdMessagePrinter.isKeyInCatalog(syntaxKey)){
			
			CmdMessagePrinter.printLabel(descKey);
			CmdMessagePrinter.printLabel(syntaxKey);
			
			CmdMessagePrinter.printMessage("tshell.commandsuccess.I");
			return DI_SERVER_CLI_EXT_OK;
		} else {
			CmdMessagePrinter.printMessage("helpinvalid.E");
			return DI_SERVER_CLI_EXT_ERROR;
		}
	}

	/**
	 * Issue an error message if the command does not exist
	 * 
	 * @return Command result
	 */
	public int issueBadCommandMessage() {
		CmdMessagePrinter.printMessage("help.badcmd.E");

		return DI_SERVER_CLI_EXT_ERROR;
	}

	/**
	 * Issue a syntax error message
	 * 
	 * @param cmd
	 *            Command name for which the error occurred
	 * @return Command result
	 */
	public int issueSyntaxErrorMessage(String cmd) {
		// Print the error message
		CmdMessagePrinter.printMessage("incorrectusage.E");

		// Unlike help(String), this prints the syntax label without first checking that it is in
		// the catalog.
		CmdMessagePrinter.printLabel(cmd + ".syntax.I");

		return DI_SERVER_CLI_EXT_ERROR;
	}

	/**
	 * Finalize the extension
	 * 
	 * @return Command result
	 */
	public int extensionFinalization() {
		return DI_SERVER_CLI_EXT_OK;
	}

	/**
	 * Authenticate the user against the DIServer
	 * 
	 * @return True if the user authenticates successfully, false otherwise
	 */
	public boolean authenticate() {
		// Verify if user name and password can be taken from the configuration
		if (userName == null) {
			// Ask the user name
			String prompt = CmdMessagePrinter.getMessageString("usernameprompt.I");
			// Prompting runs only when no user name was supplied. In that case any password given
			// to the constructor is replaced by the one typed here. A missing catalog entry falls
			// back to a literal label.
			if (prompt == null) {
				prompt = "User";
			}
			System.out.print(prompt + ": ");
			// Closing this reader would also close System.in.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				// readLine returns null at end of input, so userName can still be null when
				// authentication runs.
				this.userName = in.readLine();
			} catch (IOException ioe) {
				tracer.error(ioe);
				return false;
			}

			// Ask the user password (echoing only the * char)
			PasswordMasker masker = new PasswordMasker();
			try {
				prompt = CmdMessagePrinter.getMessageString("passwordprompt.I");
				if (prompt == null) {
					prompt = "Password";
				}
				this.userPassword = masker.getPassword(prompt);
			} catch (IOException e1) {
				tracer.error(e1);
				return false;
			}
			System.out.println();
		}

        boolean authenticated=false;
        
        // The timeout is read again on every authenticate call. It is in seconds and defaults to
        // 180. A non-numeric value such as "abc" falls back to 180, while a negative number is
        // passed on unchanged.
        String timeoutString = System.getProperty( DI_TIMEOUT_PROPERTY, Integer.toString(DI_TIMEOUT_DEFAULT) );
        try {
            this.timeout = Integer.parseInt( timeoutString );
        } catch( Exception e ) {
            tracer.error( "Invalid di timeout value. Using default.", e );
            this.timeout = DI_TIMEOUT_DEFAULT;
        }
        
		// Authenticate using the given credentials
		try {
			// On success client holds the authenticated factory. On ClientException client keeps
			// its previous value, which is null on the first attempt.
			client = AbstractClientFactory.getClientFactoryAndAuthenticate(
										hostName, port, timeout, userName, userPassword);
			authenticated=true;
		}
		catch (ClientException e) {
			tracer.debug("Unable to authenticate", e);

			IMessage message = ClientExceptionHelper.getMessage(e);

			// Print automatically the message also in the log file
			CmdMessagePrinter.printMessage(message.getTMSID(), message.getTextParameters());
			
			authenticated=false;
		}

		return authenticated;
	}
	
	protected IClientFactory getClient() {
		return client;
	}
	
	/**
	 * The password is stored before the client is built, so a failing getClientFactory leaves the
	 * new password here but the old client and configuration file unchanged. The client is not
	 * authenticated here, and it reuses the timeout from the last authenticate call, or 0 if
	 * authenticate never ran.
	 */
	protected void createNewClient(String newPwd) throws BaseException {
		userPassword = newPwd;
		this.client = AbstractClientFactory.getClientFactory(hostName, port,
				timeout, userName, userPassword);
		ConfigurationFileManager instance = ConfigurationFileManager
				.getInstance();
		// Without a configuration manager the new password lives only in this object and is not
		// persisted.
		if (instance != null) {
			instance.updatePassword(newPwd);
		}
	}
}
