/*
 * Keeps one process-wide pair of AES/CBC/PKCS5Padding ciphers in static fields and uses them to
 * turn UTF-8 text into upper-case hex ciphertext and back. Each constructor and setUp replace both
 * ciphers through setupCrypto, so the last one to run decides the key for every later call, on any
 * instance. setUp derives its key in two rounds: the MD5 of a seed from Splash.welcome decrypts
 * setupkey, and the MD5 of that plaintext plus the seed becomes the final key.
 */
package com.dravafen.sas.utilities;

import com.dravafen.sas.Splash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Endec
{
	public static String salt = "abcdefghijklmnopqrstuvwx";

	public static String user = "sasuser";
	public static String s = "239BEC8B33646FC43558798F1E33140CE2EF839A468A81F27446B094DB51202";
	static Cipher dcipher;
	static Cipher ecipher;
	static String setupkey = "682AD13EAE5246DBECCCAFD6F6C74C90B62D38C75AD2E30CCD4C3141052463A28EE41220CE42FA8AAE1F84923F55D333";

	static
	{
		// Loads the native Utilities library on first use of the class; if it is missing, class
		// initialisation fails.
		System.loadLibrary("Utilities");
	}

	public Endec()
	{
		try
		{
			// The random key is kept nowhere else, so text encrypted under it can't be read once
			// another setup replaces the ciphers.
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(256);

			SecretKey skey = kgen.generateKey();
			setupCrypto(skey);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Endec(String key)
	{
		// MD5 gives 16 bytes, so any key string becomes a 128-bit AES key.
		SecretKeySpec skey = new SecretKeySpec(getMD5(key), "AES");
		setupCrypto(skey);
	}

	public static void setUp(String salt)
	{
		try
		{
			// Failures are printed and swallowed, leaving whatever key setupCrypto last installed,
			// possibly the first-round seed key.
			init(user);
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();

		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();

		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void setupCrypto(SecretKey key)
	{
		// Both ciphers get the same fixed IV, so decryption needs only the key and the ciphertext.
		byte[] iv = new byte[16];
		iv[1] = 1;
		iv[2] = 2;
		iv[3] = 3;
		iv[4] = 4;
		iv[5] = 5;
		iv[6] = 6;
		iv[7] = 7;
		iv[8] = 8;
		iv[9] = 9;
		iv[10] = 10;
		iv[11] = 11;
		iv[12] = 12;
		iv[13] = 13;
		iv[14] = 14;
		iv[15] = 15;

		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
		try
		{
			ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void init(String user) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, Exception
	{
		String seed = Splash.welcome(user);
		SecretKeySpec skey = new SecretKeySpec(getMD5(seed), "AES");
		setupCrypto(skey);

		// The stored setup key is decrypted with the seed key and combined with the seed for the final key
		String dsetupkey = decrypt(setupkey);
		// If decrypt returned null, concatenation hashes "null" followed by the seed instead of
		// failing.
		SecretKeySpec akey = new SecretKeySpec(getMD5(dsetupkey + seed), "AES");
		setupCrypto(akey);
	}

	public static String encrypt(String plaintext)
	{
		String s = null;
		try
		{
			// Example: "1" pads to one 16-byte block, giving 32 hex characters; any failure
			// returns null.
			byte[] ciphertext = ecipher.doFinal(plaintext.getBytes("UTF-8"));
			s = byteToHex(ciphertext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;

	}

	byte[] buf = new byte[1024];

	public void decrypt(InputStream in, OutputStream out)
	{
		// Bytes read from in will be decrypted. Both streams are closed, also when a read or
		// write fails.
		try (InputStream in1 = new CipherInputStream(in, dcipher); out)
		{
			// Read in the decrypted bytes and write the cleartext to out
			int numRead = 0;
			while ((numRead = in1.read(buf)) >= 0)
			{
				out.write(buf, 0, numRead);
			}
		}
		catch (java.io.IOException e)
		{
			e.printStackTrace();

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

	}

	public static String decrypt(String hexCipherText) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, Exception
	{
		String s = null;
		try
		{
			// hexToByte gives null for a null or odd-length string, and that null is returned as
			// is.
			byte[] byteHexToByte = hexToByte(hexCipherText);

			if (byteHexToByte == null)
			{
				return null;
			}

			// A wrong key usually fails padding in doFinal; the catch turns that into a null
			// result rather than an exception for the caller.
			s = new String(dcipher.doFinal(byteHexToByte), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	public static String decrypt(byte[] ciphertext) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, Exception
	{
		String s = null;
		try
		{
			s = new String(dcipher.doFinal(ciphertext), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	private static byte[] getMD5(String input)
	{
		byte[] digest = null;
		try
		{
			byte[] bytesOfMessage = input.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(bytesOfMessage);
		}
		catch (Exception e)
		{

		}
		return digest;

	}

	static final String HEXES = "0123456789ABCDEF";

	public static String byteToHex(byte[] raw)
	{
		if (raw == null)
		{
			return null;
		}
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw)
		{
			// High nibble first: 0x3A gives "3A", and byte -1 gives "FF" because masking drops the
			// sign bits.
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

	public static byte[] hexToByte(String hexString)
	{
		byte[] bytearray = null;
		try
		{
			int len = hexString.length();
			bytearray = new byte[len / 2];
			for (int i = 0; i < len; i += 2)
			{
				// Example: "3A" gives 3*16+10 = 58; for an odd length, charAt(i + 1) throws and
				// the catch returns null.
				bytearray[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
			}
		}
		catch (Exception e)
		{
			bytearray = null;
		}
		return bytearray;
	}

	public static void decryptImage(InputStream is, String outputpath) throws InvalidKeyException, IOException
	{
	}
}
