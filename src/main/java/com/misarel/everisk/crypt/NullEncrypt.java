/*
 * A second Encryptor singleton in which encryptBytes and decryptString ignore their input and
 * return empty results. encryptString, decryptBytes, isEnabled, isSupported and getInstance
 * forward to JniLib1512723589 with fixed selectors.
 */
package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

public class NullEncrypt implements Encryptor {
	
	private NullEncrypt(){}
	
	private static NullEncrypt instance;
	
	@Override
	public String encryptString(String text){
		return (String) JniLib1512723589.cL(new Object[]{this, text, 15});
	}
	
	/**
	 * Each call returns a new zero-length array and never null, whatever data holds.
	 */
	@Override
	public byte[] encryptBytes(byte[] data){
		return new byte[0];
	}
	
	@Override
	public String decryptString(String text){
		return "";
	}
	
	public static boolean isSupported(){
		return JniLib1512723589.cZ(new Object[]{17});
	}
	
	public static synchronized NullEncrypt getInstance(){
		return (NullEncrypt) JniLib1512723589.cL(new Object[]{18});
	}

	@Override
	public boolean isEnabled() {
		return JniLib1512723589.cZ(new Object[]{this, 16});
	}

	@Override
	public byte[] decryptBytes(byte[] data) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 14});
	}

}
