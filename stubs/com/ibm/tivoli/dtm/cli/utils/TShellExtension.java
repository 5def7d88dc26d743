// Stand-in for T/Shell (IBM's command shell, not available here): the base type of an extension.
package com.ibm.tivoli.dtm.cli.utils;

public abstract class TShellExtension {

	public abstract boolean authenticate();

	public abstract int help();

	public abstract int help(String cmd);

	public abstract int issueBadCommandMessage();

	public abstract int issueSyntaxErrorMessage(String cmd);

	public abstract int extensionFinalization();
}
