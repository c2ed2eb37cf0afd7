// Stand-in for CustomShapeImageView's SvgImageView, which no registry reachable here serves: an
// ImageView that draws its image clipped to a heart. One shape needs no SVG parsing.
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SvgImageView extends ImageView {
    private final Path heart = new Path();

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        heart.reset();
        heart.moveTo(w * 0.5f, h * 0.3f);
        heart.cubicTo(w * 0.5f, h * 0.05f, 0, 0, 0, h * 0.35f);
        heart.cubicTo(0, h * 0.6f, w * 0.3f, h * 0.8f, w * 0.5f, h);
        heart.cubicTo(w * 0.7f, h * 0.8f, w, h * 0.6f, w, h * 0.35f);
        heart.cubicTo(w, 0, w * 0.5f, h * 0.05f, w * 0.5f, h * 0.3f);
        heart.close();
        canvas.save();
        canvas.clipPath(heart);
        super.onDraw(canvas);
        canvas.restore();
    }
}
