/*
 * Draws two animated lines that start at the left and right edges near the top and run level, then
 * slant down to meet at a dot centred near the bottom. onSizeChanged precomputes one point per
 * pixel column for each line into leftPoints and rightPoints, so it must run before any drawing.
 * startDrawing sets progress to 0, and each onDraw call draws both paths up to index progress,
 * advances it and schedules the next frame. Once progress passes the end of leftPoints, the dot is
 * drawn and the frames stop. The gradient and dot colours switch on the vip flag.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import common.core.app.util.ThemeManager;

import com.joy.happy.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class PriceLineView extends View {


    public Paint paint;

    /** 线条的宽度 */
    public float strokeWidth = 6.0f;

    /** 线的起始点距顶部的距离，也是圆点距底部的距离 */
    public int bottomMargin = 20;

    /**
     * How many point indices progress advances per frame; frames are posted 5 ms apart.
     */
    public int stepSize = 7;

    public int outerRadius = 10;
    public int innerRadius = 7;

    /**
     * Top and bottom colours of the vertical gradient shared by both lines; refilled by
     * updateGradientColors whenever vip or drawing state changes.
     */
    public int[] gradientColors = new int[2];

    /**
     * Ordered path points: left runs rightwards from padding along lineY to leftCurveEndX and then
     * down to (centerX, dotY); right mirrors it from w - padding leftwards.
     */
    public final List<Point> leftPoints = new ArrayList<>();
    public final List<Point> rightPoints = new ArrayList<>();
    /**
     * Index of the current line end in both point lists; -1 means nothing is drawn, and a value of
     * leftPoints.size() or more means the animation has finished.
     */
    public int progress = -1;

    public boolean vip = false;
    public int viewWidth;
    public int viewHeight;
    public int lineY;
    public int centerX;
    public int dotY;
    public int rightCurveEndX;
    public int leftCurveEndX;
    public boolean show = false;

    public PriceLineView(Context context) {
        this(context, null);
    }

    public PriceLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Sizes are scaled before setupPaint so the paint takes the scaled stroke width, not the
        // initial 6.0f.
        updateGradientColors();
        scaleSizes();
        setupPaint();
    }

    public final void setupPaint() {
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 更新渐变颜色
     */
    public final void updateGradientColors() {
        int themeColor = ThemeManager.getThemeColor();
        // In vip mode both stops use the same colour, so the gradient renders as a flat colour;
        // otherwise it runs from the start colour to the end colour.
        gradientColors[0] = getResources().getColor(vip ? themeColor : R.color.color_viptxt_start);
        gradientColors[1] = getResources().getColor(vip ? themeColor : R.color.color_viptxt_end);
    }

    /**
     * 对尺寸进行比例缩放
     */
    public final void scaleSizes() {
        strokeWidth = ScaleSizeUtil.getInstance().scaleHeight(5);
        // The padding field initializer runs before the constructor body calls this method, so
        // this scaled value replaces the initial 12 and persists.
        padding = ScaleSizeUtil.getInstance().scaleHeight(10);
        bottomMargin = ScaleSizeUtil.getInstance().scaleHeight(20);
        outerRadius = ScaleSizeUtil.getInstance().scaleHeight(7);
        innerRadius = ScaleSizeUtil.getInstance().scaleHeight(5);
    }

    public int padding = 12;

    /**
     * 设置是否VIP样式
     *
     * @param vip true表示VIP样式 false表示普通样式
     */
    public void setVip(boolean vip) {
        this.vip = vip;
        // Only repaints when a drawing is in progress or shown; if progress is still -1, it is set
        // past the end so the next onDraw renders the finished lines and dot without animating.
        if (progress >= 0 || show) {
            if (progress < 0) {
                progress = leftPoints.size();
            }
            updateGradientColors();
            postInvalidate();
        }
    }

    /**
     * 获取VIP样式状态
     */
    public boolean isVip() {
        return vip;
    }

    /**
     * 开始绘制
     */
    public void startDrawing(boolean show) {
        this.show = show;
        if (!show) {
            return;
        }
        updateGradientColors();
        // Restarts the animation from the first point even if one was already running.
        progress = 0;
        postInvalidate();
    }

    /**
     * 重置动画
     */
    public void resetAnimation() {
        // With progress at -1, onDraw skips all drawing, so the lines disappear on the next frame.
        progress = -1;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (progress >= 0 && show) {
            // The finished frame leaves the paint in FILL style with a white colour and no shader,
            // so the stroke settings are restored before every frame.
            setupPaint();

            // 创建第一条线
            Path path = new Path();
            Point start = leftPoints.get(0);
            path.moveTo(start.x, start.y);

            // progress advances in steps of 7 and can overshoot; it is clamped to the last index
            // so the final frame ends exactly at the dot.
            int leftCurrentIndex = progress < leftPoints.size() ? progress : leftPoints.size() - 1;
            Point leftEnd = leftPoints.get(leftCurrentIndex);
            // The path is only a moveTo and a lineTo, so once the end has passed the bend the
            // corner point is added; otherwise the line would cut diagonally from the start
            // straight to the end.
            if (leftEnd.x >= leftCurveEndX) {
                path.lineTo(leftCurveEndX, lineY);
            }
            path.lineTo(leftEnd.x, leftEnd.y);

            float[] stopsData = new float[]{0f, 1.0f};

            // The gradient spans the full view height from top to bottom and is used for both
            // paths.
            LinearGradient gradient = new LinearGradient(
                    0, 0,
                    0, viewHeight,
                    gradientColors,
                    stopsData,
                    Shader.TileMode.CLAMP
            );

            paint.setShader(gradient);
            canvas.drawPath(path, paint);

            // 创建第二条线
            Path path2 = new Path();
            Point secondStart = rightPoints.get(0);
            path2.moveTo(secondStart.x, secondStart.y);

            int rightCurrentIndex = progress < rightPoints.size() ? progress : rightPoints.size() - 1;
            Point rightEnd = rightPoints.get(rightCurrentIndex);

            // The right line moves leftwards, so its bend is passed when x has dropped to
            // rightCurveEndX or below.
            if (rightEnd.x <= rightCurveEndX) {
                path2.lineTo(rightCurveEndX, lineY);
            }
            path2.lineTo(rightEnd.x, rightEnd.y);

            canvas.drawPath(path2, paint);

            // Completion is judged by the left list only; the two lists are built symmetrically,
            // so they are normally of equal length. The dot is an outer circle in the end colour
            // or theme colour, with a white inner circle on top.
            if (progress >= leftPoints.size()) {
                paint.setShader(null);
                paint.setColor(getResources().getColor(vip ? ThemeManager.getThemeColor() : R.color.color_viptxt_end));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, dotY, outerRadius, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, dotY, innerRadius, paint);
            } else {
                progress += stepSize;
                postInvalidateDelayed(5);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds both point lists from the new size, so a resize while animating continues on
        // the new geometry.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        leftPoints.clear();

        final int horizontalMargin = padding;

        // 计算关键X坐标点
        centerX = w / 2;

        // 计算Y坐标点
        lineY = bottomMargin;
        dotY = h - bottomMargin;

        // 计算左侧曲线结束X坐标
        leftCurveEndX = horizontalMargin + (w - 2 * horizontalMargin) / 10;

        // 绘制左侧水平线
        int leftHorizontalLineWidth = leftCurveEndX - horizontalMargin;
        // One point per pixel from padding up to just before the bend; in the example, x=10..107,
        // which is 98 points.
        for (int i = 0; i < leftHorizontalLineWidth; i++) {
            int x = horizontalMargin + i;
            leftPoints.add(new Point(x, lineY));
        }

        // 添加左侧曲线结束点
        leftPoints.add(new Point(leftCurveEndX, lineY));

        // 绘制向中心的直线
        int leftSlantLineSteps = centerX - leftCurveEndX;
        for (int i = 0; i < leftSlantLineSteps; i++) {
            int x = leftCurveEndX + i;
            // Linear interpolation from lineY down to dotY, truncated to int; i=0 repeats the bend
            // point. In the example, i runs 0..391 over 392 columns, giving a left list of
            // 98+1+392+1=492 points.
            float y = lineY + (dotY - lineY) * i * 1.0f / (centerX - leftCurveEndX);
            leftPoints.add(new Point(x, (int) y));
        }


        // Ends exactly on the dot centre, which the interpolation above never reaches.
        leftPoints.add(new Point(centerX, dotY));

        rightPoints.clear();

        // 右边
        rightCurveEndX = (w - horizontalMargin) - (w - 2 * horizontalMargin) / 10;
        int rightHorizontalLineWidth = (w - horizontalMargin) - rightCurveEndX;
        for (int i = 0; i < rightHorizontalLineWidth; i++) {
            int x = (w - horizontalMargin) - i;
            rightPoints.add(new Point(x, lineY));
        }
        rightPoints.add(new Point(rightCurveEndX, lineY));

        // 绘制向中心的直线
        int rightSlantLineSteps = rightCurveEndX - centerX;
        for (int i = 0; i < rightSlantLineSteps; i++) {
            int x = rightCurveEndX - i;
            float y = lineY + (dotY - lineY) * i * 1.0f / (rightCurveEndX - centerX);
            rightPoints.add(new Point(x, (int) y));
        }

        rightPoints.add(new Point(centerX, dotY));
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
