/*
 * Renders text as a QR code with ZXing, copies the module matrix into an ARGB bitmap pixel by
 * pixel and sets it on the ImageView, clearing the image when encoding fails.
 */
package core.common.app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class ImageUtil {

    /**
     * Shows the text as a QR code of size x size pixels with the given quiet-zone margin.
     */
    public static void display(ImageView view, String content, int size, int margin) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.MARGIN, margin));
            // One int per pixel in row-major order: for size 200 that is 40,000 entries, and pixel
            // (x, y) sits at index y * 200 + x.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix.get takes the column first and then the row.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            view.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Content that cannot be encoded leaves the view empty rather than showing a previous
            // code.
            view.setImageBitmap(null);
        }
    }
}
