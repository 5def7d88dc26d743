// Stand-in for IBM's CMS key store provider (not available here): the file is PKCS#12 in place of CMS.
package com.ibm.security.cmskeystore;

import java.io.File;
import java.security.KeyStore;

public class CMSLoadStoreParameterFactory {

	/** @return the parameter with which a key store of CMSProvider stores itself to the file */
	public static KeyStore.LoadStoreParameter newCMSStoreParameter(File file,
			KeyStore.ProtectionParameter protection, boolean create) {
		return new CMSStoreParameter(file, protection);
	}

	static class CMSStoreParameter implements KeyStore.LoadStoreParameter {

		final File file;
		private final KeyStore.ProtectionParameter protection;

		CMSStoreParameter(File file, KeyStore.ProtectionParameter protection) {
			this.file = file;
			this.protection = protection;
		}

		public KeyStore.ProtectionParameter getProtectionParameter() {
			return protection;
		}
	}
}
