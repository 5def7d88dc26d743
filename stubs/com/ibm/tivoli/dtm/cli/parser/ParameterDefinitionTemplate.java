// Stand-in for T/Shell (IBM's command shell, not available here): a command flag, written `-flag value`.
package com.ibm.tivoli.dtm.cli.parser;

public class ParameterDefinitionTemplate {

	final String flag;
	final boolean optional;
	final boolean takesValue;
	final String defaultValue;
	String value;
	boolean given;

	public ParameterDefinitionTemplate(String flag, boolean optional, boolean takesValue, String defaultValue) {
		this.flag = flag;
		this.optional = optional;
		this.takesValue = takesValue;
		this.defaultValue = defaultValue;
	}

	/** @return the value given to the flag, else its default (null for an optional flag not given) */
	public String getValue() {
		return given ? value : defaultValue;
	}
}
