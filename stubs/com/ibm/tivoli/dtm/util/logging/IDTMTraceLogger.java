// Stand-in for T/Shell (IBM's command shell, not available here): the trace logger, over java.util.logging.
package com.ibm.tivoli.dtm.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface IDTMTraceLogger {

	Logger logger();

	default void entry(String method) {
		logger().log(Level.FINER, "ENTRY {0}", method);
	}

	default void exit(String method) {
		logger().log(Level.FINER, "RETURN {0}", method);
	}

	default void error(Throwable t) {
		logger().log(Level.SEVERE, t.getMessage(), t);
	}

	default void error(String text, Throwable t) {
		logger().log(Level.SEVERE, text, t);
	}

	default void debug(String text, Throwable t) {
		logger().log(Level.FINE, text, t);
	}
}
