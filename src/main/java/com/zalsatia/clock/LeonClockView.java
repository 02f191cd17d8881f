/*
 * Draws a clock dial as a square sized from the screen width, with time ranges shown as
 * translucent pie wedges, hour numerals 0 to 11 around the rim, and rounded time labels for the
 * first set of ranges. Callers pass lists of TimeBlock to setTimeTrackDuration or
 * setTimeTrackDuration2. Each block's HH:mm start and end become a start angle and a sweep, plus a
 * label anchor on the rim at the wedge's middle angle. onMeasure fixes the radius, margins and
 * stroke width, then recomputes every stored anchor. onDraw paints wedges, rings, numerals, labels
 * and a center dot in that order, in dial coordinates whose origin is the dial's top-left corner.
 */
package com.zalsatia.clock;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * desc   : 時鐘
 */
public class LeonClockView extends View {
    /**
     * 橘色
     */
    public static final int ARC_COLOR_ORANGE = Color.parseColor("#80f5a623");
    /**
     * 藍色
     */
    public static final int ARC_COLOR_BLUE = Color.parseColor("#804A90E2");
    private float trackInnerRatio = 0.6f;
    private float trackMiddleRatio = 0.7f;
    /**
     * 外环比例(相对{@link #radius})
     */
    private float outerRatio = 0.9f;
    /**
     * 数字与圆的距离比例
     */
    private float textMarginRatio = 0.1f;
    private float labelRatio = 0.1f;
    private float tickRatio = 0.06f;
    /**
     * 圆环宽度比例
     */
    private float strokeRatio = 0.02f;
    /**
     * 时间标签位置判断的参考尺寸(屏幕宽度的一半)
     */
    private int size;
    /**
     * 表盘半径
     */
    private float radius;
    /**
     * 外圈线宽
     */
    private float strokeWidth;
    private int textColor = Color.WHITE;
    /**
     * Text bounds are reused on each draw so numerals are measured without allocating; oneBounds
     * is also overwritten as scratch for every numeral other than 0, 3, 6 and 9.
     */
    private Rect zeroBounds, oneBounds, threeBounds, sixBounds, nineBounds;
    /**
     * paint is shared by the wedges, rings, numerals and center dot, so each step sets the color,
     * style and width it needs; textPaint and labelBackgroundPaint serve only the time labels.
     */
    private Paint paint, textPaint, labelBackgroundPaint;
    private Drawable background;
    /**
     * One rect is reused within a draw, first for the wedge bounds and then for each label box.
     */
    private RectF scratchRect;
    private int centerDotColor;
    /**
     * trackList is drawn as orange wedges plus labels, trackList2 as blue wedges only; both hold
     * blocks whose angles and anchors were filled in by the setters.
     */
    private List<TimeBlock> trackList, trackList2;
    /**
     * 实心箭头
     */
    private Path pointerPath;
    /**
     * 时间标签文字宽度
     */
    private float labelWidth;
    /**
     * 轨道宽(高) = 半径 × 2
     */
    private int diameter;
    /**
     * 外环半径 = {@link #radius} × {@link #outerRatio}
     */
    private float outerRadius;
    /**
     * 外环文字偏移半径 = {@link #radius} × {@link #textMarginRatio}
     */
    private float textMargin;
    /**
     * 二分之一屏幕宽度
     */
    private int halfSize;
    /**
     * 内圈描边颜色
     */
    private int ringColor;

    public LeonClockView(Context context) {
        this(context, null);
    }

    public LeonClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeonClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LeonClock, defStyleAttr, 0);

        typedArray.recycle();
        // initPaints must run here because onDraw dereferences every paint, rect and path it
        // creates.
        initPaints();
    }

    /**
     * Creates the paints and reusable geometry once; background is replaced only while it is still
     * null.
     */
    private void initPaints() {
        if (null == background) {
            background = new ColorDrawable(Color.TRANSPARENT);
        }
        centerDotColor = Color.parseColor("#FFFFFF");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setAntiAlias(true);
        labelBackgroundPaint.setDither(true);
        labelBackgroundPaint.setColor(Color.parseColor("#aa424242"));
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        labelBackgroundPaint.setStrokeWidth(2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        // Label text size comes from a dimension resource and stays fixed, while the numerals
        // scale with the diameter.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.clock_time_text_size));
        zeroBounds = new Rect();
        oneBounds = new Rect();
        threeBounds = new Rect();
        sixBounds = new Rect();
        nineBounds = new Rect();
        pointerPath = new Path();
        scratchRect = new RectF();
        setupLayout();
    }

    private void setupLayout() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Shifting by half the view size minus radius centers the dial's square, so all later
        // coordinates run from 0 to diameter; a 1080-wide view with radius 390 shifts by 150.
        canvas.translate((getWidth() >> 1) - radius, (getHeight() >> 1) - radius);

        // 时间轨迹轨道
        canvas.save();
        // The style is FILL here, either the default or the value left by the numeral step of the
        // previous pass, so with useCenter true each block draws a filled pie wedge from the
        // center.
        paint.setColor(ARC_COLOR_ORANGE);
        if (null != trackList && trackList.size() > 0) {
            // The wedge oval is the full dial square, 0 to diameter on both axes.
            scratchRect.setEmpty();
            scratchRect.top = 0;
            scratchRect.left = 0;
            scratchRect.right = scratchRect.bottom = diameter;
            for (TimeBlock duration : trackList) {
                canvas.drawArc(scratchRect, duration.startAngle, duration.sweepAngle, true, paint);
            }
        }
        // Blue wedges are drawn after orange ones, so where ranges overlap the blue lies on top.
        paint.setColor(ARC_COLOR_BLUE);
        if (null != trackList2 && trackList2.size() > 0) {
            scratchRect.setEmpty();
            scratchRect.top = 0;
            scratchRect.left = 0;
            scratchRect.right = scratchRect.bottom = diameter;
            for (TimeBlock duration : trackList2) {
                canvas.drawArc(scratchRect, duration.startAngle, duration.sweepAngle, true, paint);
            }
        }
        canvas.restore();

        // draw circle
        canvas.save();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // The circle is inset by 4 so the 4-pixel white stroke, which is centered on the path,
        // stays inside the dial; the ring below is inset by half its width for the same reason.
        canvas.drawCircle(radius, radius, radius - 4, paint);
        paint.setColor(ringColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2, paint);
        canvas.restore();

        // 画布保存点一
        canvas.save();
        // 设置 STYLE 之 Fill
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(textColor);
        // Numerals scale with the dial; a 780-pixel diameter gives 52-pixel text.
        float textSize = diameter / 15f;
        paint.setTextSize(textSize);

        // Bounds for 0, 3, 6 and 9 are taken before oneBounds is reused, since these four sit on
        // the axes and are placed using their own measurements.
        paint.getTextBounds("0", 0, 1, zeroBounds);
        paint.getTextBounds("1", 0, 1, oneBounds);
        paint.getTextBounds("3", 0, 1, threeBounds);
        paint.getTextBounds("6", 0, 1, sixBounds);
        paint.getTextBounds("9", 0, 1, nineBounds);

        // Numeral k sits k × 30° clockwise from the top, at x = radius + radius·sin and y = radius
        // − radius·cos, then is pulled inward by textMargin and its glyph size; 0 is centered
        // horizontally with its baseline one glyph height plus 5 below textMargin.
        canvas.drawText("0", radius - paint.measureText("0") / 2,
                textMargin + zeroBounds.height() + 5, paint);
        canvas.drawText("1",
                (float) (radius + radius * Math.sin(Math.PI / 6) - paint.measureText("1") / 2 - textMargin * Math.sin(Math.PI / 6)),
                (float) (radius - radius * Math.cos(Math.PI / 6) + textMargin + (oneBounds.bottom - oneBounds.top))
                , paint);
        // From here oneBounds is scratch for each remaining numeral, so the height of 1 must be
        // used before this call.
        paint.getTextBounds("2", 0, 1, oneBounds);
        canvas.drawText("2",
                (float) (radius + radius * Math.sin(2 * Math.PI / 6) - paint.measureText("2") - textMargin),
                (float) (radius - radius * Math.cos(2 * Math.PI / 6) + textMargin + (oneBounds.bottom - oneBounds.top) / 4)
                , paint);

        // 3 is right-aligned against the inner edge of the ring, with its vertical center on the
        // horizontal axis.
        canvas.drawText("3",
                diameter - strokeWidth / 2 - textMargin - threeBounds.width() - 5,
                radius + threeBounds.height() / 2f, paint);
        paint.getTextBounds("4", 0, 1, oneBounds);
        canvas.drawText("4",
                (float) (radius + radius * Math.sin(2 * Math.PI / 6) - paint.measureText("4") - textMargin),
                (float) (radius + radius * Math.cos(2 * Math.PI / 6) + textMargin - (oneBounds.bottom - oneBounds.top))
                , paint);
        paint.getTextBounds("5", 0, 1, oneBounds);
        canvas.drawText("5",
                (float) (radius + radius * Math.sin(Math.PI / 6) - paint.measureText("5") / 2 - textMargin),
                (float) (radius + radius * Math.cos(Math.PI / 6) - (oneBounds.bottom - oneBounds.top))
                , paint);
        // 6 is centered, with its baseline textMargin plus half the stroke plus 5 pixels above the
        // bottom.
        canvas.drawText("6",
                radius - sixBounds.width() / 2f,
                diameter - textMargin - strokeWidth / 2 - 5, paint);

        paint.getTextBounds("7", 0, 1, oneBounds);
        canvas.drawText("7",
                (float) (radius - radius * Math.sin(Math.PI / 6) + paint.measureText("7") / 2),
                (float) (radius + radius * Math.cos(Math.PI / 6) - (oneBounds.bottom - oneBounds.top))
                , paint);
        paint.getTextBounds("8", 0, 1, oneBounds);
        canvas.drawText("8",
                (float) (radius - radius * Math.sin(2 * Math.PI / 6) + paint.measureText("8") + 5),
                (float) (radius + radius * Math.cos(2 * Math.PI / 6))
                , paint);

        // Two-character numerals measure both characters to get their height.
        paint.getTextBounds("10", 0, 2, oneBounds);
        canvas.drawText("10",
                (float) (radius - radius * Math.sin(2 * Math.PI / 6) + paint.measureText("10") / 2) + 5,
                (float) (radius - radius * Math.cos(2 * Math.PI / 6) + (oneBounds.bottom - oneBounds.top))
                , paint);

        paint.getTextBounds("11", 0, 2, oneBounds);
        canvas.drawText("11",
                (float) (radius - radius * Math.sin(Math.PI / 6) + 5),
                (float) (radius - radius * Math.cos(Math.PI / 6) + (oneBounds.bottom - oneBounds.top) + textMargin)
                , paint);
        // 9 mirrors 3, starting textMargin + 5 from the left edge.
        canvas.drawText("9",
                textMargin + 5,
                radius + nineBounds.height() / 2f, paint);

        // 绘制时间标签
        float preBottom = 0f, preRight = 0f;
        // Labels are drawn only for trackList, in list order; preBottom and preRight remember the
        // last label drawn so that crowded ones are skipped.
        if (null != trackList && trackList.size() > 0) {
            scratchRect.setEmpty();
            for (TimeBlock duration : trackList) {
                // labelWidth is measured from the first label only and kept for the life of the
                // view, so every box assumes text as wide as that first startTime.
                if (0 == labelWidth) {
                    labelWidth = textPaint.measureText(duration.startTime);
                }
                // onMeasure last set size to half the view width, and this compares against half
                // of that; anchors past it get a box extending right of the anchor, others a box
                // ending 20 pixels past it.
                if (duration.labelX > size >> 1) {
                    scratchRect.left = duration.labelX - 45;
                    scratchRect.right = duration.labelX + labelWidth - 5;
                } else {
                    scratchRect.left = duration.labelX - labelWidth - 20;
                    scratchRect.right = duration.labelX + 20;
                }

                // Boxes are 50 pixels tall: from 10 to 60 below the anchor when its y passes the
                // same threshold, otherwise from 40 above to 10 below.
                if (duration.labelY > size >> 1) {
                    scratchRect.top = duration.labelY + 10;
                    scratchRect.bottom = duration.labelY + 60;
                } else {
                    scratchRect.top = duration.labelY - 40;
                    scratchRect.bottom = duration.labelY + 10;
                }

                // A label is drawn when it is the first, or when its bottom differs from the last
                // drawn one by more than 50; with bottoms 300 then 320, the second is drawn only
                // if its left edge lies past the first box's right. A difference of exactly 50
                // matches neither branch, and that label is skipped.
                if (Math.abs(scratchRect.bottom - preBottom) > 50 || preBottom == 0) {
                    canvas.drawRoundRect(scratchRect, 30, 30, labelBackgroundPaint);
                    // Text starts 20 pixels in from the box's left, with its baseline 10 above the
                    // bottom.
                    canvas.drawText(duration.startTime, scratchRect.left + 20, scratchRect.bottom - 10, textPaint);
                    preBottom = scratchRect.bottom;
                    preRight = scratchRect.right;
                } else if (Math.abs(scratchRect.bottom - preBottom) < 50 && scratchRect.left > preRight) {
                    canvas.drawRoundRect(scratchRect, 30, 30, labelBackgroundPaint);
                    canvas.drawText(duration.startTime, scratchRect.left + 20, scratchRect.bottom - 10, textPaint);
                    preBottom = scratchRect.bottom;
                    preRight = scratchRect.right;
                }
            }
        }
        // 恢复画布到保存点一
        canvas.restore();

        // 画布保存点一
        canvas.save();
        // 设置 Color
        paint.setColor(centerDotColor);
        // 实心圆, 中点半径
        canvas.drawCircle(radius, radius,  radius * 0.05f, paint);
        // 恢复画布到保存点一
        canvas.restore();

        // 恢复画布到保存点零
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are not used: the view becomes a square as wide as the value from
        // ScreenUtils.getScreenWidth.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int width = screenWidth;
        int height = screenWidth;

        int minBorderWidth = ((int) ScreenUtils.dpToPx(getContext(), 100F));
        // The dial gets that width minus the border; 1080 pixels and a 300-pixel border give size
        // and diameter 780, radius 390, outerRadius 351, textMargin 39 and strokeWidth 7.8.
        size = width - minBorderWidth;
        diameter = size;
        radius = size / 2f;
        outerRadius = radius * outerRatio;
        textMargin = radius * textMarginRatio;
        strokeWidth = radius * strokeRatio;
        // Stroke width is held at 4 pixels for any radius under 200.
        if (strokeWidth < 4) {
            strokeWidth = 4;
        }
        // The pointer path depends on radius, outerRadius and strokeWidth, so it is rebuilt only
        // after they are set.
        buildPointerPath();
        // Label anchors set before this measure, or at another size, move to the current radius.
        if (null != trackList) for (TimeBlock tb : trackList) computeTrackPosition(tb);
        if (null != trackList2) for (TimeBlock tb : trackList2) computeTrackPosition(tb);
        // From here size holds half the view width, the reference onDraw uses to place labels, and
        // halfSize keeps the same value.
        size = halfSize = width / 2;

        setMeasuredDimension(width, height);
    }

    /**
     * Traces a closed arrowhead on the vertical center line near the top of the outer ring: the
     * tip is outerRadius/40 below the ring's top, the sides reach 1.5 stroke widths out at 7/40,
     * and the notch sits at 5/40. With outerRadius 351 and strokeWidth 7.8, the tip is about 8.8
     * below the ring top and the arrow is 23.4 wide.
     */
    private void buildPointerPath() {
        pointerPath.reset();
        pointerPath.moveTo(radius, radius - outerRadius + outerRadius / 40);
        pointerPath.lineTo(radius + strokeWidth * 3 / 2, radius - outerRadius + outerRadius * 7 / 40);
        pointerPath.lineTo(radius, radius - outerRadius + outerRadius * 5 / 40);
        pointerPath.lineTo(radius - strokeWidth * 3 / 2, radius - outerRadius + outerRadius * 7 / 40);
        pointerPath.lineTo(radius, radius - outerRadius + outerRadius / 40);
        pointerPath.close();
    }

    /**
     * 大于 270 度的角度转换为负角度
     */
    private int normalizeAngle(float angle) {
        // Any angle up to 270 is returned truncated toward zero, and anything above loses 360;
        // 300.5 becomes -59 and -30.5 becomes -30.
        if ((angle <= 360f) && (angle <= 270f)) {
            return (int) angle;
        } else {
            return (int) (angle - 360f);
        }
    }

    /**
     * Puts the label anchor on the dial's outer circle at the wedge's middle angle, at x = radius
     * + radius·cos θ and y = radius + radius·sin θ. For 01:00 to 03:00 the middle is -30°, so with
     * radius 100 the anchor is about (186.6, 50). Before the first measure the radius is 0, and
     * every anchor is (0, 0).
     */
    private void computeTrackPosition(TimeBlock duration) {
        double theta;

        // The midpoint passes through normalizeAngle, which truncates it to whole degrees.
        float middleAngle = normalizeAngle(duration.startAngle + duration.sweepAngle / 2f);
        theta = Math.toRadians(middleAngle);

        double xRelative, yRelative;

        if (middleAngle < 0 || middleAngle < 90) {
            xRelative = Math.cos(theta) * radius;
            xRelative += radius;
        } else {
            xRelative = radius;
            xRelative += Math.cos(theta) * radius;
        }

        if (middleAngle >= 0 || middleAngle <= 180) {
            yRelative = radius;
            yRelative += (Math.sin(theta) * radius);
        } else {
            yRelative = Math.sin(theta) * radius;
        }

        // 更新轨迹点坐标
        duration.labelX = ((float) xRelative);
        duration.labelY = ((float) yRelative);
    }

    /**
     * 计算时间轨迹开始扇区角度及扫过角度
     *
     * @param duration 时间轨迹
     */
    private void computeTrackAngles(TimeBlock duration) {
        // A start time without a colon gives -1°, and a non-numeric part throws
        // NumberFormatException.
        duration.startAngle = parseTimeAngle(duration.startTime);

        if (TextUtils.isEmpty(duration.endTime)) {

            duration.sweepAngle = 0.3f;

        } else {
            // The sweep is the end angle minus the start angle, so "01:00" to "03:00" gives -60 -
            // (-90)... = 60°. An end past midnight sweeps on clockwise, so "23:00" to "01:00" gives
            // 60°. An equal or missing end time becomes 0.3° so a thin sliver is still drawn.
            duration.sweepAngle = parseTimeAngle(duration.endTime) - duration.startAngle;
            if (duration.sweepAngle < 0) {
                // A negative sweep ends between 0 (exclusive) and 360; "12:00" to "00:00" gives
                // -360, which becomes a full 360° circle.
                duration.sweepAngle = duration.sweepAngle % 360 + 360;
            }

            if (0 == duration.sweepAngle) {
                duration.sweepAngle = 0.3f;
            }
        }
    }

    /**
     * 将标准24小时的时间, 转换成角度值
     * <pre>
     * 比如: 00:00
     * 小时针在12, 分针在0
     * 12:30
     * 小时针在12和1之间, 分针在6刚过一点
     * </pre>
     *
     * @param time 格式为 HH:mm 的时间
     * @return 角度, 格式不符时为 -1
     */
    public float parseTimeAngle(String time) {
        // A null time throws NullPointerException; any parts after the minutes are ignored.
        String[] arr = time.split(":");

        if (arr.length < 2) {
            return -1;
        }

        // Each hour is 30° and each minute adds 0.5°, and the -90 moves 0° from three o'clock, the
        // canvas zero, to the top. So 12:30 gives 360 − 90 + 15 = 285, and hours past 11 go beyond
        // 270 without wrapping.
        float angle = (float) Integer.parseInt(arr[0]) / 12 * 360f - 90
                + (float) Integer.parseInt(arr[1]) / 60 * 30f;

        return angle;
    }

    /**
     * Writes angles and label positions into the given blocks and keeps the list itself. Positions
     * use the current radius, and each measure computes them again. A null list throws.
     */
    public void setTimeTrackDuration(List<TimeBlock> duration) {
        // Blocks are updated in place before the list is stored, so a block added to the list
        // later has no angles until the list is passed here again.
        for (TimeBlock tb : duration) {
            computeTrackAngles(tb);
            computeTrackPosition(tb);
        }
        trackList = duration;
        invalidate();
    }

    /**
     * Same as setTimeTrackDuration but for the blue wedges; anchors are still computed, but onDraw
     * draws no labels for this list. A null list throws.
     */
    public void setTimeTrackDuration2(List<TimeBlock> duration) {
        for (TimeBlock tb : duration) {
            computeTrackAngles(tb);
            computeTrackPosition(tb);
        }
        trackList2 = duration;
        invalidate();
    }
}
