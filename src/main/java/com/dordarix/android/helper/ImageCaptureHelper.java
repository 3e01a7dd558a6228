package com.dordarix.android.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.google.common.base.Optional;
import com.dordarix.android.R;
import com.dordarix.android.dagger.ForActivity;

import javax.inject.Inject;

/**
 * Builds the intent that picks a picture or takes one with the camera, and turns its result into a
 * Uri that ImageUtil.getImage can read. The camera's output Uri survives recreation through
 * onSaveInstanceState/onCreate.
 */
public class ImageCaptureHelper {

    private static final String STATE_CAPTURE_URI = "image_capture_uri";

    private final Context mContext;

    @Nullable
    private Uri mCaptureUri;

    @Inject
    public ImageCaptureHelper(@ForActivity Context context) {
        mContext = context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAPTURE_URI, mCaptureUri);
    }

    /**
     * A chooser over the content pickers for images, plus the camera when a camera app exists. The
     * camera writes into a new media store entry, whose content Uri carries the file path that
     * ImageUtil.getImage reads.
     */
    public Optional<Intent> createSelectOrCaptureImageIntent() {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                mContext.getString(R.string.image_capture_chooser_title));
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCaptureUri = null;
        if (captureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mCaptureUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (mCaptureUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            }
        }
        return Optional.of(chooser);
    }

    /**
     * The picked image's Uri, or the camera's entry when nothing was picked.
     */
    public Optional<Uri> onResult(int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return Optional.absent();
        }
        Uri picked = data == null ? null : data.getData();
        if (picked != null && !picked.equals(mCaptureUri)) {
            if (mCaptureUri != null) {
                // the camera's entry stays empty
                mContext.getContentResolver().delete(mCaptureUri, null, null);
                mCaptureUri = null;
            }
            return Optional.of(picked);
        }
        return Optional.fromNullable(mCaptureUri);
    }
}
