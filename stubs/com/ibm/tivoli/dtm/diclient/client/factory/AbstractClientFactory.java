// Stand-in for the DIServer client library and for the DIServer (IBM's, not available here): the
// server's part is done in-process, on the folder named by the system property diserver.home, which
// holds the user store users.properties (user=password) and the CA's key and certificate in
// ca.p12, made on first use. Keys and certificates are made with BouncyCastle.
package com.ibm.tivoli.dtm.diclient.client.factory;

import com.ibm.tivoli.dtm.diclient.common.ClientException;
import com.ibm.tivoli.dtm.diclient.service.IDIClientSecurityManagementService;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

public abstract class AbstractClientFactory implements IClientFactory, IDIClientSecurityManagementService {

	public static final String HOME_PROPERTY = "diserver.home";

	private static final String CA_ALIAS = "ca";
	private static final char[] CA_PASSWORD = "diserver".toCharArray();

	private final File home = new File(System.getProperty(HOME_PROPERTY, "diserver"));
	private final String user;
	private final String password;

	private AbstractClientFactory(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** @return a client for the credentials, not checked until it calls the server */
	public static IClientFactory getClientFactory(String host, int port, int timeout, String user, String password) {
		return new AbstractClientFactory(user, password) {
		};
	}

	public static IClientFactory getClientFactoryAndAuthenticate(String host, int port, int timeout, String user,
			String password) throws ClientException {
		AbstractClientFactory client = (AbstractClientFactory) getClientFactory(host, port, timeout, user, password);
		client.users();
		return client;
	}

	public IDIClientSecurityManagementService getSecurityManagementService() {
		return this;
	}

	public Certificate getCACertificate() throws ClientException {
		users();
		try {
			return ca().getCertificate(CA_ALIAS);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public KeyStore generateServerCertificate(String hostName, String password) throws ClientException {
		users();
		try {
			KeyStore ca = ca();
			X509Certificate caCertificate = (X509Certificate) ca.getCertificate(CA_ALIAS);
			KeyPair pair = newKeyPair();
			X509Certificate certificate = certify(new JcaX509v3CertificateBuilder(caCertificate, serial(),
					new Date(), validity(), new X500Name("CN=" + hostName), pair.getPublic()),
					(PrivateKey) ca.getKey(CA_ALIAS, CA_PASSWORD));

			KeyStore store = KeyStore.getInstance("IBMCMSKS");
			store.load(null, null);
			store.setKeyEntry(hostName, pair.getPrivate(), password.toCharArray(),
					new Certificate[] { certificate, caCertificate });
			return store;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public void modifyUserPassword(String userName, String newPassword) throws ClientException {
		Properties users = users();
		users.setProperty(userName, newPassword);
		try (OutputStream out = new FileOutputStream(new File(home, "users.properties"))) {
			users.store(out, null);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	/** @return the user store, once the client's credentials are checked against it */
	private Properties users() throws ClientException {
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(new File(home, "users.properties"))) {
			users.load(in);
		} catch (IOException e) {
			throw failure(e);
		}
		if (user == null || password == null || !password.equals(users.getProperty(user))) {
			throw new ClientException(ClientException.CREDENTIALS_REFUSED, new Object[] { user }, null);
		}
		return users;
	}

	/** @return the CA's key store, made and kept in the folder on first use */
	private KeyStore ca() throws Exception {
		File file = new File(home, "ca.p12");
		KeyStore ca = KeyStore.getInstance("PKCS12");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				ca.load(in, CA_PASSWORD);
			}
			return ca;
		}
		KeyPair pair = newKeyPair();
		X500Name name = new X500Name("CN=DIServer stand-in CA");
		X509Certificate certificate = certify(new JcaX509v3CertificateBuilder(name, serial(), new Date(), validity(),
				name, pair.getPublic()).addExtension(Extension.basicConstraints, true, new BasicConstraints(true)),
				pair.getPrivate());
		ca.load(null, null);
		ca.setKeyEntry(CA_ALIAS, pair.getPrivate(), CA_PASSWORD, new Certificate[] { certificate });
		try (OutputStream out = new FileOutputStream(file)) {
			ca.store(out, CA_PASSWORD);
		}
		return ca;
	}

	private static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static X509Certificate certify(X509v3CertificateBuilder builder, PrivateKey signer) throws Exception {
		return new JcaX509CertificateConverter()
				.getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
	}

	private static BigInteger serial() {
		return new BigInteger(64, new SecureRandom());
	}

	private static Date validity() {
		return new Date(System.currentTimeMillis() + 10L * 365 * 24 * 3600 * 1000);
	}

	private static ClientException failure(Exception e) {
		return new ClientException(ClientException.SERVER_FAILURE, new Object[] { e.toString() }, e);
	}
}
