// Stand-in for the DIServer client library (IBM's, not available here).
package com.ibm.tivoli.dtm.di.client.web.common;

import java.util.Base64;

public class Base64CertificateImpl {

	/** @return the body of a PEM block: base64 in lines of 64 characters */
	public static String encodeCertificate(byte[] encoded) {
		return Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(encoded);
	}
}
