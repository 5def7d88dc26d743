// Stand-in for T/Shell (IBM's command shell, not available here): the configuration file the shell
// was started with, a properties file with the user, password, di.host and di.port.
package com.ibm.tivoli.dtm.cli.utils;

import com.ibm.tivoli.dtm.cli.exceptions.BaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigurationFileManager {

	public static final String USER_PROPERTY = "user";
	public static final String PASSWORD_PROPERTY = "password";

	private static ConfigurationFileManager instance;

	private final File file;
	private final Properties properties = new Properties();

	private ConfigurationFileManager(File file) {
		this.file = file;
	}

	/** @return the manager of the loaded configuration file, null until the host has loaded one */
	public static ConfigurationFileManager getInstance() {
		return instance;
	}

	/** Load the configuration file and make it the current one */
	public static Properties load(File file) throws IOException {
		ConfigurationFileManager manager = new ConfigurationFileManager(file);
		try (InputStream in = new FileInputStream(file)) {
			manager.properties.load(in);
		}
		instance = manager;
		return manager.properties;
	}

	public void updatePassword(String password) throws BaseException {
		properties.setProperty(PASSWORD_PROPERTY, password);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new BaseException("Unable to update " + file, e);
		}
	}
}
