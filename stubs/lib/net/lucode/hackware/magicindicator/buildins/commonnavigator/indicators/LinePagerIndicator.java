// Stands in for MagicIndicator's LinePagerIndicator: a rounded line under the current title that slides with
// the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line [lineWidth] wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the line is drawn. */
    protected final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPageScrolled(List<View> titles, int position, float offset) {
        if (titles.isEmpty()) return;
        View from = titles.get(Math.min(position, titles.size() - 1));
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float left = startOf(from) + (startOf(to) - startOf(from)) * startInterpolator.getInterpolation(offset);
        float right = endOf(from) + (endOf(to) - endOf(from)) * endInterpolator.getInterpolation(offset);
        lineRect.set(left, getHeight() - yOffset - lineHeight, right, getHeight() - yOffset);
        invalidate();
    }

    private float startOf(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - lineWidth) / 2 : title.getLeft();
    }

    private float endOf(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() + lineWidth) / 2 : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public int getMode() { return mode; }

    /**
     * Takes any value, where the library throws IllegalArgumentException for an unknown mode; the
     * library's MODE_WRAP_CONTENT (1) is not defined here and falls to the match-edge branch.
     */
    public void setMode(int mode) { this.mode = mode; }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    /** The distance of the line from the bottom. */
    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator startInterpolator) { this.startInterpolator = startInterpolator; }

    public Interpolator getEndInterpolator() { return endInterpolator; }

    public void setEndInterpolator(Interpolator endInterpolator) { this.endInterpolator = endInterpolator; }

    /** The line's colour (the first given). */
    public void setColors(int... colors) {
        // Only the first colour is used; the library blends between the colours per position as
        // the pager scrolls.
        if (colors.length > 0) paint.setColor(colors[0]);
    }
}
