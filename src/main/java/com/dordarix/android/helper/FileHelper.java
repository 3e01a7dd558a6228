/*
 * Downloads images with Picasso on an ImageWorker and stores them as PNG files by name, skipping
 * any name already stored, and deletes stored files. Each save method derives or takes a file
 * name, checks ImageUtil.containsImage, and submits a Runnable keyed by that name whose work is a
 * blocking Picasso load, save and bitmap recycle. The ratio variants scale to the screen width,
 * computed once in the constructor, with a height of width divided by ratio.
 */
package com.dordarix.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordarix.android.MainApplication;
import com.dordarix.android.R;
import com.dordarix.android.dagger.ForApplication;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.worker.ImageWorker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileHelper {

    @Inject
    ImageWorker mImageWorker;

    @Inject
    Picasso mPicasso;

    private final Context mContext;
    private final int mWidth;
    private final int mHeight;

    @Inject
    public FileHelper(@ForApplication Context context) {
        mContext = context;
        // Injection through the object graph happens only when the context is the application
        // class; otherwise the fields depend on the inject adapter.
        if (mContext instanceof MainApplication) {
            ((MainApplication) mContext).getObjectGraph().inject(this);
        }
        mWidth = Util.getScreenWidth(mContext);
        mHeight = (int) mContext.getResources().getDimension(R.dimen.body_header_height);
    }

    /**
     * With a screen width of 1080 and ratio 1.5, the image is center-cropped to 1080 by 720;
     * onlyScaleDown keeps smaller sources from being enlarged.
     */
    public void saveFileWithCustomRatio(String url, String id, float ratio) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String fileName = Util.getFileName(url, id);
        if (!ImageUtil.containsImage(mContext, fileName)) {
            mImageWorker.submit(new Runnable() {
                @Override public void run() {
                    try {
                        int height = (int) (mWidth / ratio);
                        // Picasso's get() blocks, which is why it runs inside the worker task
                        // rather than on the calling thread.
                        Bitmap bitmap = mPicasso.load(url)
                                .resize(mWidth, height)
                                .centerCrop()
                                .onlyScaleDown()
                                .get();
                        ImageUtil.savePngBitmap(mContext, fileName, bitmap);
                        bitmap.recycle();
                    } catch (IOException e) {

                    }
                }
            }, fileName);
        }
    }

    /**
     * The caller supplies the file name directly and only that name is checked for emptiness, not
     * the url.
     */
    public void saveFileWithCustomRatioAndName(final String fileName, final String url, final float ratio) {
        if (!TextUtils.isEmpty(fileName)) {
            if (!ImageUtil.containsImage(mContext, fileName)) {
                mImageWorker.submit(new Runnable() {
                    @Override public void run() {
                        try {
                            Bitmap bitmap = mPicasso.load(url)
                                    .resize(mWidth, (int) (mWidth / ratio))
                                    .centerCrop()
                                    .onlyScaleDown()
                                    .get();
                            ImageUtil.savePngBitmap(mContext, fileName, bitmap);
                            bitmap.recycle();
                        } catch (IOException e) {

                        }
                    }
                }, fileName);
            }
        }
    }

    /**
     * Delegates with no extension, so the file name comes only from Util.getFileName.
     */
    public void saveFile(String url, String id) {
        saveAdFile(url, id, null);
    }

    public void saveAdFile(final String url, String id, @Nullable String extension) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A non-null extension is appended to the derived name, and both the existence check and
        // the worker key use the extended name.
        String fileName = Util.getFileName(url, id);
        if (extension != null) {
            fileName += extension;
        }
        if (!ImageUtil.containsImage(mContext, fileName)) {
            final String finalFileName = fileName;
            mImageWorker.submit(new Runnable() {
                @Override public void run() {
                    try {
                        Bitmap bitmap = mPicasso.load(url).get();
                        ImageUtil.savePngBitmap(mContext, finalFileName, bitmap);
                        bitmap.recycle();
                    } catch (IOException e) {
                    }
                }
            }, fileName);
        }
    }

    /**
     * Works like the three-argument overload called with a null extension: full-size image, name
     * from url and id.
     */
    public void saveAdFile(final String url, String id) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String fileName = Util.getFileName(url, id);
        if (!ImageUtil.containsImage(mContext, fileName)) {
            mImageWorker.submit(new Runnable() {
                @Override public void run() {
                    try {
                        Bitmap bitmap = mPicasso.load(url).get();
                        ImageUtil.savePngBitmap(mContext, fileName, bitmap);
                        bitmap.recycle();
                    } catch (IOException e) {

                    }
                }
            }, fileName);
        }
    }

    /**
     * Does nothing for an empty name or a missing file; the result of delete is not checked.
     */
    public void removeFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = ImageUtil.getFile(mContext, fileName);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
