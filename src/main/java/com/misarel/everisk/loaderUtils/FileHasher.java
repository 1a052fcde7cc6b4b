/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 1 KB chunks, then turns
 * the 16 digest bytes into 32 uppercase hex characters with toHex. Any exception is logged, and
 * the method returns null instead of throwing.
 */
package com.misarel.everisk.loaderUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHasher {
	
	public String computeFileMd5(String filepath) {		
		
		InputStream input = null;
		try {
			if (null == filepath || filepath=="" || "".equals(filepath)) {
				ErrorReporter.report(-101101,"file path is null");
			}
			
			input = new FileInputStream(filepath);
			int buflen = 1* 1024;
			byte[] buffer = new byte[buflen];

			MessageDigest hash = MessageDigest.getInstance("MD5");
			int numRead = 0;
			// read returns -1 at end of stream, and only the numRead bytes of each chunk are
			// hashed, so a short final chunk adds no stale bytes.
			while ((numRead = input.read(buffer)) != -1) {
				hash.update(buffer, 0, numRead);
			}
			
			return toHex(hash.digest());
		} catch (Exception e) {			
			Logger.debug(e);
		} finally {			
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e1) {			
				Logger.debug(e1);
			}
		}
		return null;

	}



	public String toHex(byte byteArray[]) {
		char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
				'A', 'B', 'C', 'D', 'E', 'F'};
		
		try {
			if(byteArray == null) {
				ErrorReporter.report(-101006, "printable byteArray in HEX is null");
			}		
			
			char result[] = new char[2 * byteArray.length];
			int j = 0;
			for (byte b : byteArray) {
				// Each byte gives the high nibble, then the low nibble; for example, 0xA5 gives
				// 'A' then '5'. The masks keep negative bytes in range 0 to 15.
				result[j++] = hex[(0xF0 & b) >>> 4];
				result[j++] = hex[0xF & b];
			}
			return (new String(result));
		} catch (Exception e) {
			Logger.debug(e);
		}
		return null;
	}
}
