/*
 * Encrypts and decrypts streams with AES under a single key per install. deriveKey runs PBKDF2
 * over the device id with the application's salt on the first call and keeps the result in a
 * static field. createEncryptCipher initialises a cipher with that key, and the stream methods
 * pipe data through a CipherOutputStream or CipherInputStream using copy.
 */
package com.lorsavia.android.HumanResourceExecutive.auth;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the cache files, with a key derived from the device id
 * and the per-install salt.
 */
public class EncryptionHelper {
	public static boolean keyInitialized = false;
	private static SecretKey key;

	private EncryptionHelper() {
	}

	/**
	 * Uses 1000 iterations of PBKDF2 with HMAC-SHA1 to produce 256 bits, which become the AES key.
	 * The salt must be non-null, and once the key exists later calls return it unchanged even if
	 * the salt changes.
	 */
	public static synchronized SecretKey deriveKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException {
		if (key == null) {
			String salt = ((LorsaviaApplication) LorsaviaApplication.getContext()).getSalt();
			PBEKeySpec spec = new PBEKeySpec(AuthenticationHelper.getDeviceUuid().toCharArray(),
					salt.getBytes("UTF-8"), 1000, 256);
			byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			key = new SecretKeySpec(bytes, "AES");
		}
		return key;
	}

	public static Cipher createEncryptCipher() throws GeneralSecurityException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, deriveKey());
		return cipher;
	}

	/**
	 * Encrypts in to out, and closes both.
	 */
	public static void encryptStream(InputStream in, OutputStream out, Cipher cipher) throws IOException {
		copy(in, new CipherOutputStream(out, cipher));
	}

	/**
	 * Decrypts in to out, and closes both.
	 */
	public static void decryptStream(InputStream in, OutputStream out, Cipher cipher) throws IOException {
		copy(new CipherInputStream(in, cipher), out);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		try {
			// Reads in 4096-byte chunks until read returns -1, writing only the n bytes actually
			// read each time.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Closing a CipherOutputStream is what writes the final padded block, so encrypted
			// output is complete only after copy returns. Both streams are closed even when
			// reading or writing throws.
			in.close();
			out.close();
		}
	}
}
