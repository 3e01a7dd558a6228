/*
 * Picasso transformation that stamps the im_watermark drawable onto the bottom-right corner of
 * each loaded image, scaled to a third of the image height.
 */
package com.dordarix.android.view.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dordarix.android.R;
import com.dordarix.android.dagger.ForApplication;

import javax.inject.Inject;

public class WaterMarkTransform extends OverlayTransform {

    private final Context context;

    @Inject
    public WaterMarkTransform(@ForApplication Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Bitmap result = Bitmap.createBitmap(sourceWidth, sourceHeight, source.getConfig());
        // If no copy could be made, the original bitmap is returned untouched. Otherwise source is
        // recycled as soon as it is drawn, since Picasso expects that when a transformation
        // returns a new bitmap.
        if (result != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, 0, 0, null);
            source.recycle();

            source = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_watermark);
            // The scaled width keeps the mark's aspect ratio. For a 900x600 image and a 200x100
            // mark, height = 200 and width = 200*200/100 = 400, drawn at (500, 400);
            // sourceHeight/3 truncates first, so 601 gives the same 200.
            int width = (sourceHeight / 3) * source.getWidth() / source.getHeight();
            int height = sourceHeight / 3;
            source = Bitmap.createScaledBitmap(source, width, height, true);
            canvas.drawBitmap(source, sourceWidth - width, sourceHeight - height, null);
            source.recycle();
            source = result;
        }
        return source;
    }

    @Override
    public String key() {
        return "water_mark";
    }
}
