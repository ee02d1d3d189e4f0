// Stand-in for the Kuwahara filter of picasso-transformations, which draws through GPUImage on
// OpenGL ES: there is no GPU here, so the bitmap is handed back as it is.
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class KuwaharaFilterTransformation implements Transformation {
    private final int radius;

    public KuwaharaFilterTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }
}
