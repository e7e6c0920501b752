/*
 * Reads the fixed fields of a 64-bit ELF file header through the parser, in the byte order the
 * caller chose, while the constructor runs. It keeps the parser so its factory methods can build
 * the matching 64-bit section, program and dynamic structure readers, each given this header.
 */
package com.quadarix.bobbleapp.nativeapi.api.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BobbleElf64Header extends BobbleElf.Header {

    private final BobbleElfParser parser;

    public BobbleElf64Header(boolean bigEndian, BobbleElfParser parser) throws IOException {

        this.bigEndian = bigEndian;
        this.parser = parser;

        // Eight bytes so the shared buffer can hold the 64-bit offsets read with readLong. The
        // 16-bit fields are read through it as well.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Field offsets within the 64-bit ELF header
        this.type = parser.readHalf(buffer, 16L);
        // Offsets are eight bytes wide in the 64-bit layout, which moves every later field. For
        // example, phentsize sits at 54 here but at 42 in the 32-bit header.
        this.phoff = parser.readLong(buffer, 32L);
        this.shoff = parser.readLong(buffer, 40L);

        this.phentsize = parser.readHalf(buffer, 54L);
        this.phnum = parser.readHalf(buffer, 56L);

        this.shentsize = parser.readHalf(buffer, 58L);
        this.shnum = parser.readHalf(buffer, 60L);
        this.shstrndx = parser.readHalf(buffer, 62L);

    }

    @Override
    public BobbleElf.SectionHeader getSectionHeader(int index) throws IOException {

        return new BobbleSection64Header(parser, this, index);

    }

    @Override
    public BobbleElf.ProgramHeader getProgramHeader(long offset) throws IOException {
        return new BobbleProgram64Header(parser, this, offset);
    }

    @Override
    public BobbleElf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new BobbleDynamic64Structure(parser, this, offset, size);
    }

}
