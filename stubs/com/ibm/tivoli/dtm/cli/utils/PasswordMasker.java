// Stand-in for T/Shell (IBM's command shell, not available here): reads a password without echo.
package com.ibm.tivoli.dtm.cli.utils;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.IOException;

public class PasswordMasker {

	/** @return the password read from the console, or a line of standard input where there is no console */
	public String getPassword(String prompt) throws IOException {
		System.out.print(prompt + ": ");
		Console console = System.console();
		if (console == null) {
			return readLine();
		}
		char[] password = console.readPassword();
		return password == null ? null : new String(password);
	}

	/** @return a line of standard input, read without reading ahead; null at its end */
	public static String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = System.in.read()) != '\n') {
			if (c < 0) {
				return line.size() == 0 ? null : line.toString();
			}
			line.write(c);
		}
		return line.toString();
	}
}
