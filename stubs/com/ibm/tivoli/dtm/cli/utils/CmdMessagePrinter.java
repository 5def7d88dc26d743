// Stand-in for T/Shell (IBM's command shell, not available here): prints the texts of the
// extension's message catalog, filled in with java.text.MessageFormat.
package com.ibm.tivoli.dtm.cli.utils;

import com.ibm.tivoli.dtm.cli.logging.LogHandler;
import com.ibm.tivoli.dtm.util.logging.IDTMTraceLogger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CmdMessagePrinter {

	private static final IDTMTraceLogger tracer = LogHandler.getTraceLogger(CmdMessagePrinter.class);

	private static ResourceBundle catalog;

	/** The host sets the catalog of the extension it loads */
	public static void setCatalog(ResourceBundle extensionCatalog) {
		catalog = extensionCatalog;
	}

	public static boolean isKeyInCatalog(String key) {
		return catalog.containsKey(key);
	}

	/** @return the text of the message, null when the key is not in the catalog */
	public static String getMessageString(String id) {
		return isKeyInCatalog(id) ? catalog.getString(id) : null;
	}

	public static void printLabel(String key) {
		printLabel(key, null);
	}

	public static void printLabel(String key, Object[] params) {
		System.out.println(format(key, params));
	}

	public static void printMessage(String id) {
		printMessage(id, null);
	}

	/** Print the message and write it to the trace log */
	public static void printMessage(String id, Object[] params) {
		String text = format(id, params);
		System.out.println(text);
		tracer.logger().info(text);
	}

	private static String format(String key, Object[] params) {
		String text = getMessageString(key);
		return text == null ? "Unknown message id " + key : MessageFormat.format(text, params);
	}
}
