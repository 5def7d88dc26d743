// Stand-in for T/Shell (IBM's command shell, not available here): the trace log, a file in the
// temporary folder (tshell-trace.log) that takes everything logged under com.ibm.
package com.ibm.tivoli.dtm.cli.logging;

import com.ibm.tivoli.dtm.util.logging.IDTMTraceLogger;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogHandler {

	private static final Logger TRACE = Logger.getLogger("com.ibm");

	static {
		TRACE.setUseParentHandlers(false);
		TRACE.setLevel(Level.ALL);
		try {
			FileHandler file = new FileHandler("%t/tshell-trace.log", true);
			file.setFormatter(new SimpleFormatter());
			file.setLevel(Level.ALL);
			TRACE.addHandler(file);
		} catch (IOException e) {
			System.err.println("No trace log: " + e);
		}
	}

	public static IDTMTraceLogger getTraceLogger(Class<?> cls) {
		Logger logger = Logger.getLogger(cls.getName());
		return () -> logger;
	}
}
