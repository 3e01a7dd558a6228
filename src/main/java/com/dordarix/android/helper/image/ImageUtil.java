/*
 * Manages an "images" subdirectory of the app cache and turns picked images into JPEG files for
 * upload. createCacheIfNeeded creates the directory on demand, so every lookup, load and save
 * passes through it first. Bitmaps are read back by file name with optional subsampling, saved as
 * PNG, and removed from both cache roots by clearCache. A content Uri becomes a Retrofit TypedFile
 * along one of two routes: photos-provider Uris are streamed and re-encoded, and other Uris are
 * resolved to a file path through MediaStore and downscaled first. Those temp JPEGs go in the
 * cache root, so clearCache leaves them in place.
 */
package com.dordarix.android.helper.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dordarix.android.helper.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedFile;

public class ImageUtil {

    /**
     * Subdirectory name used under whichever cache root is chosen.
     */
    public static final String CACHE = "images";

    /**
     * Returns null when context is null or neither cache root is available. The internal cache
     * wins, and the external cache is used only when getCacheDir() returns null.
     */
    public static File createCacheIfNeeded(Context context) {
        File cacheDir = null;
        if (context != null) {
            if (context.getCacheDir() != null) {
                cacheDir = new File(context.getCacheDir(), CACHE);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            } else if (context.getExternalCacheDir() != null) {
                cacheDir = new File(context.getExternalCacheDir(), CACHE);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
        }
        return cacheDir;
    }

    /**
     * Requires a context for which createCacheIfNeeded returns a directory; a null result makes
     * this call throw NullPointerException.
     */
    public static String getCachePath(Context context) {
        return createCacheIfNeeded(context).getAbsolutePath();
    }

    /**
     * False for a null or empty name or when there is no cache directory; otherwise checks only
     * the direct child of the images directory.
     */
    public static boolean containsImage(Context context, String fileName) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(fileName)) {
            File cacheDir = createCacheIfNeeded(context);
            if (cacheDir != null) {
                File bitmap = new File(cacheDir, fileName);
                isExists = bitmap.exists();
            }
        }
        return isExists;
    }

    /**
     * Finds the image only if it was saved under the name Util.getFileName produces for this same
     * URL and post id.
     */
    public static Bitmap getBitmap(Context context, String imageUrl, String postId) {
        return getScaledBitmap(context, Util.getFileName(imageUrl, postId), 1);
    }

    public static Bitmap getBitmapWithFileName(Context context, String fileName) {
        return getScaledBitmap(context, fileName, 1);
    }

    /**
     * Returns null when the name is empty, the file is missing or decoding fails.
     */
    public static Bitmap getScaledBitmap(Context context, String fileName, int scale) {
        Bitmap bitmap = null;

        File file = getFile(context, fileName);
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The scale is the decoder's sample size: 1 decodes at full size, and 4 decodes a
            // 1000x800 image as 250x200.
            options.inSampleSize = scale;

            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        }
        return bitmap;
    }

    /**
     * Unlike createCacheIfNeeded, this clears both roots, so images saved while only the external
     * cache was available are removed too; context must not be null.
     */
    public static void clearCache(Context context) {
        if (context.getCacheDir() != null) {
            File cacheDir = new File(context.getCacheDir(), CACHE);
            if (cacheDir.exists()) {
                deleteContents(cacheDir);
                cacheDir.delete();
            }
        }

        if (context.getExternalCacheDir() != null) {
            File cacheDir = new File(context.getExternalCacheDir(), CACHE);
            if (cacheDir.exists()) {
                deleteContents(cacheDir);
                cacheDir.delete();
            }
        }
    }

    // A directory can only be deleted once it is empty
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Builds the path without checking that it exists, which is why callers such as
     * getScaledBitmap check exists() themselves.
     */
    public static File getFile(Context context, String fileName) {
        File file = null;
        if (!TextUtils.isEmpty(fileName)) {
            File cacheDir = createCacheIfNeeded(context);
            if (cacheDir != null) {
                file = new File(cacheDir, fileName);
            }
        }
        return file;
    }

    /**
     * Replaces any file of the same name. Every failure is swallowed, a null bitmap included, so
     * callers learn the outcome only through containsImage.
     */
    public static void savePngBitmap(Context context, String fileName, Bitmap bitmap) {
        File cacheDir = createCacheIfNeeded(context);
        if (cacheDir != null) {
            File imageFile = new File(cacheDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 80 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            } catch (Exception e) {
                // do nothing
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Returns null when uri is null, when requiredSize is not positive, or when no path can be
     * found.
     */
    public static TypedFile getImage(Context context, Uri uri, int requiredSize) throws FileNotFoundException {
        TypedFile returnValue = null;

        if (uri != null && requiredSize > 0) {
            ContentResolver cr = context.getContentResolver();

            // Uris with this prefix skip the path lookup and are decoded at full size, so
            // requiredSize has no effect on them.
            if (uri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                returnValue = getImageUrlWithAuthority(context, uri);
            } else {
                // May be null. The scaled file is always a JPEG and is typed as one.
                String mime = cr.getType(uri);

                String[] projection = {MediaStore.MediaColumns.DATA};
                // Asks the provider for the DATA column, the file path behind the Uri. A null
                // cursor, an empty result or an empty path leaves the result null.
                Cursor imagePathCursor = cr.query(uri, projection, null, null, null);
                if (imagePathCursor != null) {
                    try {
                        if (imagePathCursor.moveToFirst()) {
                            final int imagePathIndex = imagePathCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            final String imagePath = imagePathCursor.getString(imagePathIndex);
                            if (!TextUtils.isEmpty(imagePath)) {
                                File avatarFile = new File(imagePath);
                                // Returning inside try still runs the finally block, so the cursor
                                // is closed before the file is handed back.
                                return decodeFile(avatarFile, requiredSize, mime, context);
                            }
                        }
                    } finally {
                        imagePathCursor.close();
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Decodes the whole stream at full resolution. A null authority, an unopenable Uri or an
     * undecodable stream gives null.
     */
    public static TypedFile getImageUrlWithAuthority(Context context, Uri uri) {
        TypedFile typedFile = null;
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                typedFile = writeToTempImageAndGetPathUri(context, bmp);
            } catch (FileNotFoundException e) {
                // do nothing
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
        return typedFile;
    }

    /**
     * The temp file gets a unique name in the cache root and is written as JPEG at quality 50. Any
     * exception, or a null bitmap, yields null.
     */
    public static TypedFile writeToTempImageAndGetPathUri(Context context, Bitmap bmp) {
        try {
            File file = File.createTempFile("tempAvatar", ".jpeg", context.getCacheDir());
            if (file.exists() && bmp != null) {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();

                return new TypedFile("image/jpeg", file);
            }
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * Scales the image file down by powers of two until it is close to the required size
     * and stores it as a JPEG temp file in the cache directory.
     *
     * @param f            the source image file
     * @param requiredSize the minimal width and height the scaled image keeps
     * @param mimeType     the source image's mime type, possibly null; the returned file is
     *                     always typed image/jpeg, as it is encoded
     * @param context      context used to locate the cache directory
     * @return the scaled image file, or null if it could not be created
     * @throws FileNotFoundException when the source image cannot be read
     */
    private static TypedFile decodeFile(File f, int requiredSize, String mimeType, Context context) throws FileNotFoundException {

        TypedFile result = null;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // scale is known before the real decode; the stream is then reopened because this pass
            // consumed it.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Doubles the scale while another halving keeps both sides at least requiredSize. For
            // 4000x3000 with 500: 2000x1500 gives 2, 1000x750 gives 4, and 500x375 fails, so the
            // decode yields 1000x750. If the bounds could not be read, the sizes are -1 and scale
            // stays 1.
            int scale = 1;
            while (o.outWidth / scale / 2 >= requiredSize && o.outHeight / scale / 2 >= requiredSize) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            Bitmap bmp = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            File file = File.createTempFile("tempAvatar", ".jpeg", context.getCacheDir());
            // A null second decode leaves the result null, with the temp file created but empty.
            if (file.exists() && bmp != null) {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();

                result = new TypedFile("image/jpeg", file);
            }
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("Cannot scale image");
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        return result;
    }

}
