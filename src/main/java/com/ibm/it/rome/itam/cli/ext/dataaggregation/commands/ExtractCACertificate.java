package com.ibm.it.rome.itam.cli.ext.dataaggregation.commands;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.IDIServerCliExtConstants;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ClientExceptionHelper;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliErrorCodes;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.utils.ICliInformationCodes;
import com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand;
import com.ibm.tivoli.dtm.cli.logging.LogHandler;
import com.ibm.tivoli.dtm.cli.logging.msg.IMessage;
import com.ibm.tivoli.dtm.cli.parser.ParameterDefinitionTemplate;
import com.ibm.tivoli.dtm.cli.parser.ParameterTemplateList;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.di.client.web.common.Base64CertificateImpl;
import com.ibm.tivoli.dtm.diclient.client.factory.IClientFactory;
import com.ibm.tivoli.dtm.diclient.common.ClientException;
import com.ibm.tivoli.dtm.diclient.service.IDIClientSecurityManagementService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.cert.Certificate;

/**
 * Command that extracts the DIServer CA certificate and writes it to a file
 */
public class ExtractCACertificate extends AbstractCliCommand implements IDIServerCliExtConstants,
		ICliInformationCodes, ICliErrorCodes {

	static final String COPYRIGHT = "Example Confidential\nOCO Source Materials\nxxxx-xxx\n(C) Copyright Example Corporation 2008.  All rights reserved.\nThe source code for this program is not published or otherwise\ndivested of its trade secrets, irrespective of what has been\ndeposited with the U.S. Copyright Office.\n\n";

	// Command flags
	private static final String FILE_FLAG = "f";
	
	// Command Flag
	private ParameterDefinitionTemplate fileFlag = null;

	// Help
	private static final String COMMAND_SYNTAX_MSG = "getcacert.syntax.I";
	
	// Client instance to use to connect to the server
	private IClientFactory client = null;

	/**
	 * Create the command that extracts the CA certificate
	 * @param args command arguments
	 * @param client Reference to a client factory for connecting to the server
	 */
	public ExtractCACertificate(String[] args, IClientFactory client) {
		super(args);

		tracer = LogHandler.getTraceLogger(ExtractCACertificate.class);
		tracer.entry("ExtractCACertificate");
		
		this.client = client;

		commandSyntaxMessageId = COMMAND_SYNTAX_MSG;
		fileFlag = new ParameterDefinitionTemplate(FILE_FLAG, false, true, null);

		// Setup the parameters list for this command
		parametersList = new ParameterTemplateList();
		parametersList.addFlag(fileFlag);

		tracer.exit("ExtractCACertificate");
	}

	/**
	 * Extract the CA certificate and output it to a file
	 *
	 * @see com.ibm.tivoli.dtm.cli.commands.AbstractCliCommand#executeCommand()
	 */
	public void executeCommand() throws Exception {
		tracer.entry("executeCommand");
		
		IDIClientSecurityManagementService service =
			client.getSecurityManagementService();

		String certFileName = fileFlag.getValue();
		Certificate cert = null;
		try {
			cert = service.getCACertificate();
		} catch (ClientException e) {
			tracer.error("Remote service execution failed", e);

			IMessage message = ClientExceptionHelper.getMessage(e);

			// Print automatically the message also in the log file
			CmdMessagePrinter.printMessage(message.getTMSID(), message.getTextParameters());
			
			throw new Exception();
		}
		

		FileOutputStream stream = null;
		File certFile = new File(certFileName);

		try {
			stream = new FileOutputStream(certFile);
			Writer wr = new OutputStreamWriter(stream, Charset.forName("UTF-8"));

			wr.write("-----BEGIN CERTIFICATE-----\n");
			wr.write(Base64CertificateImpl.encodeCertificate(cert.getEncoded()));
			wr.write("\n-----END CERTIFICATE-----\n");
			wr.flush();
		} catch (IOException e) {
			tracer.error("executeCommand", e);
			CmdMessagePrinter.printMessage("filenotvalid.E", new Object[]{certFileName});
			throw new Exception();
		}
		finally{
			if (stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					tracer.error("executeCommand", e);
				}
			}
		}
		

		// Print automatically the message also in the log file
		CmdMessagePrinter.printMessage("tshell.commandsuccess.I");

		tracer.exit("executeCommand");
	}

}
