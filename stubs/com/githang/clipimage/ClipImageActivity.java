// Small working replacement for the clipimage crop screen library (not served by a registry). In
// place of an interactive crop view it crops the centre of the image at inputPath to the aspect
// aspectX:aspectY, scales it down to maxWidth at most, writes it as JPEG to outputPath and
// finishes OK with outputPath in its result; an image it cannot read or write cancels.
package com.githang.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2 options = a_2.a(getIntent());
        Bitmap source = options.inputPath == null ? null : BitmapFactory.decodeFile(options.inputPath);
        // Cancelled is set first, so a missing input, a null output path or a failed write all end
        // as a cancel.
        setResult(RESULT_CANCELED);
        if (source != null && options.f != null) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (width * options.aspectY > height * options.aspectX) {
                width = height * options.aspectX / options.aspectY;
            } else {
                height = width * options.aspectY / options.aspectX;
            }
            Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            if (options.maxWidth > 0 && width > options.maxWidth) {
                crop = Bitmap.createScaledBitmap(crop, options.maxWidth, height * options.maxWidth / width, true);
            }
            try (FileOutputStream out = new FileOutputStream(options.f)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra("outputPath", options.f));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    // the options of a crop, read from its intent or its result; f is the output path
    public static final class a_2 {
        public String inputPath;
        public String f;
        public int maxWidth;
        public int aspectX;
        public int aspectY;

        public static a_2 a(Intent intent) {
            a_2 options = new a_2();
            options.inputPath = intent.getStringExtra("inputPath");
            options.f = intent.getStringExtra("outputPath");
            // 0, when the intent gives none, is no limit
            options.maxWidth = intent.getIntExtra("maxWidth", 0);
            options.aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
            options.aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
            return options;
        }
    }
}
