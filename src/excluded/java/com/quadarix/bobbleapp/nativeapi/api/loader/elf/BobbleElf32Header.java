/*
 * Reads the fixed fields of a 32-bit ELF file header through the parser, in the byte order the
 * caller chose, while the constructor runs. It keeps the parser so its factory methods can build
 * the matching 32-bit section, program and dynamic structure readers, each given this header.
 * Everything is read once here, so later calls see these stored values.
 */
package com.quadarix.bobbleapp.nativeapi.api.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BobbleElf32Header extends BobbleElf.Header {

    private final BobbleElfParser parser;

    public BobbleElf32Header(boolean bigEndian, BobbleElfParser parser) throws IOException {

        this.bigEndian = bigEndian;
        this.parser = parser;

        // Four bytes covers the widest field read here, since 32-bit offsets are words. The one
        // buffer is reused for every read, so its byte order is set before the first.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Field offsets within the 32-bit ELF header
        this.type = parser.readHalf(buffer, 16L);
        this.phoff = parser.readWord(buffer, 28L);
        this.shoff = parser.readWord(buffer, 32L);

        this.phentsize = parser.readHalf(buffer, 42L);
        this.phnum = parser.readHalf(buffer, 44L);

        this.shentsize = parser.readHalf(buffer, 46L);
        this.shnum = parser.readHalf(buffer, 48L);
        this.shstrndx = parser.readHalf(buffer, 50L);

    }

    @Override
    public BobbleElf.SectionHeader getSectionHeader(int index) throws IOException {
        // Each call builds a new reader and nothing is cached, so asking for the same index twice
        // reads it twice.
        return new BobbleSection32Header(parser, this, index);
    }

    @Override
    public BobbleElf.ProgramHeader getProgramHeader(long offset) throws IOException {
        return new BobbleProgram32Header(parser, this, offset);
    }

    @Override
    public BobbleElf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new BobbleDynamic32Structure(parser, this, offset, size);
    }

}
