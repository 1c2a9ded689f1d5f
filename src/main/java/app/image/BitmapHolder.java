/*
 * Wraps a non-null Android Bitmap as an ML Kit task input, reading its width and height once in
 * the constructor.
 */
package app.image;

import android.graphics.Bitmap;

import com.google.android.gms.common.internal.Preconditions;

import javax.annotation.concurrent.Immutable;

import com.google.mlkit.common.sdkinternal.MLTaskInput;

@Immutable
public final class BitmapHolder implements MLTaskInput {

    public volatile Bitmap bitmap;

    public final int height;

    public final int width;

    public final int bytesPerPixel = -1;

    public BitmapHolder(Bitmap bitmap) {
        // Throws before any field is set, so getWidth and getHeight never run on a null bitmap.
        Preconditions.checkNotNull(bitmap);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
