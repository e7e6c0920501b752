/*
 * Builds candidate encodings one step at a time: each step returns a new node that links a
 * CompressionBlock onto the previous chain and adds that step's bit cost. Mode changes are charged
 * from CostTables.switchCodes, where each entry holds the setup bit count in its high 16 bits and
 * the value to write in its low 16 bits. isCheaperThan lets a caller keep the better of two nodes.
 * encode closes the pending run and writes the whole chain in order.
 */
package app.compression;

import bitstream.ByteSink;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Immutable encoder state: the current mode, the length of the pending byte run and the bits used so far.
 */
final class CostNode {
  /**
   * Shared root for every chain: an empty block, mode 0, no pending bytes and zero bits.
   */
  static final CostNode startNode = new CostNode(CompressionBlock.EMPTY, 0, 0, 0);

  private final CompressionBlock block;
  private final int mode;
  private final int bytes;
  private final int bits;

  private CostNode(CompressionBlock block, int mode, int byteCount, int bits) {
    this.block = block;
    this.mode = mode;
    this.bytes = byteCount;
    this.bits = bits;
  }

  /** Adds one byte to the pending run; modes 2 and 4 switch to mode 0 first. */
  CostNode appendLiteral(int i) {
    CompressionBlock block = this.block;
    int mode = this.mode;
    int bits = this.bits;

    if (mode == 4 || mode == 2) {
      int switchCode = CostTables.switchCodes[mode][0];
      int setupBits = switchCode >> 16;
      int modeId = switchCode & 0xffff;
      block = block.append(modeId, setupBits);
      mode = 0;
      bits += setupBits;
    }

    int printBits;
    // The cost depends on the run length before this byte: the 1st and 32nd bytes of a run cost 18
    // bits, the 63rd costs 9, and every other byte costs 8.
    switch (bytes) {
      case 0:
      case 0x1f:
        printBits = 18;
        break;
      case 0x3e:
        printBits = 9;
        break;
      default:
        printBits = 8;
        break;
    }
    CostNode extendedNode = new CostNode(block, mode, bytes + 1, bits + printBits);

    // A run of 2078 bytes is closed right away.
    if (extendedNode.bytes == 2078) {
      // Passing i + 1 makes the run start at i + 1 - 2078, so i must be the index of the byte just
      // added.
      return extendedNode.closeLiteralRun(i + 1);
    }

    return extendedNode;
  }

  /**
   * i is the index just past the run; for example, i = 10 with 3 pending bytes records bytes 7 to
   * 9.
   */
  CostNode closeLiteralRun(int i) {
    if (bytes == 0) return this;
    CompressionBlock updatedBlock = block.appendByteRun(i - bytes, bytes);
    return new CostNode(updatedBlock, mode, 0, bits);
  }

  boolean isCheaperThan(CostNode other) {
    int setupBits = CostTables.switchCodes[mode][other.mode] >> 16;
    int additionalBits = setupBits;
    // Adds 10 more bits when the other node has a pending run and this one has none or a longer
    // one; because the test is <=, a tie counts as cheaper.
    if (other.bytes > 0 && (bytes == 0 || bytes > other.bytes)) {
      additionalBits += 10;
    }
    return bits + additionalBits <= other.bits;
  }

  CostNode appendCopy(int mode, int length) {

    int bits = this.bits;
    CompressionBlock block = this.block;

    if (mode != this.mode) {
      int switchCode = CostTables.switchCodes[this.mode][mode];
      int setupBits = switchCode >> 16;
      int blockBits = switchCode & 0xffff;

      block = block.append(blockBits, setupBits);
      bits += setupBits;
    }

    int copyBits = mode == 2 ? 4 : 5;
    CompressionBlock updatedBlock = block.append(length, copyBits);

    return new CostNode(updatedBlock, mode, 0, bits + copyBits);
  }

  CostNode appendInsertCopy(int insertCode, int length) {
    int insertCopyBits = mode == 2 ? 4 : 5;
    CompressionBlock updatedBlock = block.append(CostTables.shiftCodes[mode][insertCode], insertCopyBits)
        .append(length, 5);
    return new CostNode(updatedBlock, this.mode, 0, bits + insertCopyBits + 5);
  }

  ByteSink encode(byte[] input) {
    Deque<CompressionBlock> blocks = new LinkedList<CompressionBlock>();

    CostNode node = closeLiteralRun(input.length);
    for (CompressionBlock block = node.block; block != null; block = block.getPrevious()) {
      blocks.addFirst(block);
    }

    ByteSink sink = new ByteSink();
    for (CompressionBlock block : blocks) {
      block.writeTo(sink, input);
    }
    return sink;
  }

  int getBytes() {
    return bytes;
  }

  int getBits() {
    return bits;
  }

  int getMode() {
    return mode;
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d", CostTables.modeNames[mode], bits, bytes);
  }
}
