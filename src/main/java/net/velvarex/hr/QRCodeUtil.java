package net.velvarex.hr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片 (ZXing).
 */
public class QRCodeUtil {

    /**
     * Encodes content as a size x size QR code bitmap.
     *
     * @param characterSet    character set of the content, null for ZXing's default
     * @param errorCorrection error correction level "L", "M", "Q" or "H", null for the default
     * @param margin          quiet zone in modules, null for the default
     * @param colorBlack      colour of the dark modules
     * @param colorWhite      colour of the light modules
     * @param targetBitmap    if not null, the dark modules take this picture's pixels instead of colorBlack
     * @param logoBitmap      if not null, drawn in the middle
     * @param logoPercent     logo width as a share of the code's width
     * @return the bitmap, or null when content is empty or cannot be encoded
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrection,
                                           String margin, @ColorInt int colorBlack, @ColorInt int colorWhite,
                                           Bitmap targetBitmap, Bitmap logoBitmap, float logoPercent) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        Bitmap pattern = targetBitmap == null ? null : Bitmap.createScaledBitmap(targetBitmap, size, size, false);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * size + x] = pattern == null ? colorBlack : pattern.getPixel(x, y);
                } else {
                    pixels[y * size + x] = colorWhite;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logoBitmap != null) {
            addLogo(bitmap, logoBitmap, logoPercent);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap qrCode, Bitmap logo, float logoPercent) {
        int size = qrCode.getWidth();
        int logoWidth = (int) (size * logoPercent);
        if (logoWidth <= 0 || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return;
        }
        int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        if (logoHeight <= 0) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
        Canvas canvas = new Canvas(qrCode);
        canvas.drawBitmap(scaled, (size - logoWidth) / 2f, (size - logoHeight) / 2f, null);
    }
}
