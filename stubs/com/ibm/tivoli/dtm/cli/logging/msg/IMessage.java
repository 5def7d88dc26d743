// Stand-in for T/Shell (IBM's command shell, not available here): a catalog message to print.
package com.ibm.tivoli.dtm.cli.logging.msg;

public interface IMessage {

	String getTMSID();

	Object[] getTextParameters();
}
