// Stand-in for the SpeedView gauge library (outside code not served): draws speed / max speed as
// a bar in the gauge's colour.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressiveGauge extends View {
    public float speed;
    public float maxSpeed = 100;
    public float trembleDegree = 4;
    public int color = Color.rgb(0, 150, 136);
    private final Paint paint = new Paint();

    public ProgressiveGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the gauge to a speed. */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setTrembleDegree(float trembleDegree) {
        this.trembleDegree = trembleDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth() * Math.min(speed / maxSpeed, 1), getHeight(), paint);
    }
}
