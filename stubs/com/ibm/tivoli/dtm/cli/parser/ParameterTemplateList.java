// Stand-in for T/Shell (IBM's command shell, not available here): the flags of a command.
package com.ibm.tivoli.dtm.cli.parser;

import java.util.ArrayList;
import java.util.List;

public class ParameterTemplateList {

	private final List<ParameterDefinitionTemplate> flags = new ArrayList<>();

	public void addFlag(ParameterDefinitionTemplate flag) {
		flags.add(flag);
	}

	/**
	 * Give the flags their values from the command arguments
	 * 
	 * @return false when the arguments don't match the flags
	 */
	public boolean parse(String[] args) {
		for (int i = 0; i < args.length; i++) {
			ParameterDefinitionTemplate flag = find(args[i]);
			if (flag == null || (flag.takesValue && ++i == args.length)) {
				return false;
			}
			flag.given = true;
			flag.value = flag.takesValue ? args[i] : null;
		}
		for (ParameterDefinitionTemplate flag : flags) {
			if (!flag.optional && !flag.given) {
				return false;
			}
		}
		return true;
	}

	private ParameterDefinitionTemplate find(String arg) {
		for (ParameterDefinitionTemplate flag : flags) {
			if (arg.equals("-" + flag.flag)) {
				return flag;
			}
		}
		return null;
	}
}
