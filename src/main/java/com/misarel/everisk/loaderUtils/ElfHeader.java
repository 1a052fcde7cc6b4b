package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.EOFException;
import java.io.IOException;

/**
 * Represents a ELF Header within an ELF file.
 */
public class ElfHeader {
	
	
	/** The size of an e_ident. */
	private final static int EI_NIDENT = 16;

	/**
	 * EI_TYPE: No file type.
	 * 
	 */
	public static final int ET_NONE = 0;

	/**
	 * EI_TYPE: This file is type relocatable.
	 * 
	 */
	public static final int ET_REL = 1;

	/**
	 * EI_TYPE: This file is type executable.
	 * 
	 */
	public static final int ET_EXEC = 2;

	/**
	 * EI_TYPE: This file is type shared.
	 * 
	 */
	public static final int ET_DYN = 3;

	/**
	 * EI_TYPE: This file is type core.
	 * 
	 */
	public static final int ET_CORE = 4;

	/**
	 * The count of defined e_type values, ET_NONE through ET_CORE (0 to 4), not a type itself.
	 */
	public static final int ET_NUM = 5;
	/**
	 * Inclusive e_type ranges: ET_LOOS..ET_HIOS is 0xFE00..0xFEFF and ET_LOPROC..ET_HIPROC is
	 * 0xFF00..0xFFFF. getType returns the value as read into a short, so compare against type &
	 * 0xFFFF; 0xFE00 arrives as -512.
	 */
	public static final int ET_LOOS = 65024;
	public static final int ET_HIOS = 65279;
	public static final int ET_LOPROC = 65280;
	public static final int ET_HIPROC = 65535;

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_NONE = 0; // Unknown machine.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_M32 = 1; // AT&T WE 32100.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_SPARC = 2; // Sun Microsystems SPARC.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_386 = 3; // Intel 80386.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_68K = 4; // Motorola 68000.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_88K = 5; // Motorola 88000.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_486 = 6; // Reserved for Intel 80486. Don't use
	// this for
	// 80486
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_860 = 7; // Intel 80860.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_MIPS = 8; // MIPS RS3000 Big-Endian.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_MIPS_RS3_LE = 10; // MIPS RS3000 Little-Endian.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_RS6000 = 11; // RS6000.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_PA_RISC = 15; // Hewlett-Packard PA-RISC.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_NCUBE = 16; // NCube XXX/ideally machine
	// specific.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_VPP500 = 17; // Fujitsu VPP500.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_SPARC32PLUS = 18; // Enhanced instruction set
	// SPARC.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_960 = 19; // Intel 80960.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_PPC = 20; // PowerPC 32 big endian.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_PPC64 = 21; // PowerPC 64 bit.

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN22 = 22; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_V800 = 36; // NEC V800.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_FR20 = 37; // Fujitsu FR20.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_RH32 = 38; // TRW RH32.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_RCE = 39; // Motorola RCE.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_ARM = 40; // Advanced RISC Machines ARM.

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN41 = 41; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN42 = 42; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */

	public static final int EM_UNKNOWN43 = 43; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */

	public static final int EM_UNKNOWN44 = 44; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN45 = 45; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN46 = 46; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN47 = 47; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN48 = 48; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN49 = 49; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN50 = 50; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN51 = 51; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN52 = 52; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN53 = 53; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN54 = 54; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN55 = 55; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN56 = 56; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN57 = 57; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN58 = 58; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_ME16 = 59;

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN60 = 60; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN61 = 61; /* Unknown */
	/**
	 * The machine type for this elf file.
	 * 
	 */

	public static final int EM_X86_64 = 62; // AMD x86-64.
	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN63 = 63; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN66 = 66; /* Unknown */

	/**
	 * The machine type for this elf file.
	 * 
	 */
	public static final int EM_UNKNOWN67 = 67; /* Unknown */
	public static final int EM_UNKNOWN68 = 68; /* Unknown */
	public static final int EM_UNKNOWN69 = 69; /* Unknown */
	public static final int EM_UNKNOWN70 = 70; /* Unknown */
	public static final int EM_UNKNOWN71 = 71; /* Unknown */
	public static final int EM_UNKNOWN72 = 72; /* Unknown */
	public static final int EM_UNKNOWN73 = 73; /* Unknown */
	public static final int EM_UNKNOWN74 = 74; /* Unknown */
	public static final int EM_UNKNOWN75 = 75; /* Unknown */
	public static final int EM_UNKNOWN76 = 76; /* Unknown */
	public static final int EM_UNKNOWN77 = 77; /* Unknown */
	public static final int EM_UNKNOWN78 = 78; /* Unknown */
	public static final int EM_UNKNOWN79 = 79; /* Unknown */
	public static final int EM_UNKNOWN80 = 80; /* Unknown */
	public static final int EM_UNKNOWN81 = 81; /* Unknown */
	public static final int EM_UNKNOWN82 = 82; /* Unknown */
	public static final int EM_UNKNOWN83 = 83; /* Unknown */
	public static final int EM_UNKNOWN84 = 84; /* Unknown */
	public static final int EM_UNKNOWN85 = 85; /* Unknown */
	public static final int EM_UNKNOWN86 = 86; /* Unknown */
	public static final int EM_UNKNOWN87 = 87; /* Unknown */
	public static final int EM_UNKNOWN88 = 88; /* Unknown */
	public static final int EM_UNKNOWN89 = 89; /* Unknown */
	public static final int EM_UNKNOWN90 = 90; /* Unknown */
	public static final int EM_UNKNOWN91 = 91; /* Unknown */
	public static final int EM_UNKNOWN92 = 92; /* Unknown */
	public static final int EM_UNKNOWN93 = 93; /* Unknown */
	public static final int EM_UNKNOWN94 = 94; /* Unknown */

	public static final int EM_UNKNOWN105 = 105;
	public static final int EM_UNKNOWN106 = 106;
	public static final int EM_UNKNOWN111 = 111;

	public static final int EM_UNKNOWN113 = 113;
	public static final int EM_UNKNOWN116 = 116;
	public static final int EM_UNKNOWN117 = 117;
	public static final int EM_UNKNOWN132 = 132;
	public static final int EM_AARCH64 = 183; // ARM AArch64.
	public static final int EM_UNKNOWN160 = 160;
	public static final int EM_UNKNOWN65211 = 65211;
	public static final int EM_UNKNOWN36901 = 36901;
	public static final int EM_UNKNOWN36929 = 36929;
	public static final int EM_UNKNOWN36992 = 36992;
	public static final int EM_UNKNOWN57005 = 57005;
	public static final int EM_UNKNOWN48879 = 48879;
	public static final int EM_UNKNOWN13104 = 13104;
	public static final int EM_UNKNOWN44357 = 44357;
	public static final int EM_UNKNOWN21569 = 21569;
	public static final int EM_UNKNOWN65210 = 65210;
	public static final int EM_UNKNOWN47787 = 47787;
	public static final int EM_UNKNOWN51966 = 51966;
	public static final int EM_UNKNOWN19797 = 19797;

	/**
	 * Byte positions within ident; the constructors read EI_CLASS and EI_DATA directly at these
	 * indices.
	 */
	private static final int EI_MAG0 = 0;
	private static final int EI_MAG1 = 1;
	private static final int EI_MAG2 = 2;
	private static final int EI_MAG3 = 3;
	private static final int EI_CLASS = 4;
	private static final int EI_DATA = 5;
	private static final int EI_VERSION = 6;
	private static final int EI_PAD = 7;

	/**
	 * EI_CLASS values. The constructors switch on ELFCLASS32 and ELFCLASS64; any
	 * other value, ELFCLASSNONE included, throws IOException.
	 */
	private static final int ELFCLASSNONE = 0;
	private static final int ELFCLASS32 = 1;
	private static final int ELFCLASS64 = 2;
	/**
	 * EI_DATA values. Only ELFDATA2LSB (1) turns the reader's bigEndian flag on; every other value
	 * leaves it false.
	 */
	private static final int ELFDATANONE = 0;
	private static final int ELFDATA2LSB = 1;
	private static final int ELFDATA2MSB = 2;

	/** The file's e_ident. */
	private final byte ident[] = new byte[EI_NIDENT];

	/** the e_type */
	private final int type;

	/** the e_machine */
	private final int machine;

	/** the e_version */
	private final long version;

	/** the e_entry */
	private final long entry;

	/** the e_phoff */
	private final long programHeaderOffset;

	/** the e_shoff */
	private final long sectionHeaderOffset;

	/** the e_flags */
	private final long flags;

	/** the e_ehsize */
	private final short headerSize;

	/** The size of an e_phentsize. */
	private final short programHeaderEntrySize;

	/** the e_phnum */
	private final short programHeaderCount;

	/** the e_shentsize */
	private final short sectionHeaderEntrySize;

	/** the e_shnum */
	private final short sectionHeaderCount;

	/** the e_shstrndx */
	private final short sectionNameStringIndex;

	/**
	 * Constructor Initialize the ELF Header Object by parsing the ELF file
	 * binary data.
	 * 
	 * @param elf_info
	 *            the binary data of elf file
	 * @throws IOException
	 */
	protected ElfHeader(EndianRandomAccessFile elf_info) throws IOException {

		// Reading starts at byte 0 wherever the file pointer was, and each read advances the
		// pointer, so the statement order below must match the header's field order exactly.
		elf_info.seek(0);
		// Read the 16 byte e_ident filed into the instance
		elf_info.readFully(ident);
		// Throws before the byte-order flag or any field is set, so no header object exists for a
		// bad magic.
		if (!isElfMagic(ident)) {
			throw new IOException("Not an ELF file!");
		}

		// Set the elf endianess properties
		elf_info.setBigEndian(ident[EI_DATA] == ELFDATA2LSB);

		type = elf_info.readEndianShort();
		machine = elf_info.readEndianShort();
		version = elf_info.readEndianInt();
		// check if elf class is either 1 or 2.
		switch (ident[EI_CLASS]) {
		// Class 1 fields are 4 bytes wide: entry at offset 24, phoff at 28, shoff at 32. Flags
		// then follow at 36, and the 52-byte header ends with shstrndx at 50.
		case ELFCLASS32:
			byte[] buf = new byte[Elf.ELF32_ADDR_SIZE];
			// readBytes applies the byte-order reversal, so parseAddr32 receives the bytes already
			// re-ordered.
			elf_info.readBytes(buf);
			entry = Elf.parseAddr32(buf);
			programHeaderOffset = elf_info.readEndianInt();
			sectionHeaderOffset = elf_info.readEndianInt();
			break;
		// Class 2 widens entry, phoff and shoff to 8 bytes: entry at 24, phoff at 32, shoff at 40,
		// flags at 48, and shstrndx at 62 in a 64-byte header.
		case ELFCLASS64:
			buf = new byte[Elf.ELF64_ADDR_SIZE];
			elf_info.readBytes(buf);
			entry = Elf.parseAddr64(buf);
			programHeaderOffset = Elf.readOffset(elf_info);
			sectionHeaderOffset = Elf.readOffset(elf_info);
			break;
		// Any class byte other than 1 or 2, including 0, rejects the file after type, machine and
		// version have been read.
		default:
			throw new IOException("Unknown ELF class " + ident[EI_CLASS]);
		}
		// Fields from here on have the same width in both classes; only their offsets differ.
		flags = elf_info.readEndianInt();

		headerSize = elf_info.readEndianShort();

		programHeaderEntrySize = elf_info.readEndianShort();
		programHeaderCount = elf_info.readEndianShort();
		sectionHeaderEntrySize = elf_info.readEndianShort();
		sectionHeaderCount = elf_info.readEndianShort();
		sectionNameStringIndex = elf_info.readEndianShort();
	}

	/**
	 * Initialize the ELF Header Object by parsing the ELF file binary data.
	 */

	protected ElfHeader(byte[] byteArray) throws IOException {
		// Only checks that the array is longer than the 16 ident bytes; 16 or fewer throws
		// EOFException before the magic test. Callers must pass a whole header, 52 bytes for class
		// 1 and 64 for class 2, because later fields are read at fixed offsets.
		if (byteArray.length <= ident.length) {
			throw new EOFException("Not an ELF-file!");
		}

		int offset = 0;
		System.arraycopy(byteArray, offset, ident, 0, ident.length);
		// offset is advanced by hand after each field. Every += must equal the width just parsed,
		// or all later fields shift.
		offset += ident.length;
		if (!isElfMagic(ident)) {
			throw new IOException("Not an ELF file!");
		}
		// Use the values in the header to determine the endianess
		boolean bigEndian = (ident[EI_DATA] == ELFDATA2LSB);

		type = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		machine = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		version = parseWord(byteArray, offset, bigEndian);
		offset += 4;
		byte[] buffer;
		switch (ident[EI_CLASS]) {
		// Class 1: entry at 24, phoff at 28, shoff at 32; offset reaches 36 for flags.
		case ELFCLASS32:
			buffer = new byte[Elf.ELF32_ADDR_SIZE];
			// Copied reversed when the flag is set, as readBytes does on the file path.
			for (int i = 0; i < Elf.ELF32_ADDR_SIZE; i++)
				buffer[i] = byteArray[offset + (bigEndian ? Elf.ELF32_ADDR_SIZE - 1 - i : i)];
			offset += 4;
			entry = Elf.parseAddr32(buffer);
			programHeaderOffset = parseWord(byteArray, offset, bigEndian);
			offset += 4;
			sectionHeaderOffset = parseWord(byteArray, offset, bigEndian);
			offset += 4;
			break;
		// Class 2: entry at 24, phoff at 32, shoff at 40; offset reaches 48 for flags.
		case ELFCLASS64:
			buffer = new byte[Elf.ELF64_ADDR_SIZE];
			for (int i = 0; i < Elf.ELF64_ADDR_SIZE; i++)
				buffer[i] = byteArray[offset + (bigEndian ? Elf.ELF64_ADDR_SIZE - 1 - i : i)];
			offset += 8;
			entry = Elf.parseAddr64(buffer);
			programHeaderOffset = parseXword(byteArray, offset, bigEndian);
			offset += 8;
			sectionHeaderOffset = parseXword(byteArray, offset, bigEndian);
			offset += 8;
			break;
		default:
			throw new IOException("Unknown ELF class " + ident[EI_CLASS]);
		}
		flags = parseWord(byteArray, offset, bigEndian);
		offset += 4;
		headerSize = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		programHeaderEntrySize = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		programHeaderCount = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		sectionHeaderEntrySize = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		sectionHeaderCount = parseHalf(byteArray, offset, bigEndian);
		offset += 2;
		// This is the last field, so offset is not advanced. It sits at 50 for class 1 and at 62
		// for class 2.
		sectionNameStringIndex = parseHalf(byteArray, offset, bigEndian);
	}

	/**
	 * Returns the ELF Header e_entry field.
	 * 
	 * This member gives the virtual address to wich the system first
	 * transferes conterol, thus starting the process.
	 * 
	 * @return the e_entry
	 */
	public long getEntry() {
		return entry;
	}

	/**
	 * Returns the ELF Header flags field.
	 * 
	 * @return the flags
	 */
	public long getFlags() {
		return flags;
	}

	/**
	 * Returns the ELF Header e_machine field.
	 * 
	 * This member details the required architecture for an individual
	 * file.
	 * 
	 * @return the machine
	 */
	public int getMachine() {
		// machine came from a short, so values of 0x8000 and above were sign-extended. The mask
		// restores the range 0 to 65535, e.g. a stored -1 returns 65535.
		return machine & 0xFFFF;
	}

	/**
	 * Returns the ELF Header e_phoff field. This member holds the program
	 * header table's file offset in bytes.
	 * 
	 * @return the programHeaderOffset
	 */
	public long getProgramHeaderOffset() {
		return programHeaderOffset;
	}

	/**
	 * Returns the e_ident element of this elf file.
	 * 
	 * @return the ident
	 */
	public byte[] getIdent() {
		// Returns the internal array itself, so writing to it changes this header's ident.
		return ident;
	}

	/**
	 * Returns the e_shoff element of this elf file. This field holds the section
	 * headers file offset is bytes.
	 * 
	 * @return the sectionHeaderOffset
	 */
	public long getSectionHeaderOffset() {
		return sectionHeaderOffset;
	}

	/**
	 * Returns the e_ehsize element of this elf file.
	 * This field holds the ELF Header's size in bytes .
	 * 
	 * @return the headerSize
	 */
	public short getHeaderSize() {
		return headerSize;
	}

	/**
	 * Returns the e_type element of this elf file.
	 * This field identifies the type of a file.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the e_version element of this elf file.
	 * This field idenfies the current version of a file.
	 * 
	 * @return the version
	 */
	public long getVersion() {
		return version;
	}

	/**
	 * True when the ident's class byte is ELFCLASS64.
	 */
	public boolean is64Bit() {
		return ident[EI_CLASS] == ELFCLASS64;
	}

	/**
	 * Parse 8 byte (64-bit) value from the {@code buffer} byte buffer at the
	 * given {@code offset} using the given {@code endianess}.
	 * 
	 * @param buffer
	 *            the byte buffer to use
	 * @param offset
	 *            the offset within {@code buffer} to start reading the value
	 *            from
	 * @param bigEndian
	 *            the endianess to use when decoding
	 * @return the parsed value
	 */
	private final long parseLong(byte[] buffer, int offset, boolean bigEndian)
			throws IOException {
		long result = 0;
		int i;
		// Same byte order as readEndianLong: with bigEndian set, buffer[offset] is least
		// significant. Requires offset + 8 <= buffer.length, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		if (bigEndian) {
			for (i = 7; i >= 0; --i) {
				// Masking after the shift drops the sign extension of bytes 0x80 and above. +=
				// acts as OR because the masked bytes never overlap.
				result += ((long) buffer[offset + i] << (i * 8))
						& (((long) 0xff) << (i * 8));
			}
		} else {
			for (i = 0; i <= 7; ++i) {
				result += ((long) buffer[offset + i] << ((7 - i) * 8))
						&  (((long) 0xff) << ((7 - i) * 8));
			}
		}
		return result;

	}

	/**
	 * Parse 4 byte (32-bit) value from the {@code buffer} byte buffer at the
	 * given {@code offset} using the given {@code endianess}.
	 * 
	 * @param buffer
	 *            the byte buffer to use
	 * @param offset
	 *            the offset within {@code buffer} to start reading the value
	 *            from
	 * @param bigEndian
	 *            the endianess to use when decoding
	 * @return the parsed value
	 */
	private final long parseWord(byte[] buffer, int offset, boolean bigEndian)
			throws IOException {
		return JniLib1512723589.cJ(new Object[]{this, buffer, offset, bigEndian, 100});
	}

	/**
	 * Verifies that the given e_ident starts with the ELF magic number.
	 * 
	 * @param ident
	 *            the field being tested
	 * @return
	 *            true if the test matches; false otherwise
	 */
	static boolean isElfMagic(byte ident[]) {
		return JniLib1512723589.cZ(new Object[]{ident, 99});
	}

	/**
	 * Parse 2 byte (16-bit) value from the {@code buffer} byte buffer at the
	 * given {@code offset} using the given {@code endianess}.
	 * 
	 * @param buffer
	 *            the byte buffer to use
	 * @param offset
	 *            the offset within {@code buffer} to start reading the value
	 *            from
	 * @param bigEndian
	 *            the endianess to use when decoding
	 * @return the parsed value
	 */
	private final short parseHalf(byte[] buffer, int offset, boolean bigEndian)
			throws IOException {
		return JniLib1512723589.cS(new Object[]{this, buffer, offset, bigEndian, 101});
	}

	/**
	 * Parse 8 byte (64-bit) value from the {@code buffer} byte buffer
	 * at the given {@code offset} using the given {@code endianess}.
	 * 
	 * @param buffer
	 *            the byte buffer to use
	 * @param offset
	 *            the offset within {@code buffer} to start reading the value
	 *            from
	 * @param bigEndian
	 *            the endianess to use when decoding
	 * @return the parsed value
	 */
	private final long parseXword(byte[] buffer, int offset, boolean bigEndian)
			throws IOException {
		return JniLib1512723589.cJ(new Object[]{this, buffer, offset, bigEndian, 102});
	}

	public int getProgramHeaderEntrySize() {
		return JniLib1512723589.cI(new Object[]{this, 88});
	}

	public int getProgramHeaderCount() {
		return JniLib1512723589.cI(new Object[]{this, 89});
	}

	public int getSectionHeaderEntrySize() {
		return JniLib1512723589.cI(new Object[]{this, 90});
	}

	public int getSectionHeaderCount() {
		return JniLib1512723589.cI(new Object[]{this, 91});
	}

	public int getSectionNameStringIndex() {
		return JniLib1512723589.cI(new Object[]{this, 92});
	}

	public boolean isRelocatable() {
		return JniLib1512723589.cZ(new Object[]{this, 93});
	}

	public boolean isExecutable() {
		return JniLib1512723589.cZ(new Object[]{this, 94});
	}

	public boolean isSharedObject() {
		return JniLib1512723589.cZ(new Object[]{this, 95});
	}

	public boolean isCoreFile() {
		return JniLib1512723589.cZ(new Object[]{this, 96});
	}

	public boolean isLittleEndianData() {
		return JniLib1512723589.cZ(new Object[]{this, 97});
	}

	public boolean isPositionIndependent() {
		return JniLib1512723589.cZ(new Object[]{this, 98});
	}
}
