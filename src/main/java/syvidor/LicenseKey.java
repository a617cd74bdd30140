package syvidor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPublicKeySpec;
import java.util.Base64;

/**
 * Checks licence keys: a key is the Base64 text of a DSA signature (SHA256withDSA) over the
 * licensee's name followed by the e-mail address, made with the private key of one product type.
 * <p>
 * The maker's public keys are not available. The keys held here share the domain parameters of
 * RFC 5114 section 2.3 (2048-bit p, 256-bit q), and each product's public value is
 * y = h^((p-1)/q) mod p for a fixed h (the product ID). y is thus built without any exponent x:
 * no private key was ever made for it, none is known, and every key entered is refused.
 */
public final class LicenseKey {

	private static final BigInteger P = new BigInteger("87A8E61DB4B6663CFFBBD19C651959998CEEF608660DD0F25D2CEED4435E3B00"
			+ "E00DF8F1D61957D4FAF7DF4561B2AA3016C3D91134096FAA3BF4296D830E9A7C209E0C6497517ABD5A8A9D306BCF67ED"
			+ "91F9E6725B4758C022E0B1EF4275BF7B6C5BFC11D45F9088B941F54EB1E59BB8BC39A0BF12307F5C4FDB70C581B23F76"
			+ "B63ACAE1CAA6B7902D52526735488A0EF13C6D9A51BFA4AB3AD8347796524D8EF6A167B5A41825D967E144E514056425"
			+ "1CCACB83E6B486F6B3CA3F7971506026C0B857F689962856DED4010ABD0BE621C3A3960A54E710C375F26375D7014103"
			+ "A4B54330C198AF126116D2276E11715F693877FAD7EF09CADB094AE91E1A1597", 16);
	private static final BigInteger Q = new BigInteger("8CF83642A709A097B447997640129DA299B1A47D1EB3750BA308B0FE64F5FBD3", 16);
	private static final BigInteger G = new BigInteger("3FB32C9B73134D0B2E77506660EDBD484CA7B18F21EF205407F4793A1A0BA125"
			+ "10DBC15077BE463FFF4FED4AAC0BB555BE3A6C1B0C6B47B1BC3773BF7E8C6F62901228F8C28CBB18A55AE31341000A65"
			+ "0196F931C77A57F2DDF463E5E9EC144B777DE62AAAB8A8628AC376D282D6ED3864E67982428EBC831D14348F6F2F9193"
			+ "B5045AF2767164E1DFC967C1FB3F2E55A4BD1BFFE83B9C80D052B985D182EA0ADB2A3B7313D3FE14C8484B1E052588B9"
			+ "B7D2BBD2DF016199ECD06E1557CD0915B3353BBB64E0EC377FD028370DF92B52C7891428CDC67EB6184B523D1DB246C3"
			+ "2F63078490F00EF8D647D148D47954515E2327CFEF98C582664B4C0F6CC41659", 16);

	/** The X.509 encoding of the DSA public key of a product type. */
	public byte[] publicKeyFor(ProductType type) throws GeneralSecurityException {
		final BigInteger y = BigInteger.valueOf(type.productID).modPow(P.subtract(BigInteger.ONE).divide(Q), P);
		return KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(y, P, Q, G)).getEncoded();
	}

	/** Whether the key is a valid signature of the name and e-mail text under the public key. */
	public boolean verify(String key, String nameEmail, PublicKey publicKey) throws GeneralSecurityException {
		final byte[] signature;
		try {
			signature = Base64.getMimeDecoder().decode(key.trim());
		} catch (IllegalArgumentException notBase64) {
			return false;
		}
		final Signature dsa = Signature.getInstance("SHA256withDSA");
		dsa.initVerify(publicKey);
		dsa.update(nameEmail.getBytes(StandardCharsets.UTF_8));
		try {
			return dsa.verify(signature);
		} catch (java.security.SignatureException malformed) {
			return false;
		}
	}
}
