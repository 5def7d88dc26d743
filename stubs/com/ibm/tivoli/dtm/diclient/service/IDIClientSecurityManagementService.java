// Stand-in for the DIServer client library (IBM's, not available here): the DIServer's security service.
package com.ibm.tivoli.dtm.diclient.service;

import com.ibm.tivoli.dtm.diclient.common.ClientException;

import java.security.KeyStore;
import java.security.cert.Certificate;

public interface IDIClientSecurityManagementService {

	Certificate getCACertificate() throws ClientException;

	/** @return a key store with the key of a new certificate for the host, signed by the CA */
	KeyStore generateServerCertificate(String hostName, String password) throws ClientException;

	void modifyUserPassword(String userName, String newPassword) throws ClientException;
}
