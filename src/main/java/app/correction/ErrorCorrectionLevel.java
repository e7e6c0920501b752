package app.correction;

/**
 * The four error correction levels, each with its two-bit format value.
 */
public enum ErrorCorrectionLevel {

  /**
   * Format bits do not follow declaration order (L is 1, M is 0), so ordinal() is not the format
   * value.
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // levels indexed by their format bits
  private static final ErrorCorrectionLevel[] levelsByBits = {
          M, L, H, Q
  };

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }
}
