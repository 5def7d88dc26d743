// Stand-in for T/Shell (IBM's command shell, not available here): the host that loads the
// DIServer extension, logs the user in and hands it the commands typed after the prompt.
package com.ibm.tivoli.dtm.cli.shell;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.DIServerCliExtension;
import com.ibm.tivoli.dtm.cli.utils.CmdMessagePrinter;
import com.ibm.tivoli.dtm.cli.utils.ConfigurationFileManager;
import com.ibm.tivoli.dtm.cli.utils.PasswordMasker;
import com.ibm.tivoli.dtm.cli.utils.TShellExtension;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;
import java.util.ResourceBundle;

public class TShellExtensionsPlugger {

	/** Start the shell: the argument is the configuration file */
	public static void main(String[] args) throws Exception {
		TShellExtension extension = load(new File(args[0]));
		if (!extension.authenticate()) {
			System.exit(1);
		}
		while (true) {
			System.out.print(DIServerCliExtension.DI_SERVER_CLI_EXT_PROMPT + "> ");
			String line = PasswordMasker.readLine();
			if (line == null || line.trim().equals("exit")) {
				System.exit(extension.extensionFinalization());
			}
			if (!line.isBlank()) {
				dispatch(extension, line.trim().split("\\s+"));
			}
		}
	}

	/** Load the configuration file and create the extension with it */
	public static DIServerCliExtension load(File configurationFile) throws IOException {
		Properties properties = ConfigurationFileManager.load(configurationFile);
		CmdMessagePrinter.setCatalog(ResourceBundle.getBundle(DIServerCliExtension.DI_SERVER_CLI_EXT_NAME));
		return new DIServerCliExtension(properties.getProperty(ConfigurationFileManager.USER_PROPERTY),
				properties.getProperty(ConfigurationFileManager.PASSWORD_PROPERTY), properties,
				properties.getProperty(DIServerCliExtension.DI_SERVER_CLI_HOST_PROPERTY),
				Integer.parseInt(properties.getProperty(DIServerCliExtension.DI_SERVER_CLI_PORT_PROPERTY)));
	}

	/** Hand a typed command to the extension: its name, then its arguments */
	public static int dispatch(TShellExtension extension, String[] words) throws Exception {
		if (words[0].equals("help")) {
			return words.length == 1 ? extension.help()
					: words.length == 2 ? extension.help(words[1]) : extension.issueSyntaxErrorMessage("help");
		}
		Method command;
		try {
			command = extension.getClass().getMethod(words[0], String[].class);
		} catch (NoSuchMethodException e) {
			return extension.issueBadCommandMessage();
		}
		return (Integer) command.invoke(extension, (Object) Arrays.copyOfRange(words, 1, words.length));
	}
}
