package com.pelsalio.jsw.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelsalio.jsw.R;

/**
 * Shows the order's valid code (the "code" extra) as a QR image for the store to scan, with the
 * code as text below it. Started from OrderDescriptionActivity's valid-code row.
 */
public class QRCodeActivity extends BaseActivity {

    private ImageView qrCode;
    private TextView code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
        super.onCreate(savedInstanceState);

        qrCode = (ImageView) findViewById(R.id.qrCode);
        code = (TextView) findViewById(R.id.code);

        String validCode = getIntent().getStringExtra("code");
        code.setText(validCode);
        // The image is drawn at the view's size in pixels (240dp in the layout).
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        qrCode.setImageBitmap(createQRCode(validCode, size));
    }

    /**
     * One pixel per matrix cell: black where the module is set, white elsewhere.
     */
    private Bitmap createQRCode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e("QRCodeActivity", "encode", e);
            return null;
        }
    }
}
