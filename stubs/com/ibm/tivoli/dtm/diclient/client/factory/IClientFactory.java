// Stand-in for the DIServer client library (IBM's, not available here): a connection to the DIServer.
package com.ibm.tivoli.dtm.diclient.client.factory;

import com.ibm.tivoli.dtm.diclient.service.IDIClientSecurityManagementService;

public interface IClientFactory {

	IDIClientSecurityManagementService getSecurityManagementService();
}
