package com.ibm.it.rome.itam.cli.ext.dataaggregation;

import com.ibm.it.rome.itam.cli.ext.dataaggregation.commands.ExtractCACertificate;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.commands.GenerateServerStore;
import com.ibm.it.rome.itam.cli.ext.dataaggregation.commands.ModifyUserPassword;
import com.ibm.security.cmskeystore.CMSProvider;
import com.ibm.tivoli.dtm.cli.exceptions.BaseException;
import com.ibm.tivoli.dtm.cli.utils.ConfigurationFileManager;

import java.security.Security;
import java.util.Properties;

/**
 * This is a DIServer client wrapper to be used as an Extension Point by T/SHell.
 * 
 */
public class DIServerCliExtension extends ExtensionBaseBehaviour implements
		IDIServerCliExtConstants {

	public static final String COPYRIGHT = "Example Confidential\nOCO Source Materials\nxxxx-xxx\n(C) Copyright Example Corporation 2008.  All rights reserved.\nThe source code for this program is not published or otherwise\ndivested of its trade secrets, irrespective of what has been\ndeposited with the U.S. Copyright Office.\n\n";

	/**
	 * Extension constructor
	 * 
	 * @param user
	 *            user name to connect
	 * @param password
	 *            password to connect
	 * @param additionalProperties
	 *            properties list containing the configuration properties
	 * @param hostName
	 *            name or IP address of DIServer to connect
	 * @param port
	 *            port address of DIServer to connect
	 */
	public DIServerCliExtension(String user, String password, Properties additionalProperties, String hostName, int port) {
		super(user, password, additionalProperties, hostName, port);
		Security.addProvider(new CMSProvider());
	}

	/**
	 * Change the password for the DIServer
	 * 
	 * @param args
	 *            Command arguments
	 * @return Command result
	 */
	public int chgpwd(String[] args) {
		ModifyUserPassword.PasswordModificationCallback passwordModificationCallback = new ModifyUserPassword.PasswordModificationCallback(){

			public void passwordUpdated(String newPwd) throws BaseException{
				//Since password has been updated reconnection should be done with new password
				createNewClient(newPwd);
				
				//Update the configuration file and avoid a further authentication happening
				ConfigurationFileManager fileManager = ConfigurationFileManager.getInstance();
				
				if (fileManager != null){
					fileManager.updatePassword(newPwd);
				}
			}
			
		};
		
		ModifyUserPassword command = new ModifyUserPassword(args, userName, passwordModificationCallback, getClient());
		
		return command.run();
	}

	/**
	 * Extract the CA certificate and output it to a file
	 * 
	 * @param args
	 *            Command arguments
	 * @return Command result
	 */
	public int getcacert(String[] args) {
		ExtractCACertificate command = new ExtractCACertificate(args, getClient());
		
		return command.run();
	}

	/**
	 * Generate the DIServer certificate and save it to a file
	 * 
	 * @param args
	 *            Command arguments
	 * @return Command result
	 */
	public int gensrvcert(String[] args) {
		GenerateServerStore command = new GenerateServerStore(args, getClient());
		
		return command.run();
	}

}
