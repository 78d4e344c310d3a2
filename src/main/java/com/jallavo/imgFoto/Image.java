/*
 * Loads a photo file, scales it to a requested size and turns it upright according to its EXIF
 * orientation tag, recycling intermediate bitmaps along the way; it also extracts a file extension
 * and holds a mine string.
 */
package com.jallavo.imgFoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class Image {

    private String mine;

    private Bitmap bitmap;


    public Bitmap setResizeBitmap(File f, int width, int height) {

        try {

            // If the file cannot be decoded, bitmap becomes null, getWidth throws, the catch
            // swallows the exception and null is returned.
            bitmap = BitmapFactory.decodeFile(f.getPath());

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scaleWidth;
            float scaleHeight;

            // Each axis is scaled on its own, so the aspect ratio is not kept: 4000x3000 to
            // 800x800 gives 0.2 and about 0.267.
            scaleWidth = ((float) width) / bitmap.getWidth();
            scaleHeight = ((float) height) / bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleHeight);

            Bitmap bitmapSaved = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

            // If reading EXIF throws, the assignments below are skipped and the unscaled original
            // decode is returned.
            bitmapSaved = fixMatrix(f, bitmapSaved);

            // the decoded bitmap itself comes back when neither its size nor its orientation changes
            if (bitmapSaved != bitmap) {
                bitmap.recycle();
            }
            bitmap = bitmapSaved;

        } catch (Exception ex) {

        }

        return bitmap;

    }


    public String retornaImagem(String nomeImagem) {
        // Splits on literal dots and keeps the last piece: "foto.jpg" gives "jpg", and a name with
        // no dot comes back whole.
        String parts[] = nomeImagem.split("[\\.]");
        String extention = parts[parts.length - 1];

        return extention;
    }

    private static Bitmap fixMatrix(File f, Bitmap bitmap) throws IOException {

        Matrix matrix = new Matrix();
        boolean is_rotate = false;
        ExifInterface e = new ExifInterface(f.getPath());
        switch (e.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {

            default:
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                is_rotate = true;
                matrix.postRotate(180F);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                is_rotate = true;
                matrix.postRotate(90F);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                is_rotate = true;
                matrix.postRotate(270F);
                break;
        }

        if (is_rotate) {

            // Rotating by 90 or 270 degrees swaps width and height in the result.
            Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The input is recycled here, so callers must use only the returned bitmap.
            bitmap.recycle();

            return bitmapRotate;
        } else {

            return bitmap;
        }
    }

    public String getMine() {
        return mine;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }
}
