// Stand-in for IBM's CMS key store provider (not available here): its key store, IBMCMSKS, is
// BouncyCastle's PKCS#12 key store, so the files it writes are PKCS#12 in place of CMS (.kdb).
package com.ibm.security.cmskeystore;

import org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.CertificateException;

public class CMSProvider extends Provider {

	public CMSProvider() {
		super("IBMCMSKS", "1.0", "CMS key store stand-in, writing PKCS#12 files");
		put("KeyStore.IBMCMSKS", CMSKeyStore.class.getName());
	}

	/** Stores itself to the file of a parameter made by CMSLoadStoreParameterFactory */
	public static class CMSKeyStore extends PKCS12KeyStoreSpi.BCPKCS12KeyStore {

		public void engineStore(KeyStore.LoadStoreParameter parameter)
				throws IOException, NoSuchAlgorithmException, CertificateException {
			CMSLoadStoreParameterFactory.CMSStoreParameter cms = (CMSLoadStoreParameterFactory.CMSStoreParameter) parameter;
			try (OutputStream out = new FileOutputStream(cms.file)) {
				engineStore(out, ((KeyStore.PasswordProtection) cms.getProtectionParameter()).getPassword());
			}
		}
	}
}
