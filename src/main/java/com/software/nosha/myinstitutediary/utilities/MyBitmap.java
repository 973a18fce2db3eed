package com.software.nosha.myinstitutediary.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture handling for the student and staff forms.
 * A cropped picture is first kept in one cache file of the app ("picture cache memory"). When the
 * form is saved, that file is copied to the picture folder under the record id, where the lists
 * load it back as bytes.
 */
public class MyBitmap {

    private static final String CACHE_PICTURE_NAME = "picture_cache" + AppUtilities.PICTURE_EXTENSION;

    /**
     * Pictures are scaled down by powers of two until their longer side is below twice this size.
     */
    private static final int PICTURE_SIZE = 512;

    private static final int JPEG_QUALITY = 90;

    private static File getCachePictureFile(Context context) {
        return new File(context.getCacheDir(), CACHE_PICTURE_NAME);
    }

    /* Removes the cached picture, if there is one. */
    public static void clearPictureCacheMemory(Context context) {
        File cacheFile = getCachePictureFile(context);
        if (cacheFile.exists())
            cacheFile.delete();
    }

    /* True while no picture has been cached since the last clear. */
    public static boolean isCacheMemoryEmpty(Context context) {
        File cacheFile = getCachePictureFile(context);
        return !cacheFile.exists() || cacheFile.length() == 0;
    }

    /* The cached picture, or null when the cache is empty. */
    public static Bitmap loadPictureFormCacheMemory(Context context) {
        if (isCacheMemoryEmpty(context))
            return null;
        return BitmapFactory.decodeFile(getCachePictureFile(context).getAbsolutePath());
    }

    /**
     * Decodes the picture file (e.g. the cropper's result), scales it down and stores it as JPEG in
     * the cache, replacing the picture cached before. Returns false, with the cache left as it
     * was, when the file is not a readable picture or the cache cannot be written.
     */
    public static boolean savePictureInCacheMemory(Context context, String filePath) {
        if (filePath == null)
            return false;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Utilities.myLogRed("MyBitmap: not a picture: %s", filePath);
            return false;
        }

        int sampleSize = 1;
        int longerSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longerSide / (sampleSize * 2) >= PICTURE_SIZE)
            sampleSize *= 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null)
            return false;

        // Written to a temporary file first, so a failed write keeps the earlier picture.
        File tempFile = new File(context.getCacheDir(), CACHE_PICTURE_NAME + ".tmp");
        boolean saved = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempFile);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        } finally {
            closeQuietly(outputStream);
            bitmap.recycle();
        }

        if (saved) {
            File cacheFile = getCachePictureFile(context);
            if (cacheFile.exists())
                cacheFile.delete();
            saved = tempFile.renameTo(cacheFile);
        }
        if (!saved)
            tempFile.delete();
        return saved;
    }

    /**
     * Copies the cached picture to directory/fileName + PICTURE_EXTENSION, replacing an older
     * picture of the same name. Does nothing when the cache is empty, so the stored picture stays.
     */
    public static void saveCachePictureInExternalStorage(Activity activity, String directory, String fileName) {
        if (isCacheMemoryEmpty(activity))
            return;

        File targetFile = new File(directory, fileName + AppUtilities.PICTURE_EXTENSION);
        // Copied to a temporary file first, so a failed copy keeps the older picture.
        File tempFile = new File(directory, fileName + AppUtilities.PICTURE_EXTENSION + ".tmp");
        boolean copied = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(getCachePictureFile(activity));
            outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, read);
            outputStream.flush();
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        if (copied) {
            if (targetFile.exists())
                targetFile.delete();
            copied = tempFile.renameTo(targetFile);
        }
        if (copied)
            Utilities.myLogBlue("MyBitmap: picture saved: %s", targetFile.getAbsolutePath());
        else
            tempFile.delete();
    }

    /* The bytes of the picture file, or null when there is no such file or it cannot be read. */
    public static byte[] loadPictureFromExternalStorage(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0)
            return null;

        byte[] data = new byte[(int) file.length()];
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int offset = 0;
            int read;
            while (offset < data.length && (read = inputStream.read(data, offset, data.length - offset)) != -1)
                offset += read;
            if (offset < data.length)
                return null;
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
