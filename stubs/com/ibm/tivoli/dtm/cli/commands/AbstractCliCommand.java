// Stand-in for T/Shell (IBM's command shell, not available here): a command that parses its flags, then runs.
package com.ibm.tivoli.dtm.cli.commands;

import com.ibm.tivoli.dtm.cli.parser.ParameterTemplateList;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.util.logging.IDTMTraceLogger;

public abstract class AbstractCliCommand {

	protected IDTMTraceLogger tracer;
	protected String commandSyntaxMessageId;
	protected ParameterTemplateList parametersList = new ParameterTemplateList();

	private final String[] args;

	public AbstractCliCommand(String[] args) {
		this.args = args;
	}

	public abstract void executeCommand() throws Exception;

	/** @return 0 when the command ran, -1 on a syntax error or when it failed */
	public int run() {
		if (!parametersList.parse(args)) {
			CmdMessagePrinter.printMessage("incorrectusage.E");
			CmdMessagePrinter.printLabel(commandSyntaxMessageId);
			return -1;
		}
		try {
			executeCommand();
			return 0;
		} catch (Exception e) {
			tracer.error("run", e);
			return -1;
		}
	}
}
