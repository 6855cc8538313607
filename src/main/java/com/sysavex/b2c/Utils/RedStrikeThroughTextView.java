package com.sysavex.b2c.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RedStrikeThroughTextView extends AppCompatTextView {

    public Paint strikePaint;

    public RedStrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strikePaint = new Paint();
        strikePaint.setColor(Color.RED);
        strikePaint.setStyle(Paint.Style.STROKE);
        // Width is in raw pixels, so the stroke does not scale with screen density.
        strikePaint.setStrokeWidth(7);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calculate the Y position of the line to be in the middle of the text
        float middleY = getHeight() / 2f;
        // Now draw a horizontal line across the middle of the text
        float startX = 0f;
        float endX = getWidth();
        // Drawn after super.onDraw so the line sits over the text; it spans the whole view width,
        // padding included.
        canvas.drawLine(startX, middleY, endX, middleY, strikePaint);
    }
}
