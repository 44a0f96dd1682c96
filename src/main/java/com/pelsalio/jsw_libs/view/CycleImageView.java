/*
 * ImageView that clips its own drawing to a circle. onDraw rebuilds the clip from the current size
 * on every pass, so the circle follows any resize, and it wraps the normal ImageView drawing
 * between save and restore.
 */
package com.pelsalio.jsw_libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView（头像），图片裁剪成视图内最大的圆
 */
public class CycleImageView extends ImageView {

    /**
     * Reused across draws, and reset at the start of each one, so drawing allocates nothing new.
     */
    private final Path path = new Path();

    public CycleImageView(Context context) {
        super(context);
    }

    public CycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The circle is centred in the view, with a radius of half the shorter side: a 200×100
        // view gets centre (100, 50) and radius 50, so the long side is cut evenly at both ends.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw keeps the circle from limiting
        // whatever the canvas draws next.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
