/*
 * Turns a string into a PDF417 barcode as a ZXing BitMatrix. encode checks the format, applies any
 * hints to a PDF417 encoder over the defaults of error-correction level 2 and margin 30, then
 * calls buildMatrix. buildMatrix generates the symbol and rotates it when its orientation differs
 * from the requested box. It then picks the largest whole scale that fits, and toBitMatrix copies
 * the set cells into a matrix padded by the margin on each side.
 */
package barcode;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

public final class Pdf417Writer implements Writer {
    /**
     * A 3-row, 10-column input with margin 2 yields a 14-wide, 7-high matrix. Row 0 of the input
     * must exist, because the width is read from it.
     */
    private static BitMatrix toBitMatrix(byte[][] original, int margin) {
        int width = original[0].length + (margin << 1);
        int height = original.length + (margin << 1);
        BitMatrix output = new BitMatrix(width, height);
        output.clear();
        // Starts at getHeight() - margin - 1 and drops by one per row, so input rows land reversed on that
        // axis. Only cells equal to 1 are set.
        width = output.getHeight() - margin - 1;

        for (int y = 0; y < original.length; ++y) {
            byte[] originalY = original[y];

            for (int x = 0; x < original[0].length; ++x) {
                if (originalY[x] == 1) {
                    output.set(x + margin, width);
                }
            }

            // From here on, width is the output row cursor, not a width; with 3 input rows and
            // margin 2 it visits rows 4, 3 and 2.
            --width;
        }

        return output;
    }

    private static BitMatrix buildMatrix(PDF417 logic, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        logic.generateBarcodeLogic(contents, errorCorrectionLevel);
        byte[][] originalScale = logic.getBarcodeMatrix().getScaledMatrix(1, 4);
        // The symbol is first scaled 1 across and 4 down. It is rotated only when the box's
        // orientation (taller than wide) differs from the symbol's (more rows than columns); a tie
        // counts as not taller on either side.
        boolean autoRotate = height > width ^ originalScale[0].length < originalScale.length;
        if (autoRotate) {
            originalScale = rotate(originalScale);
        }

        // Uses the rotated dimensions, and the smaller whole fit wins: a 100x40 symbol in a
        // 400x300 box gives scaleX 4, scaleY 7 and scale 4. The margin is added afterwards and is
        // not taken out of the box.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale > 1) {
            // Scaled afresh from the unrotated barcode matrix, so it has to be rotated again the
            // same way.
            byte[][] scaledMatrix = logic.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            if (autoRotate) {
                scaledMatrix = rotate(scaledMatrix);
            }

            return toBitMatrix(scaledMatrix, margin);
        } else {
            return toBitMatrix(originalScale, margin);
        }
    }

    /**
     * Turns the array a quarter turn clockwise: input row ii becomes output column length-1-ii, so
     * a 2x3 array becomes 3x2.
     */
    private static byte[][] rotate(byte[][] bitarray) {
        byte[][] temp = new byte[bitarray[0].length][bitarray.length];

        for (int ii = 0; ii < bitarray.length; ++ii) {
            int inverseii = bitarray.length - ii - 1;

            for (int jj = 0; jj < bitarray[0].length; ++jj) {
                temp[jj][inverseii] = bitarray[ii][jj];
            }
        }

        return temp;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        } else {
            PDF417 logic = new PDF417();
            int errorCorrectionLevel = 2;
            int margin = 30;
            // Values are read through toString. A non-numeric margin or level throws
            // NumberFormatException, and so do unknown charset or compaction names. Dimensions
            // must be a Dimensions.
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                    // Only the text "true", in any letter case, turns compact mode on; any other
                    // value turns it off.
                    logic.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
                }

                if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                    logic.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
                }

                if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                    Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                    logic.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }

                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // Counted in output cells per side and never multiplied by the scale.
                    margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }

                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }

                if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                    Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                    logic.setEncoding(encoding);
                }
            }

            // Runs after every hint has been applied, since buildMatrix is what generates the
            // symbol.
            return buildMatrix(logic, contents, errorCorrectionLevel, width, height, margin);
        }
    }
}
