/*
 * Draws a stroked arc that starts at twelve o'clock and sweeps value / maxValue of a full turn,
 * coloured by a red-yellow-green sweep gradient. onMeasure records the width and height used as
 * the gradient centre, and onSizeChanged turns the size into inset arc bounds. The paint and
 * shader are rebuilt on every draw.
 */
package com.ralvavia.wificrack.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {


	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


    // 进度条宽度
    private int strokeWidth = 20;

    // 进度条颜色
    private static final int[] sweepColors = new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00};
    private Shader gradientShader;
    private Matrix rotationMatrix;

    // 进度条画笔
    private Paint progressPaint;

    // 当前值
    private float value;
    // 最大值
    private float maxValue;

    // View的宽和高
    private int viewWidth;
    private int viewHeight;

    // 圆弧外框
    public RectF arcBounds = new RectF();

    private int dpToPx(int dp){
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15 dp at density 1.5 is 22.5, plus 0.5, giving 23.
        return (int)(dp * density  + 0.5f*(dp >= 0 ? 1 : -1));
    }

    /**
     * View框体大小改变的时候
     */
    public void updateBounds(int w, int h){
        /**
         * 圆弧外框的四个边界
         */
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom= getPaddingBottom();

        // Insets by half the stroke width so the 20-pixel stroke, which is centred on the arc, is
        // not clipped.
        arcBounds.set(paddingLeft + strokeWidth / 2,
                paddingTop +  strokeWidth / 2,
                w - paddingRight -  strokeWidth / 2,
                h - paddingBottom - strokeWidth / 2);
    }


    /**
     * Set the property of this progress view
     *
     */
    public void setValue(float value) {
        // maxValue starts at 0, so setMaxValue must come first; otherwise any positive value is
        // clamped to 0. Negative values are kept as given.
        this.value = value > maxValue ? maxValue : value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 主绘制函数
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        gradientShader = new SweepGradient(viewWidth / 2, viewHeight / 2, sweepColors, null);
        progressPaint.setShader(gradientShader);

        rotationMatrix = new Matrix();
        // A sweep gradient begins at three o'clock; rotating it 270 degrees about the centre moves
        // the red start to twelve o'clock, matching the arc's start angle.
        rotationMatrix.setRotate(270, viewWidth / 2, viewHeight / 2);

        gradientShader.setLocalMatrix(rotationMatrix);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth); //轮廓大小

        // A value of 30 out of 120 sweeps 90 degrees clockwise.
        float sweepAngle = (this.value / this.maxValue) * 360;


        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);
    }

    /**
     * 测量控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an UNSPECIFIED width gives 0; exact and at-most specs take the offered size.
        if ((widthSpecMode != MeasureSpec.EXACTLY) && (widthSpecMode != MeasureSpec.AT_MOST)){
            this.viewWidth = 0;
        }
        else { // match_parent 或 wrap_content
            this.viewWidth = widthSpecSize;
        }

        if ((heightSpecMode == MeasureSpec.AT_MOST) || (heightSpecMode == MeasureSpec.UNSPECIFIED)) {
            // wrap_content or an unconstrained height falls back to 15 dp.
            this.viewHeight = dpToPx(15);
        }
        else { // match_parent 或固定大小
            this.viewHeight = heightSpecSize;
        }

        setMeasuredDimension(this.viewWidth, this.viewHeight);

    }
    /**
     * View框体大小改变的时候
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

}
