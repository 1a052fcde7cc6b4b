/*
 * Binds at construction, through reflection, to a 3DES helper, an AES helper and a Base64 decoder,
 * and keeps the created helper objects and their Method handles in fields. decryptString and
 * decryptBytes then forward this object to JniLib1512723589 by selector. If any class, constructor
 * or method is missing, the constructor throws and no instance exists, so callers must handle the
 * declared Exception.
 */
package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectiveCipher {
	
	Object tripleDesUtil = null;
	Method tripleDesEncryptMethod = null;
	Method tripleDesDecryptMethod = null;
	Object aesUtil = null;
	Method aesDecryptMethod = null;
	Method base64DecodeMethod = null;
	
	public ReflectiveCipher() throws Exception{
		/*
		 * 3DES
		 */
		Class<?> clazzTriple3DesUtils = Class.forName("com.ccb.cipher.Triple3DesUtils");
		// The 3DES helper must have a public constructor taking two Strings; the two constants
		// passed here fix its setup for every later call made through this object.
		Constructor<?> constructorTripleDesUtil = clazzTriple3DesUtils.getConstructor(String.class, String.class);
		tripleDesUtil = constructorTripleDesUtil.newInstance("TRIPLE_DES_KEY_PLACEHOLDER", "TRIPLE_DES_IV_PLACEHOLDER");
		// Methods are matched by exact name and two String parameters; any other signature makes
		// getMethod throw NoSuchMethodException.
		tripleDesEncryptMethod = clazzTriple3DesUtils.getMethod("TripleDesEncrypt", String.class, String.class);
		tripleDesDecryptMethod = clazzTriple3DesUtils.getMethod("TripleDesDecrypt", String.class, String.class);
		/*
		 * AESUtils
		 */
		Class<?> clazzAESUtils = Class.forName("com.ccb.cipher.AESUtils");
		// The AES helper needs a public no-argument constructor.
		aesUtil = clazzAESUtils.getConstructor().newInstance();
		aesDecryptMethod = clazzAESUtils.getMethod("decryptByBase64", String.class, String.class);
		/*
		 * Base64
		 */
		Class<?>clazzBase64 = Class.forName("com.ccb.cipher.Base64");
		// For Base64 only the Method handle is kept and no instance is created.
		base64DecodeMethod = clazzBase64.getMethod("decode", String.class);
	}
	
	// 解密逻辑由 native 层实现
	public String decryptString(String data){
		return (String) JniLib1512723589.cL(new Object[]{this, data, 13});
	}

	public byte[] decryptBytes(byte[] data) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 12});
	}

}
