package com.ibm.it.rome.itam.cli.ext.dataaggregation.commands;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.IDIServerCliExtConstants;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ClientExceptionHelper;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliErrorCodes;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliInformationCodes;
import com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand;
import com.ibm.tivoli.dtm.cli.exceptions.BaseException;
import com.ibm.tivoli.dtm.cli.logging.LogHandler;
import com.ibm.tivoli.dtm.cli.logging.msg.IMessage;
import com.ibm.tivoli.dtm.cli.parser.ParameterDefinitionTemplate;
import com.ibm.tivoli.dtm.cli.parser.ParameterTemplateList;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.diclient.client.factory.IClientFactory;
import com.ibm.tivoli.dtm.diclient.common.ClientException;

/**
 * Command that changes the password of the user on the DIServer
 */
public class ModifyUserPassword extends AbstractCliCommand implements IDIServerCliExtConstants,
		ICliInformationCodes, ICliErrorCodes {

	/**
	 * Told of the new password once the DIServer has taken it
	 */
	public interface PasswordModificationCallback {
		void passwordUpdated(String newPwd) throws BaseException;
	}

	// Command flags
	private static final String PASSWORD_FLAG = "p";

	// Command Flag
	private ParameterDefinitionTemplate passwordFlag = null;

	// Help
	private static final String COMMAND_SYNTAX_MSG = "chgpwd.syntax.I";

	// User whose password is changed
	private String userName = null;

	private PasswordModificationCallback callback = null;

	// Client instance to use to connect to the server
	private IClientFactory client = null;

	/**
	 * Create the command that changes the user password
	 * @param args command arguments
	 * @param userName user whose password is changed
	 * @param callback told of the new password
	 * @param client Reference to a client factory for connecting to the server
	 */
	public ModifyUserPassword(String[] args, String userName, PasswordModificationCallback callback,
			IClientFactory client) {
		super(args);

		tracer = LogHandler.getTraceLogger(ModifyUserPassword.class);
		tracer.entry("ModifyUserPassword");

		this.userName = userName;
		this.callback = callback;
		this.client = client;

		commandSyntaxMessageId = COMMAND_SYNTAX_MSG;
		passwordFlag = new ParameterDefinitionTemplate(PASSWORD_FLAG, true, true, null);

		// Setup the parameters list for this command
		parametersList = new ParameterTemplateList();
		parametersList.addFlag(passwordFlag);

		tracer.exit("ModifyUserPassword");
	}

	/**
	 * Change the user password on the DIServer
	 *
	 * @see com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand#executeCommand()
	 */
	public void executeCommand() throws Exception {
		tracer.entry("executeCommand");

		String password = passwordFlag.getValue();

		if (password == null) {
			password = GenerateServerStore.readPassword(tracer);
		}

		if (password != null) {
			try {
				client.getSecurityManagementService().modifyUserPassword(userName, password);
			} catch (ClientException e) {
				tracer.error("Remote service execution failed", e);

				IMessage message = ClientExceptionHelper.getMessage(e);

				// Print automatically the message also in the log file
				CmdMessagePrinter.printMessage(message.getTMSID(), message.getTextParameters());

				throw new Exception();
			}

			// Print automatically the message also in the log file
			CmdMessagePrinter.printMessage("tshell.commandsuccess.I");

			callback.passwordUpdated(password);
		}
		tracer.exit("executeCommand");
	}

}
