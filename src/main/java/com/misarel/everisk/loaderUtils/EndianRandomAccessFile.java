package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * RandomAccessFile with byte-order-aware reads. The bigEndian flag starts false and must be set
 * before any endian read (ElfHeader sets it from EI_DATA), because it changes how every later
 * multi-byte value is assembled.
 */
public final class EndianRandomAccessFile extends RandomAccessFile {
	/** The endianess of the random access file data. */
	private boolean bigEndian;

	/**
	 * Creates a random access file stream to read from, and optionally to
	 * write to, the file specified by the File argument. A new
	 * FileDescriptor object is created to represent the connection to the
	 * file.
	 *
	 * <p>The mode argument specifies the access mode in which the file is
	 * to be opened.  The permitted values and their meanings are:
	 *
	 * <table summary="">
	 *   <caption><b>Access mode</b></caption>
	 *   <tr><th>Value</th><th>Meaning</th></tr>
	 *   <tr><td><tt>"r"</tt></td>
	 *       <td>Open for reading only.  Invoking any of the <tt>write</tt>
	 *           methods of the resulting object will cause an
	 *           <tt>IOException</tt> to be thrown.</td>
	 *   </tr>
	 *   <tr><td><tt>"rw"</tt></td>
	 *       <td>Open for reading and writing.  If the file does not already
	 *           exist then an attempt will be made to create it.</td>
	 *   </tr>
	 *   <tr><td><tt>"rws"</tt></td>
	 *       <td>Open for reading and writing, as with <tt>"rw"</tt>, and also
	 *           require that every update to the file's content be written
	 *           synchronously to the underlying storage device.</td>
	 *   </tr>
	 *   <tr><td><tt>"rwd"&nbsp;&nbsp;</tt></td>
	 *         <td>Open for reading and writing, as with <tt>"rw"</tt>, and also
	 *             require that every update to the file's content be written
	 *             synchronously to the underlying storage device.</td>
	 *   </tr>
	 * </table>
	 *
	 * The <tt>"rws"</tt> and <tt>"rwd"</tt> modes work much like the {@link
	 * java.nio.channels.FileChannel#force(boolean) force(boolean)} method of
	 * the {@link java.nio.channels.FileChannel} class, passing arguments of
	 * <tt>true</tt> and <tt>false</tt>, respectively, except that they always
	 * apply to every I/O operation and are therefore often more efficient.  If
	 * the file resides on a local storage device then when an invocation of a
	 * method of this class returns it is guaranteed that all changes made to
	 * the file by that invocation will have been written to that device.  This
	 * is useful for ensuring that critical information is not lost in the
	 * event of a system crash.  If the file does not reside on a local device
	 * then no such guarantee is made.
	 *
	 * <p>The <tt>"rwd"</tt> mode can be used to reduce the number of I/O
	 * operations performed.  Using <tt>"rwd"</tt> only requires updates to the
	 * file's content to be written to storage; using <tt>"rws"</tt> requires
	 * updates to both the file's content and its metadata to be written, which
	 * generally requires at least one more low-level I/O operation.
	 *
	 * <p>If there is a security manager, its <code>checkRead</code> method is
	 * called with the pathname of the <code>file</code> argument as its
	 * argument to see if read access to the file is allowed.  If the mode
	 * allows writing, the security manager's <code>checkWrite</code> method
	 * is also called with the path argument to see if write access to the file
	 * is allowed.
	 *
	 * @param file the file object.
	 * @param mode the access mode, as described above.
	 * @exception  IllegalArgumentException  if the mode argument is not
	 *               equal to one of <tt>"r"</tt>, <tt>"rw"</tt>, <tt>"rws"</tt>,
	 *               or <tt>"rwd"</tt>
	 * @exception FileNotFoundException if the mode is <tt>"r"</tt> but the given
	 *              file object does not denote an existing regular file, or if
	 *              the mode begins with <tt>"rw"</tt> but the given file object
	 *              does not denote an existing, writable regular file and a
	 *              new regular file of that name cannot be created, or if some
	 *              other error occurs while opening or creating the file
	 * @exception SecurityException if a security manager exists and its
	 *   	      <code>checkRead</code> method denies read access to the file
	 *            or the mode is "rw" and the security manager's
	 *            <code>checkWrite</code> method denies write access to the file
	 * @see java.nio.channels.FileChannel#force(boolean)
	 * @see java.lang.SecurityException
	 * @see java.lang.SecurityManager#checkRead(java.lang.String)
	 * @see java.lang.SecurityManager#checkWrite(java.lang.String)
	 */
	public EndianRandomAccessFile(File file, String mode) throws IOException {
		// Takes any mode RandomAccessFile accepts; the byte-order flag starts false whatever the
		// mode.
		super(file, mode);
	}

	/**
	 * Creates a random access file stream to read from, and optionally
	 * to write to, a file with the specified name.
	 *
	 * <p> The <tt>mode</tt> argument specifies the access mode with which the
	 * file is to be opened.  The permitted values and their meanings are as
	 * specified for the RandomAccessFile(File,String) constructor.
	 *
	 * <p> If there is a security manager, its <tt>checkRead</tt> method is
	 * called with the <tt>name</tt> argument as its argument to see if read
	 * access to the file is allowed.  If the mode allows writing, the
	 * security manager's <tt>checkWrite</tt> method is called with the <tt>name</tt>
	 * argument as its argument to see if write access to the file is allowed.
	 *
	 * @param name the system-dependent filename
	 * @param mode the access mode
	 * @exception IllegalArgumentException if the mode argument is not equal to one of <tt>"r"</tt>, <tt>"rw"</tt>, <tt>"rws"</tt>, or <tt>"rwd"</tt>
	 * @exception FileNotFoundException  if the mode is <tt>"r"</tt> but the given string does not denote an existing regular file, or if the mode begins with <tt>"rw"</tt> but the given string does not denote an existing, writable regular file and a new regular file of that name cannot be created, or if some other error occurs while opening or creating the file
	 * @exception SecurityException  if a security manager exists and its <tt>checkRead</tt>
	 *            method denies read access to the file or the mode is "rw" and the security manager's
	 *            <tt>checkWrite</tt> method denies write access to the file
	 * @see java.lang.SecurityException
	 * @see java.lang.SecurityManager#checkRead(java.lang.String)
	 * @see java.lang.SecurityManager#checkWrite(java.lang.String)
	 */
	public EndianRandomAccessFile(String name, String mode) throws IOException {
		super(name, mode);
	}

	/**
	 * Reads <code>b.length</code> bytes from this file into the byte
	 * array, starting at the current file pointer, and reverses them
	 * when <code>bigEndian</code> is set.
	 *
	 * @param b the buffer into which the data is read.
	 * @throws IOException if repeated I/O problems occur
	 */
	public final void readBytes(byte[] b) throws IOException {

		// readFully fills b completely or throws EOFException, so a short file never yields a
		// partly filled buffer. An empty array reads nothing.
		super.readFully(b);
		// When the flag is set the bytes are reversed in place: {1, 2, 3, 4} becomes {4, 3, 2, 1},
		// and with an odd length the middle byte stays where it is.
		if (bigEndian) {
			byte temp;
			int i;
			// reverse
			for (i = 0; i < b.length / 2; ++i) {
				temp = b[i];
				b[i] = b[b.length - i - 1];
				b[b.length - i - 1] = temp;
			}
		}

	}

	/**
	 * Reads eight bytes from this file and composes the eight bytes
	 * into a <code>long</code> value.
	 *
	 */
	public final long readEndianLong() throws IOException {
		// A new 8-byte buffer on each call. Fewer than 8 remaining bytes throw EOFException before
		// any value is composed.
		byte[] readBuffer = new byte[8];
		
		super.readFully(readBuffer);
		long res = 0;
		int i;
		// With the flag set, byte i lands in bits i*8, so the first byte read is least
		// significant: 01 00 00 00 00 00 00 00 gives 1. With it clear, the first byte is most
		// significant and the same bytes give 0x0100000000000000.
		if (bigEndian) {			
			for (i = 7; i >= 0; --i) {
				// The cast sign-extends bytes of 0x80 and above, e.g. (long)(byte)0xFF is -1; the
				// mask keeps only the 8 shifted bits. The masks never overlap, so += works as a
				// bitwise OR.
				res += ((long) readBuffer[i] << (i * 8))
						& (((long) 0xff) << (i * 8));
			}
		} else {
			for (i = 0; i <= 7; ++i) {
				res += ((long) readBuffer[i] << ((7 - i) * 8))
						&  (((long) 0xff) << ((7 - i) * 8));
			}
		}
		return res;
	}

	/**
	 * Affects only reads made after the call; bytes already read are not re-ordered.
	 */
	public void setBigEndian(boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	/**
	 * Reads a 32-bit value from the file.
	 */
	public final int readEndianInt() throws IOException {


		return JniLib1512723589.cI(new Object[]{this, 81});
	}

	public final short readEndianShort() throws IOException {

		return JniLib1512723589.cS(new Object[]{this, 82});
	}
}
