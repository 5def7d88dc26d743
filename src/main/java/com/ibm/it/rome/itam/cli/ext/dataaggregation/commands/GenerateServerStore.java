package com.ibm.it.rome.itam.cli.ext.dataaggregation.commands;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.IDIServerCliExtConstants;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ClientExceptionHelper;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliErrorCodes;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliInformationCodes;
import com.ibm.security.cmskeystore.CMSLoadStoreParameterFactory;
import com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand;
import com.ibm.tivoli.dtm.cli.logging.LogHandler;
import com.ibm.tivoli.dtm.cli.logging.msg.IMessage;
import com.ibm.tivoli.dtm.cli.parser.ParameterDefinitionTemplate;
import com.ibm.tivoli.dtm.cli.parser.ParameterTemplateList;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.cli.utils.PasswordMasker;
import com.ibm.tivoli.dtm.diclient.client.factory.IClientFactory;
import com.ibm.tivoli.dtm.diclient.common.ClientException;
import com.ibm.tivoli.dtm.diclient.service.IDIClientSecurityManagementService;
import com.ibm.tivoli.dtm.util.logging.IDTMTraceLogger;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;

/**
 * Command that generates the DIServer certificate and stores it in a key store file
 */
public class GenerateServerStore extends AbstractCliCommand implements IDIServerCliExtConstants,
		ICliInformationCodes, ICliErrorCodes {

	static final String COPYRIGHT = "Example Confidential\nOCO Source Materials\nxxxx-xxx\n(C) Copyright Example Corporation 2008.  All rights reserved.\nThe source code for this program is not published or otherwise\ndivested of its trade secrets, irrespective of what has been\ndeposited with the U.S. Copyright Office.\n\n";

	// Command flags
	private static final String HOSTNAME_FLAG = "h";
	private static final String FILE_FLAG = "f";
	private static final String PASSWORD_FLAG = "p";
	
	// Command Flag
	private ParameterDefinitionTemplate hostnameFlag = null;
	private ParameterDefinitionTemplate fileFlag = null;
	private ParameterDefinitionTemplate passwordFlag = null;

	// Help
	private static final String COMMAND_SYNTAX_MSG = "gensrvcert.syntax.I";
	
	// Client instance to use to connect to the server
	private IClientFactory client = null;

	/**
	 * Create the command that generates the server key store
	 * @param args command arguments
	 * @param client Reference to a client factory for connecting to the server
	 */
	public GenerateServerStore(String[] args, IClientFactory client) {
		super(args);

		tracer = LogHandler.getTraceLogger(GenerateServerStore.class);
		tracer.entry("GenerateServerStore");
		
		this.client = client;

		commandSyntaxMessageId = COMMAND_SYNTAX_MSG;
		hostnameFlag = new ParameterDefinitionTemplate(HOSTNAME_FLAG, false, true, null);
		fileFlag = new ParameterDefinitionTemplate(FILE_FLAG, false, true, null);
		passwordFlag = new ParameterDefinitionTemplate(PASSWORD_FLAG, true, true, null);

		// Setup the parameters list for this command
		parametersList = new ParameterTemplateList();
		parametersList.addFlag(hostnameFlag);
		parametersList.addFlag(fileFlag);
		parametersList.addFlag(passwordFlag);

		tracer.exit("GenerateServerStore");
	}

	/**
	 * Generate the DIServer certificate and save it to a file
	 *
	 * @see com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand#executeCommand()
	 */
	public void executeCommand() throws Exception {
		tracer.entry("executeCommand");
		
		// client must already be set, which normally means authenticated, or this call throws
		// NullPointerException.
		IDIClientSecurityManagementService service =
			client.getSecurityManagementService();

		String hostName = hostnameFlag.getValue();
		String keyStoreName = fileFlag.getValue();
		String password = passwordFlag.getValue();

		// Without the p flag the password is typed twice and must match.
		if (password == null) {
			password = readPassword(tracer);
		}

		// A null password means a mismatch or read failure that readPassword has already reported.
		// The command then ends without contacting the server and without throwing.
		if (password != null) {

			KeyStore keyStore = null;
			try {
				// The same password is sent to the server for certificate generation and then
				// protects the local key store file.
				keyStore = service.generateServerCertificate(hostName, password);
			} catch (ClientException e) {
				tracer.error("Remote service execution failed", e);

				IMessage message = ClientExceptionHelper.getMessage(e);

				// Print automatically the message also in the log file
				CmdMessagePrinter.printMessage(message.getTMSID(), message.getTextParameters());
				
				// The user-facing message has already been printed, so the bare exception only
				// signals failure to the caller.
				throw new Exception();
			}

			File keyStoreFile = new File(keyStoreName);

			try {
				KeyStore.ProtectionParameter protectionParameter = new KeyStore.PasswordProtection(
														password.toCharArray());
	
				KeyStore.LoadStoreParameter loadStoreParameter = 
						CMSLoadStoreParameterFactory.newCMSStoreParameter(keyStoreFile, protectionParameter, true);
				
				keyStore.store(loadStoreParameter);
			} catch (IOException e) {
				tracer.error("executeCommand", e);
				CmdMessagePrinter.printMessage("filenotvalid.E", new Object[]{keyStoreFile});
				throw new Exception();
			}

			// Print automatically the message also in the log file
			CmdMessagePrinter.printMessage("tshell.commandsuccess.I");
		}
		tracer.exit("executeCommand");
	}

	/**
	 * Read and confirm a new password
	 * 
	 * @param tracer
	 *            Logger of the command that reads the password
	 * @return Password confirmed
	 */
	static String readPassword(IDTMTraceLogger tracer) {
		String pwd = null;

		PasswordMasker masker = new PasswordMasker();

		try {
			String prompt;

			// The blank lines keep each masked prompt on its own line.
			System.out.println();
			prompt = CmdMessagePrinter.getMessageString("passwordprompt.I");
			pwd = masker.getPassword(prompt);
			System.out.println();

			prompt = CmdMessagePrinter.getMessageString("confirmpasswordprompt.I");
			String confirmedPassword = masker.getPassword(prompt);
			System.out.println();

			if (!pwd.equals(confirmedPassword)) {
				pwd = null;
				CmdMessagePrinter.printMessage("pwdnotconfirmed.E");
			}
		} catch (IOException e1) {
			tracer.error("readPassword", e1);
			CmdMessagePrinter.printMessage("internalerror.E");
			pwd = null;
		}
		return pwd;
	}
	
}
