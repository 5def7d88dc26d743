/*
 * Each test runs the extension end to end through the host's load and dispatch, checking a
 * command's return code (0 or -1), the message ids printed to the captured output, and the files
 * the command writes. Every test starts from a fresh temporary folder. That folder holds copies of
 * the sample tshell.properties and users.properties and also serves as diserver.home, so the user
 * store and the CA key store are never shared between tests.
 */
package com.ibm.it.rome.itam.cli.ext.dataaggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.dtm.cli.shell.TShellExtensionsPlugger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the extension, as the T/Shell stand-in creates it and hands it the typed commands
 */
public class DIServerCliExtensionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File configuration;
	private DIServerCliExtension extension;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void start() throws Exception {
		for (String name : new String[] { "tshell.properties", "users.properties" }) {
			Files.copy(Path.of("stubs/sample", name), folder.getRoot().toPath().resolve(name));
		}
		// Set before the extension is loaded and logs in, so the copied users.properties is the
		// store the credentials are checked against.
		System.setProperty("diserver.home", folder.getRoot().getPath());
		configuration = new File(folder.getRoot(), "tshell.properties");
		// Autoflush makes each println reach the buffer before a test searches it for a message
		// id.
		System.setOut(new PrintStream(out, true));
		extension = TShellExtensionsPlugger.load(configuration);
		// Every test begins logged in with the sample user and password.
		assertTrue(extension.authenticate());
	}

	private int type(String line) throws Exception {
		// Splits on single spaces only, unlike the host's main, which trims and splits on runs of
		// whitespace, so test lines must separate words with exactly one space.
		return TShellExtensionsPlugger.dispatch(extension, line.split(" "));
	}

	private String path(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	private X509Certificate certificate(String file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	@Test
	public void helpAndBadCommands() throws Exception {
		assertEquals(0, type("help"));
		assertEquals(0, type("help gensrvcert"));
		// A second word that names no command fails, as does a first word with no public method of
		// that name on the extension.
		assertEquals(-1, type("help nosuch"));
		assertEquals(-1, type("nosuch"));
		assertTrue(out.toString().contains("CLI0003E"));
	}

	@Test
	public void syntaxErrorsDoNotRunTheCommand() throws Exception {
		// Each line breaks the flag grammar: gensrvcert lacks -h, which the passing line in
		// gensrvcertStoresAServerKeySignedByTheCA shows is a known flag; -f has no value; -x is no
		// flag; and a stray word matches no flag.
		for (String line : new String[] { "gensrvcert -f " + path("a.pem") + " -p s", "getcacert -f", "getcacert -x a -f " + path("a.pem"),
				"getcacert -f " + path("a.pem") + " stray" }) {
			// Cleared so each line is checked only against its own output.
			out.reset();
			assertEquals(line, -1, type(line));
			assertTrue(line, out.toString().contains("CLI0004E"));
		}
		// Parsing failed before executeCommand, so no command got to write the file.
		assertFalse(new File(path("a.pem")).exists());
	}

	@Test
	public void loginIsRefusedWithAWrongPassword() throws Exception {
		// A fresh load reads this file, so the extension logs in with a password the user store
		// does not hold.
		Files.writeString(configuration.toPath(), "user=admin\npassword=wrong\ndi.host=localhost\ndi.port=1\n");
		assertFalse(TShellExtensionsPlugger.load(configuration).authenticate());
		assertTrue(out.toString().contains("CLI0008E"));
	}

	@Test
	public void getcacertWritesTheSameCACertificate() throws Exception {
		assertEquals(0, type("getcacert -f " + path("ca.pem")));
		assertEquals(0, type("getcacert -f " + path("again.pem")));
		X509Certificate ca = certificate(path("ca.pem"));
		// Equal because the CA's key store is made on first use in diserver.home and reused
		// afterwards; verifying with its own key shows it is self-signed.
		assertEquals(ca, certificate(path("again.pem")));
		ca.verify(ca.getPublicKey());
		// The folder does not exist, so the write fails and the command returns -1.
		assertEquals(-1, type("getcacert -f " + path("nosuchfolder/ca.pem")));
		assertTrue(out.toString().contains("CLI0007E"));
	}

	@Test
	public void gensrvcertStoresAServerKeySignedByTheCA() throws Exception {
		assertEquals(0, type("getcacert -f " + path("ca.pem")));
		assertEquals(0, type("gensrvcert -h srv1.example.com -f " + path("srv1.p12") + " -p secret"));
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path("srv1.p12"))) {
			store.load(in, "secret".toCharArray());
		}
		// The store holds the single key entry created for the host name.
		String alias = store.aliases().nextElement();
		assertTrue(store.isKeyEntry(alias));
		X509Certificate server = (X509Certificate) store.getCertificate(alias);
		assertEquals("CN=srv1.example.com", server.getSubjectX500Principal().getName());
		server.verify(certificate(path("ca.pem")).getPublicKey());
	}

	@Test
	public void unconfirmedPasswordWritesNothing() throws Exception {
		// No console exists under the test, so the two differing lines are read from standard
		// input as the password and its confirmation.
		System.setIn(new ByteArrayInputStream("one\ntwo\n".getBytes()));
		// A mismatch still returns 0, but nothing is written.
		assertEquals(0, type("gensrvcert -h srv1 -f " + path("srv1.p12")));
		assertFalse(new File(path("srv1.p12")).exists());
		assertTrue(out.toString().contains("CLI0005E"));
	}

	@Test
	public void chgpwdChangesThePasswordOfTheServerAndTheConfiguration() throws Exception {
		// Kept so the old password can be shown to be refused afterwards.
		Files.copy(configuration.toPath(), Path.of(path("old.properties")));
		assertEquals(0, type("chgpwd -p newsecret"));
		// The session can still call the server after its password changed.
		assertEquals(0, type("getcacert -f " + path("ca.pem")));
		// The callback wrote the new password back to the configuration file.
		assertTrue(Files.readString(configuration.toPath()).contains("password=newsecret"));
		assertTrue(TShellExtensionsPlugger.load(configuration).authenticate());
		assertFalse(TShellExtensionsPlugger.load(new File(path("old.properties"))).authenticate());
	}
}
