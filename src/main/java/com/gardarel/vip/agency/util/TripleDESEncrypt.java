/*
 * Encrypts and decrypts strings with Triple DES in CBC mode. Each call builds a fresh Cipher from
 * the given key and IV through getCipher, encrypts the UTF-8 bytes and Base64-encodes them without
 * line breaks, or reverses those steps when decrypting. The singleton holds no state, so the key
 * and IV come with every call. Any exception is logged and returned as null.
 */
package com.gardarel.vip.agency.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（DESede/CBC/PKCS5Padding），密文为 Base64 文本。
 * key 为24字节的密钥，iv 为8字节的向量（均按 UTF-8 取字节）。
 */
public class TripleDESEncrypt {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	private static TripleDESEncrypt instance;

	private TripleDESEncrypt() {
	}

	public static synchronized TripleDESEncrypt getInstance() {
		if (instance == null) {
			instance = new TripleDESEncrypt();
		}
		return instance;
	}

	/**
	 * 加密，返回 Base64 密文；失败时返回 null
	 */
	public String encryptMode(String key, String src, String iv) {
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
			byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			ObjectUtil.writeLog("TripleDESEncrypt", "加密失败：" + e);
			return null;
		}
	}

	/**
	 * 解密 Base64 密文，返回明文；失败（如密文为空）时返回 null
	 */
	public String decryptMode(String key, String src, String iv) {
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, iv);
			byte[] decrypted = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			ObjectUtil.writeLog("TripleDESEncrypt", "解密失败：" + e);
			return null;
		}
	}

	private Cipher getCipher(int mode, String key, String iv) throws Exception {
		// DESedeKeySpec uses the first 24 key bytes and throws if fewer are given; any bytes after
		// the first 24 are ignored.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// CBC mode needs an 8-byte IV; any other length makes init throw, which both public
		// methods turn into null.
		cipher.init(mode, factory.generateSecret(spec), new IvParameterSpec(iv.getBytes("UTF-8")));
		return cipher;
	}
}
