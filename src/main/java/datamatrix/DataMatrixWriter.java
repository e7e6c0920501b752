/*
 * Encodes text as a Data Matrix (ECC 200) symbol and scales it into a BitMatrix of the requested
 * size. encode validates the arguments and reads the optional shape and size hints. It then runs
 * ZXing's high-level encoder, picks a symbol size for the encoded length, appends error-correction
 * codewords and places them into the data area. buildSymbol wraps each data region in its solid
 * and alternating edge lines, and renderMatrix scales that module grid by a whole-number factor
 * and centers it.
 */
package datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * This object renders a Data Matrix code as a {@link BitMatrix}.
 */
public final class DataMatrixWriter implements Writer {

    /**
     * Each module becomes a multiple-by-multiple block of pixels. The factor is the largest whole
     * number that fits both dimensions, and any leftover space is split evenly as padding.
     */
    private static BitMatrix renderMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // For a 12x12 symbol drawn into 50x40: multiple = min(50/12, 40/12) = min(4, 3) = 3,
        // leftPadding = (50 - 36) / 2 = 7, and topPadding = (40 - 36) / 2 = 2.
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output;

        // A request smaller than the symbol in either dimension, including 0, yields the bare
        // symbol at one pixel per module with no padding. multiple is already 1 here, because the
        // Math.max calls raised that output dimension to the symbol size.
        if (height < matrixHeight || width < matrixWidth) {
            output = new BitMatrix(matrixWidth, matrixHeight);
            output.clear();
            leftPadding = 0;
            topPadding = 0;
        } else {
            output = new BitMatrix(width, height);
            output.clear();
        }

        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                // Only modules equal to 1 are drawn, onto an output that starts cleared.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) {

        // Empty contents, a format other than DATA_MATRIX, or a negative size are all rejected
        // with IllegalArgumentException before any encoding work.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // Try to get force shape & min / max size
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            // Hint values must be a SymbolShapeHint and Dimension objects, or these casts throw
            // ClassCastException. Absent hints keep FORCE_NONE and no size limits.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        // The final true makes the lookup throw, rather than return null, when no symbol size fits
        // the encoded length within the shape and size limits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

        //2. step: ECC generation
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        //3. step: Module placement in Matrix
        DefaultPlacement placement = new DefaultPlacement(codewords,
                symbolInfo.getSymbolDataWidth(),
                symbolInfo.getSymbolDataHeight());
        // place must run before buildSymbol reads bits from the placement.
        placement.place();


        //4. step: low-level encoding
        return buildSymbol(placement, symbolInfo, width, height);
    }

    /**
     * Builds the symbol from the placed codewords, adding the alignment patterns
     * around each data region, and renders it at the requested size.
     */
    private static BitMatrix buildSymbol(DefaultPlacement placement,
                                         SymbolInfo symbolInfo,
                                         int width,
                                         int height) {

        // These are the sizes of the data area without edge lines. The ByteMatrix below uses the
        // full symbol size, and the loop adds one line on each side of every data region.
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();

        ByteMatrix symbol = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        // y and x track positions in the full symbol and run ahead of yy and xx as edge lines are
        // inserted.
        int y = 0;

        // For a single 8x8 region in a 10x10 symbol: row 0 is the alternating top line; rows 1 to
        // 8 hold a solid column 0, data in columns 1 to 8 and an alternating column 9; and row 9
        // is solid.
        for (int yy = 0; yy < symbolHeight; yy++) {
            // Top horizontal line
            if (yy % symbolInfo.matrixHeight == 0) {
                int x = 0;
                for (int xx = 0; xx < symbolInfo.getSymbolWidth(); xx++) {
                    symbol.set(x, y, (xx % 2) == 0);
                    x++;
                }
                y++;
            }

            int x = 0;
            for (int xx = 0; xx < symbolWidth; xx++) {
                // Left vertical line
                if (xx % symbolInfo.matrixWidth == 0) {
                    symbol.set(x, y, true);
                    x++;
                }
                symbol.set(x, y, placement.getBit(xx, yy));
                x++;
                // Right vertical line
                if (xx % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                    // The right line is on for even data rows, which gives that edge its
                    // alternating pattern.
                    symbol.set(x, y, (yy % 2) == 0);
                    x++;
                }
            }
            y++;
            // Bottom horizontal line
            if (yy % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                int xx = 0;
                for (int zz = 0; zz < symbolInfo.getSymbolWidth(); zz++) {
                    symbol.set(xx, y, true);
                    xx++;
                }
                y++;
            }
        }

        // The finished module grid is scaled to the requested size.
        return renderMatrix(symbol, width, height);
    }

}
