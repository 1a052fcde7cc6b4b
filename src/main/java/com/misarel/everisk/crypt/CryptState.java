package com.misarel.everisk.crypt;

/**
 * A plain holder with public, mutable fields, defaulting to version 1, enabled true and 32 zeroed
 * longs.
 */
public class CryptState {
	public int version = 1; 
	public boolean enabled = true;
	public long[] state = new long[32];
}
