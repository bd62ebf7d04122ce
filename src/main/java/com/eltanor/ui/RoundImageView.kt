/*
 * ImageView that paints its drawable through a BitmapShader into a rounded rectangle, which is
 * inset and ringed by a circle stroke when a border width is set. The radius, border width and
 * colour are read in dp from CircleDrawable attributes and turned into pixels in the constructor.
 * Each onDraw builds a new shader from the current drawable.
 */
package com.eltanor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

class RoundImageView : AppCompatImageView {
    /**
     * 圆角的半径
     */
    var mBorderRadius = 6f

    /**
     * 圆形边框的颜色
     */
    var mBorderColor = Color.GRAY

    /**
     * 圆形边框的宽度
     */
    var mBoederWidth = 0f
    /**
     * Fill paint whose shader is replaced on every draw; the border stroke uses its own paint.
     */
    private val paint = Paint()
    private val matrix = Matrix()
    private var shader: BitmapShader? = null
    val attrs: AttributeSet?

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.attrs = attrs
        paint.isAntiAlias = true
        val ta = context.obtainStyledAttributes(this.attrs, R.styleable.CircleDrawable, defStyle, 0)
        mBorderRadius = ta.getFloat(R.styleable.CircleDrawable_circle_radius, 6f)
        mBoederWidth = ta.getFloat(R.styleable.CircleDrawable_circle_border, 0f)
        mBorderColor = ta.getColor(R.styleable.CircleDrawable_circle_color, Color.GRAY)
        ta.recycle()
        // Because dpToPx adds 0.5, a 6 dp radius at density 2 becomes 12.5 px.
        mBorderRadius = dpToPx(context, mBorderRadius)
        // A zero width is not converted, because dpToPx would turn it into 0.5 and onDraw would
        // then leave the borderless branch.
        if (mBoederWidth != 0f) {
            mBoederWidth = dpToPx(context, mBoederWidth)
        }
        super.setScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    /**
     * A BitmapDrawable's own bitmap is returned. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, or at the view size when that size is not positive, as with a
     * ColorDrawable.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val w = if (drawable.intrinsicWidth <= 0) width else drawable.intrinsicWidth
        val h = if (drawable.intrinsicHeight <= 0) height else drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (drawable != null) {
            val drawable = drawable
            val bitmap = toBitmap(drawable)
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            var scale = 1.0f
            // The larger ratio makes the bitmap cover both sides. A 100x50 bitmap in a 200x200
            // view gets scale 4, giving 400x200, and the right 200 px fall outside because the
            // matrix scales from the top-left without translating.
            if (bitmap.width != width || bitmap.height != height) {
                scale = max(width * 1.0f / bitmap.width, height * 1.0f / bitmap.height)
            }
            matrix.setScale(scale, scale)
            shader?.setLocalMatrix(matrix)
            paint.shader = shader
            if (mBoederWidth == 0f) {
                canvas?.drawRoundRect(RectF(0.0f, 0.0f, width.toFloat(), height.toFloat()), mBorderRadius, mBorderRadius, paint)
            } else {
                //drawble
                canvas?.drawRoundRect(RectF(mBoederWidth, mBoederWidth, width - mBoederWidth, height - mBoederWidth), mBorderRadius - mBoederWidth, mBorderRadius - mBoederWidth, paint)
                //边框
                val rect = contentRect
                // The border circle is fitted to the padded content square rather than to the
                // filled rectangle. Subtracting the stroke width keeps the stroke inside that
                // square; for example, a 100 px square with a 4 px border gives radius 48.
                val paint = Paint()
                paint.isAntiAlias = true
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = mBoederWidth
                paint.color = mBorderColor
                val radius = min((rect.height() - mBoederWidth) / 2,
                        (rect.width() - mBoederWidth) / 2)
                canvas?.drawCircle(rect.centerX(), rect.centerY(), radius, paint)
            }
        }
    }

    private fun dpToPx(context: Context, dp: Float): Float {
        val r = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics) + 0.5f
    }

    /**
     * Largest square centred in the padded area: a 200x120 view with 10 px padding gives the
     * square from (50,10) to (150,110).
     */
    private val contentRect: RectF
        get() {
            val width = width - paddingLeft - paddingRight
            val height = height - paddingTop - paddingBottom
            val rectDiameter = min(width, height)
            val left = paddingLeft + (width - rectDiameter) / 2f
            val top = paddingTop + (height - rectDiameter) / 2f
            return RectF(left, top, left + rectDiameter, top + rectDiameter)
        }
}
