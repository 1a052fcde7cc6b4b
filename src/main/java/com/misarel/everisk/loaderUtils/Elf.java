package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.File;
import java.io.IOException;

/**
 * Represents an Executable and Linking Format (ELF) object file.
 */
public class Elf {

	/** Size of a Class 32 (or 32-bit) (32-bits). */
	public static final int ELF32_ADDR_SIZE = 4;
	/** Size of a Class 64 (or 64-bit) (64-bits). */
	public static final int ELF64_ADDR_SIZE = 8;
	/** Size of a Class 32 Elf (or 32-bit) (32-bits). */
	public static final int ELF32_OFF_SIZE = 4;
	/** Size of a Class 64 Elf (or 64-bit) (64-bits). */
	public static final int ELF64_OFF_SIZE = 8;

	/** The ELF file header information. */
	private ElfHeader header;	
	/** The binary data of the ELF file. */
	private  EndianRandomAccessFile file;	
	/**
	 * Name only, without the directory, taken from File.getName().
	 */
	private  String fileName;

	/**
	 * Opens the file read-only and parses the header from offset 0. error stays true unless every
	 * step completes, so close() runs only when construction fails, and the original exception
	 * still propagates. fileName is set only after the header parses.
	 */
	public Elf(File elfFile) throws IOException {
		// intializing
		boolean error = true;
		try {
			file = new EndianRandomAccessFile(elfFile, "r");
			header = new ElfHeader(file);
			fileName = elfFile.getName();
			error = false;
		} finally {
			if (error) {
				close();
			}
		}
	}

	public String getFileName() {
		return fileName;
	}
	/**
	 * Returns the ELF file header.
	 *
	 * @return the ELF file header.
	 * @throws IOException if repeated I/O problems occur
	 */
	public ElfHeader getHeader() throws IOException {
		// Never null once the constructor returns, because the header is parsed once in the
		// constructor.
		return header;
	}

	@Override
	protected void finalize() throws Throwable {
		JniLib1512723589.cV(new Object[]{this, 84});
	}

	/**
	 * Closes the internal data stream of this {@link Elf} file.
	 */
	public void close() {
		JniLib1512723589.cV(new Object[]{this, 83});
	}

	/**
	 * Reads an offset value from the given file.
	 *
	 * @param f endian random file to read data
	 * @return the read offset value
	 * @throws IOException if repeated I/O problems occur
	 */
	static long readOffset(EndianRandomAccessFile f) throws IOException {
		return JniLib1512723589.cJ(new Object[]{f, 87});
	}

	/**
	 * Parses an address field value from the previously read data element.
	 * Takes one field to create the address value (e.g. of <i>e_entry</i>).
	 *
	 * @param addr the address field
	 * @return the address value
	 */
	static long parseAddr32(byte[] addr) {
		return JniLib1512723589.cJ(new Object[]{addr, 85});
	}

	/**
	 * Parses an address field value from the previously read data element.
	 * Takes two field to create the address value (e.g. of <i>e_entry</i>).
	 *
	 * @param addr the address field
	 * @return the address value
	 */
	static long parseAddr64(byte[] addr) {
		return JniLib1512723589.cJ(new Object[]{addr, 86});
	}

	public static native String getABI();
}
