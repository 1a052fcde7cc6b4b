/*
 * A common contract for string and byte encryption and decryption plus an enabled check,
 * implemented by BaseEncrypt and NullEncrypt.
 */
package com.misarel.everisk.crypt;

public interface Encryptor {
	
	public String encryptString(String data);
	
	public byte[] encryptBytes(byte[] data);
	
	public String decryptString(String data);
	
	public boolean isEnabled();
	
	public byte[] decryptBytes(byte[] data);
}
