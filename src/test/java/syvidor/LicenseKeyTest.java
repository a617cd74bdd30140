package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class LicenseKeyTest {

	/** A key is a DSA signature of name and e-mail: one signed with a key pair of the test's own
	 *  verifies under that pair's public key only for the same text, and every product refuses it. */
	@Test
	void keyIsCheckedAsDsaSignatureAndProductsRefuseForeignKeys() throws Exception {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		// A 2048-bit DSA pair of the test's own, used with SHA-256.
		generator.initialize(2048);
		final KeyPair pair = generator.generateKeyPair();
		final Signature dsa = Signature.getInstance("SHA256withDSA");
		dsa.initSign(pair.getPrivate());
		// The signed text is the name and e-mail joined with no separator.
		dsa.update("Ada Lovelaceada@example.org".getBytes(StandardCharsets.UTF_8));
		final String key = Base64.getEncoder().encodeToString(dsa.sign());

		final LicenseKey check = new LicenseKey();
		assertTrue(check.verify(key, "Ada Lovelaceada@example.org", pair.getPublic()));
		// The same key fails when only the e-mail differs.
		assertFalse(check.verify(key, "Ada Lovelaceeve@example.org", pair.getPublic()));
		// The product public keys are not this test's pair, so each one must refuse the signature.
		for (ProductType type : ProductType.values())
			assertFalse(check.verify(key, "Ada Lovelaceada@example.org",
					KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(check.publicKeyFor(type)))));
	}
}
