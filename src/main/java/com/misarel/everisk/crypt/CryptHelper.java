/*
 * Stores a key, an IV and a debug flag per instance and offers string encryption in two forms. The
 * static methods take the key, and optionally an IV, as arguments. The instance methods pass this
 * object instead, so whatever the setters stored travels with the call. Each operation forwards to
 * JniLib1512723589 with its own selector and casts the result to String.
 */
package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

// 加解密逻辑由 native 层实现
public class CryptHelper {
	private String key;
	private String iv ;
	private boolean debug;
	
	/**
	 * All three fields start as empty strings and false, so they are never null unless a setter is
	 * handed null.
	 */
	public CryptHelper()
	{
		key = "";
		iv = "";
		debug = false;
	}
	
	public void setKey(String s)
	{
		key = s;
	}
	public void setIv(String s)
	{
		iv = s;
	}
	public void setDebug(boolean b)
	{
		debug  = b;
	}
	
	
	public static String encryptData(String source,String key){
		return (String) JniLib1512723589.cL(new Object[]{source, key, 36});
	}
	
	public static String encryptDataWithKey(String source,String key,String iv){
		return (String) JniLib1512723589.cL(new Object[]{source, key, iv, 35});
	}
	
	public static String decryptData(String source,String key){
		return (String) JniLib1512723589.cL(new Object[]{source, key, 34});
	}
	
	public static String decryptDataWithKey(String source,String key,String iv){
		return (String) JniLib1512723589.cL(new Object[]{source, key, iv, 33});
	}

	/**
	 * Because this is passed along rather than the key and IV themselves, call setKey and setIv
	 * before encrypting or decrypting if the stored values should be present on the object.
	 */
	public String encryptText(String text)
	{
		return (String) JniLib1512723589.cL(new Object[]{this, text, 32});
	}
	
	public String decryptText(String text)
	{
		return (String) JniLib1512723589.cL(new Object[]{this, text, 30});
	}
	
	public String encryptValue(String text)
	{		
		return (String) JniLib1512723589.cL(new Object[]{this, text, 31});
	}
	
	public String decryptValue(String text)
	{
		return (String) JniLib1512723589.cL(new Object[]{this, text, 29});
	}
	
}
