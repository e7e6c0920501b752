package barcode;

import java.nio.charset.Charset;
import java.util.Map;

import nb.c_2;
import nb.g_2;
import nb.h_2;

import qb.b_2;

import wb.d_2;
import wb.e_2;

public final class Pdf417Writer implements g_2 {
    private static b_2 toBitMatrix(byte[][] original, int margin) {
        int width = original[0].length + (margin << 1);
        int height = original.length + (margin << 1);
        b_2 output = new b_2(width, height);
        output.b();
        // Starts at e() - margin - 1 and drops by one per row, so input rows land reversed on that
        // axis. Only cells equal to 1 are set.
        width = output.e() - margin - 1;

        for (int y = 0; y < original.length; ++y) {
            byte[] originalY = original[y];

            for (int x = 0; x < original[0].length; ++x) {
                if (originalY[x] == 1) {
                    output.g(x + margin, width);
                }
            }

            --width;
        }

        return output;
    }

    private static b_2 buildMatrix(e_2 logic, String contents, int errorCorrectionLevel, int width, int height, int margin) throws h_2 {
        logic.e(contents, errorCorrectionLevel);
        byte[][] originalScale = logic.f().b(1, 4);
        // ^ binds looser than > and <, so this rotates when exactly one of the target and the
        // symbol is taller than wide.
        boolean autoRotate = height > width ^ originalScale[0].length < originalScale.length;
        if (autoRotate) {
            originalScale = rotate(originalScale);
        }

        // Integer division. Width 400 over 100 columns gives 4 and height 300 over 120 rows gives
        // 2, so scale is 2.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale > 1) {
            // This builds a fresh array with the same 1:4 argument ratio, so it has to be rotated
            // again.
            byte[][] scaledMatrix = logic.f().b(scale, scale << 2);
            if (autoRotate) {
                scaledMatrix = rotate(scaledMatrix);
            }

            return toBitMatrix(scaledMatrix, margin);
        } else {
            return toBitMatrix(originalScale, margin);
        }
    }

    /**
     * Quarter turn clockwise: [i][j] moves to [j][rows-1-i], so a 2x3 array becomes 3x2. The array
     * must be non-empty and rectangular.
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
    public b_2 a(String contents, nb.a_2 format, int width, int height, Map<c_2, ?> hints) throws h_2 {
        if (format != nb.a_2.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        } else {
            e_2 logic = new e_2();
            int errorCorrectionLevel = 2;
            int margin = 30;
            // Values are read through toString. A non-numeric margin or level throws
            // NumberFormatException, and so do unknown charset or compaction names. Dimensions
            // must be a d_2.
            if (hints != null) {
                if (hints.containsKey(c_2.PDF417_COMPACT)) {
                    logic.h(Boolean.valueOf(hints.get(c_2.PDF417_COMPACT).toString()));
                }

                if (hints.containsKey(c_2.PDF417_COMPACTION)) {
                    logic.i(wb.c_2.valueOf(hints.get(c_2.PDF417_COMPACTION).toString()));
                }

                if (hints.containsKey(c_2.PDF417_DIMENSIONS)) {
                    d_2 dimensions = (d_2) hints.get(c_2.PDF417_DIMENSIONS);
                    logic.j(dimensions.a(), dimensions.c(), dimensions.b(), dimensions.d());
                }

                if (hints.containsKey(c_2.MARGIN)) {
                    margin = Integer.parseInt(hints.get(c_2.MARGIN).toString());
                }

                if (hints.containsKey(c_2.ERROR_CORRECTION)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(c_2.ERROR_CORRECTION).toString());
                }

                if (hints.containsKey(c_2.CHARACTER_SET)) {
                    Charset encoding = Charset.forName(hints.get(c_2.CHARACTER_SET).toString());
                    logic.k(encoding);
                }
            }

            return buildMatrix(logic, contents, errorCorrectionLevel, width, height, margin);
        }
    }
}
