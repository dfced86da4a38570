/*
 * Loads widget images as Drawables, preferring a copy under the external storage root and
 * otherwise reading the bundled asset under images/. Bitmaps with a compiled nine-patch chunk
 * become a NinePatchDrawable padded from the parsed chunk, and other images are reloaded from
 * their source. AxDrawable reference-counts one drawable so that its bitmap is recycled only on
 * the last release.
 */
package kr.co.cyvero.moneytab.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WidgetImageUtil {
    /**
     * This is also used as the subfolder under the external directory, and it must end with a
     * slash because file names are appended to it directly.
     */
    public static String PATH_ASSET_IMAGE = "images/";


    // Prefers an image copy on external storage, falling back to the bundled asset.
    public static Drawable getImage(Context context, String filename) {
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root.canWrite()) {
                // File(parent, child) puts the leading slash under root, giving
                // root/kr.co.cyvero.moneytab/images/filename.
                File file = new File(root, String.format("/%s/%s%s", "kr.co.cyvero.moneytab", PATH_ASSET_IMAGE, filename));
                // A missing external copy is turned into an IOException so that the catch below
                // falls back to the asset.
                if (!file.exists()) {
                    throw new IOException();
                }

                InputStream is = new BufferedInputStream(new FileInputStream(file));
                return getNinePatchDrawable(context, is, filename, file);
            }

            InputStream is = context.getResources().getAssets().open(PATH_ASSET_IMAGE + filename);
            return getNinePatchDrawable(context, is, filename, null);
        } catch (IOException e) {
            // Any IOException ends up here, whether from the external file or the first asset
            // open; if the asset also fails, the result is null. A null from an undecodable image
            // skips this fallback.
            try {
                return getNinePatchDrawable(context, context.getResources().getAssets().open(PATH_ASSET_IMAGE + filename), filename, null);
            } catch (IOException e1) {
                return null;
            }
        }
    }


    /**
     * A non-null file means the stream came from external storage. The stream is closed once it
     * is decoded. Returns null when the bitmap cannot be decoded.
     */
    public static Drawable getNinePatchDrawable(Context context, InputStream is, String filename, File file) {
        // Decoding consumes the stream, so the non-nine-patch branch must reopen the source rather
        // than reuse it.
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bmp == null) {
            return null;
        }

        byte[] chunk = bmp.getNinePatchChunk();
        // A plain image has no chunk, so it is loaded again as an ordinary drawable from the file
        // or asset it came from.
        if (!NinePatch.isNinePatchChunk(chunk)) {
            if (file != null) {
                return Drawable.createFromPath(file.getPath());
            } else {
                try (InputStream asset = context.getResources().getAssets().open(PATH_ASSET_IMAGE + filename)) {
                    return NinePatchDrawable.createFromStream(asset, filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        NinePatchChunk ninepatch = NinePatchChunk.deserialize(chunk);
        // The chunk's padding becomes the drawable's padding, while the raw chunk bytes are passed
        // on unchanged to drive stretching.
        Rect padding = new Rect(ninepatch.mPaddings);

        return new NinePatchDrawable(context.getResources(), bmp, chunk, padding, filename);
    }


    /**
     * Each getImage must be matched by one release: after two getImage calls, the first release
     * returns false and the second recycles the bitmap and returns true. The image must be a
     * BitmapDrawable by then.
     */
    static class AxDrawable {
        public int retainCount = 0;
        public Drawable image = null;


        public Drawable getImage() {
            retainCount++;
            return image;
        }


        public boolean release() {
            if (--retainCount > 0) {
                return false;
            } else {
                // The callback is detached first so that the drawable no longer invalidates any
                // view once its bitmap is recycled.
                image.setCallback(null);
                if (!((BitmapDrawable)image).getBitmap().isRecycled())
                    ((BitmapDrawable)image).getBitmap().recycle();
                image = null;

                return true;
            }
        }


        public void setImage(Drawable image) {
            this.image = image;
        }
    }


    public static class NinePatchChunk {
        public static final int TRANSPARENT_COLOR = 0x00000000;
        public static final int NO_COLOR = 0x00000001;


        public int[] mDivX;
        public int[] mDivY;
        public int[] mColor;
        public Rect mPaddings = new Rect();


        /**
         * Div counts must be nonzero and even; for example, 4 passes while 0 or 3 throws.
         */
        private static void checkDivCount(int length) {
            if ((length == 0) || (length & 0x01) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }


        public static NinePatchChunk deserialize(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            // A zero first byte means the chunk was not deserialized, and null is returned.
            boolean wasDeserialized = byteBuffer.get() != 0;
            if (!wasDeserialized) {
                return null;
            }

            NinePatchChunk chunk = new NinePatchChunk();
            // Each count is a single byte that fixes how many ints are read into that array at the
            // end.
            chunk.mDivX = new int[byteBuffer.get()];
            chunk.mDivY = new int[byteBuffer.get()];
            chunk.mColor = new int[byteBuffer.get()];

            checkDivCount(chunk.mDivX.length);
            checkDivCount(chunk.mDivY.length);

            // skip 8 bytes
            byteBuffer.getInt();
            byteBuffer.getInt();

            // Padding is stored in left, right, top, bottom order, which differs from Rect's field
            // order.
            chunk.mPaddings.left = byteBuffer.getInt();
            chunk.mPaddings.right = byteBuffer.getInt();
            chunk.mPaddings.top = byteBuffer.getInt();
            chunk.mPaddings.bottom = byteBuffer.getInt();

            byteBuffer.getInt();

            // The arrays follow back to back in x-div, y-div, color order.
            readIntArray(chunk.mDivX, byteBuffer);
            readIntArray(chunk.mDivY, byteBuffer);
            readIntArray(chunk.mColor, byteBuffer);

            return chunk;
        }


        private static void readIntArray(int[] data, ByteBuffer buffer) {
            for (int i = 0, n = data.length; i < n; ++i) {
                data[i] = buffer.getInt();
            }
        }
    }
}
