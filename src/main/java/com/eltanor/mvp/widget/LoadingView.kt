/*
 * Draws two round-capped arcs that spin in opposite directions: a 300-degree outer arc starting at
 * startAngle and a 60-degree inner arc starting at 360 minus startAngle. A linear ValueAnimator
 * repeats forever from 0 to 1, and each frame sets startAngle to 360 times that value and redraws.
 * Paints and both bounding rects are rebuilt when stroke width, colors, ring gap or measured size
 * change, and onDraw only reads them. The owner must call startSpinning and stopSpinning.
 */
package com.eltanor.mvp.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.eltanor.mvp.R

import kotlin.math.min

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 动画持续时间
    var duration: Int = 2000
        set(value) {
            field = value
            // Keeps the animator's timing in step; the first call, from init, is what builds the
            // lazy animator.
            valueAnimator.duration = value.toLong()
        }
        get() = field

    // 外环进度颜色
    var outerColor: Int = R.color.blue_base
        set(value) {
            field = value
            outerPaint = createPaint(value)
        }
        get() = field

    // 内环进度颜色
    var innerColor: Int = R.color.blue_base
        set(value) {
            field = value
            innerPaint = createPaint(value)
        }
        get() = field

    // 内外环间距
    var intervalWidth: Float = 30F
        set(value) {
            field = value
            // 内环总是需要间隔的变化而变化
            innerRect = createInnerRect()
        }
        get() = field

    // View默认大小，当控件为wrap_content时会使用到
    private var viewSize = 200

    /**
     * Serves as both stroke width and rect inset, so paints and rects are rebuilt whenever it
     * changes.
     */
    var arcWidth: Float = 8F
        set(value) {
            field = value
            // 外环属性总是随着线条粗细改变
            outerPaint = createPaint(outerColor)
            // 内环属性总是随着线条粗细改变
            innerPaint = createPaint(innerColor)
            // 内外环的Rect总是随着线条粗细改变
            innerRect = createInnerRect()
            outerRect = createOuterRect()
        }
        get() = field

    // 外环扫描角度
    private var sweepAngle: Float = 300F

    // 内环扫描角度
    private var innerSweepAngle: Float = 60F

    // 绘制起点角度，由于是两个弧形，所以在移动内环时需要保证top值是相反的
    var startAngle: Float = 105F

    // 默认属性动画
    private val valueAnimatorHolder by lazy(AnimatorFactory)
    private val valueAnimator: ValueAnimator
        get() = valueAnimatorHolder

    private object AnimatorFactory : () -> ValueAnimator {
        override fun invoke(): ValueAnimator {
            return ValueAnimator.ofFloat(0F, 1F)
        }
    }

    private lateinit var outerPaint: Paint
    private lateinit var innerPaint: Paint

    // 外环的Rect
    private lateinit var outerRect: RectF

    // 内环的Rect
    private lateinit var innerRect: RectF

    init {
        // Attributes are assigned through the property setters, so each already rebuilds its
        // paint, rect or animator duration; colors fall back to black, the rest to the defaults
        // above.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0)
        duration = array.getInt(R.styleable.LoadingView_duration, duration)
        outerColor = array.getColor(R.styleable.LoadingView_outer_color, Color.BLACK)
        innerColor = array.getColor(R.styleable.LoadingView_inner_color, Color.BLACK)
        startAngle = array.getFloat(R.styleable.LoadingView_start_angle, startAngle)
        arcWidth = array.getDimension(R.styleable.LoadingView_arc_width, arcWidth)
        intervalWidth = array.getDimension(R.styleable.LoadingView_interval_width, intervalWidth)
        array.recycle()
        outerPaint = createPaint(outerColor)
        innerPaint = createPaint(innerColor)
        outerRect = createOuterRect()
        innerRect = createInnerRect()
        initAnimator()
    }

    private fun createPaint(paintColor: Int): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = arcWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = paintColor
        }
    }

    private fun createInnerRect(): RectF {
        // The inner ring is inset by the gap plus the stroke width; with size 200, gap 30 and
        // width 8 it spans 38 to 162 on both axes.
        val left = intervalWidth + arcWidth
        val top = left
        val right = viewSize - intervalWidth - arcWidth
        val bottom = right
        return RectF().apply {
            set(left, top, right, bottom)
        }
    }

    /**
     * The outer ring is inset by one stroke width; with size 200 and width 8 it spans 8 to 192.
     */
    private fun createOuterRect(): RectF =
        RectF().apply {
            set(arcWidth, arcWidth, viewSize - arcWidth, viewSize - arcWidth)
        }

    private fun initAnimator() {
        valueAnimator.apply {
            this.duration = this@LoadingView.duration.toLong()
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            // Each frame turns the fraction into a full-circle angle, e.g. 0.25 gives 90 degrees,
            // then requests a redraw.
            addUpdateListener {
                val value = it.animatedValue as Float
                startAngle = 360 * value
                invalidate()
            }

        }
    }

    private fun setDefaultSize(size: Int) {
        viewSize = size
        innerRect = createInnerRect()
        outerRect = createOuterRect()
    }

    fun stopSpinning() {
        clearAnimation()
        // Cancel leaves startAngle at its last value, so the arcs freeze where they are.
        valueAnimator.cancel()
    }

    fun startSpinning() {
        // Calling start on a running animator would restart it from 0 and make the arcs jump, so
        // repeated calls are ignored.
        if (valueAnimator.isRunning) return
        valueAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawArc(outerRect, startAngle, sweepAngle, false, outerPaint)
        // Mirroring the start angle makes the inner arc turn the other way: when the outer arc
        // starts at 90 degrees, the inner one starts at 270.
        canvas?.drawArc(innerRect, 360 - startAngle, innerSweepAngle, false, innerPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // viewSize is the fallback here, so later wrap_content passes cannot grow past a size
        // chosen earlier: after a shrink to 150, AT_MOST 400 still yields 150.
        val width = measureSize(widthMeasureSpec, viewSize)
        val height = measureSize(heightMeasureSpec, viewSize)
        val size = min(width, height)
        // The smaller side becomes viewSize, keeping both rings circular; width EXACTLY 300 with
        // height AT_MOST 150 gives 150.
        setDefaultSize(size)
        setMeasuredDimension(viewSize, viewSize)
    }

    private fun measureSize(spec: Int, defaultSize: Int): Int {
        var result = defaultSize
        val mode = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        when (mode) {
            MeasureSpec.UNSPECIFIED -> {
                result = defaultSize
            }
            MeasureSpec.AT_MOST -> {
                result = min(result, size)
            }
            MeasureSpec.EXACTLY -> {
                result = size
            }
            else -> {
                result = 0
            }
        }
        return result
    }
}
