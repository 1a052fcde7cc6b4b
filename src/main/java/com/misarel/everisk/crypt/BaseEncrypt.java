/*
 * Exposes the Encryptor contract as a singleton: every string and byte operation hands this
 * instance, the input and a fixed integer selector to JniLib1512723589, then casts what comes back
 * to the declared return type. The encrypt, decrypt and getInstance entry points are synchronized,
 * so calls on the one instance run one after another; isEnabled is not synchronized and can run
 * alongside them.
 */
package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

// 加解密逻辑由 native 层实现
public class BaseEncrypt implements Encryptor {
	
	private BaseEncrypt(){
		
	}
	public native byte[]encrypt_wb(byte [] data,int option);
	public native byte[]decrypt_wb(byte [] data,int option);
	
	private static BaseEncrypt instance;
	
	public int state = 0;
	
	/**
	 * The private constructor means no other class can build an instance with new, so this call is
	 * the only way to obtain one.
	 */
	public static synchronized BaseEncrypt getInstance(){
		return (BaseEncrypt) JniLib1512723589.cL(new Object[]{11});
	}	
	
	@Override
	public synchronized String encryptString(String data){
		return (String) JniLib1512723589.cL(new Object[]{this, data, 8});
	}
	
	@Override
	public synchronized byte[] encryptBytes(byte[] data){
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 9});
	}
	
	@Override
	public synchronized String decryptString(String data){
		return (String) JniLib1512723589.cL(new Object[]{this, data, 6});
	}
	
	@Override
	public boolean isEnabled(){
		return JniLib1512723589.cZ(new Object[]{this, 10});
	}
	
	@Override
	public synchronized byte[] decryptBytes(byte[] data){
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 7});
	}
	
}
