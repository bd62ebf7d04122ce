/*
 * Builds and configures an AppCompatDialog from a content view, applying window size, gravity,
 * animation, margins and per-view settings in one pass. A Builder collects all settings in fields
 * and sparse arrays keyed by view id, and nothing reaches a dialog until create() is called.
 * create() makes a fresh BaseDialog, sets the content view, listeners and window attributes, then
 * applies the stored per-view values and click callbacks to the content view. A content view must
 * be set before create() or findViewById, since both read the lateinit contentView.
 */
package com.eltanor.dialog.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialog
import com.eltanor.dialog.R

/**
 * A dialog whose theme defaults to BaseDialogStyle when none is passed.
 */
class BaseDialog(context: Context, themeResId: Int = R.style.BaseDialogStyle)
    : AppCompatDialog(context, themeResId) {

    /**
     * Window animation style resources for the dialog, picked by the Builder from gravity or used
     * as the default.
     */
    object AnimStyle {

        @JvmField val scaleAnim = R.style.DialogScaleAnim
        @JvmField val iosAnim = R.style.DialogIOSAnim
        @JvmField val toastAnim = android.R.style.Animation_Toast
        @JvmField val topAnim = R.style.DialogTopAnim
        @JvmField val bottomAnim = R.style.DialogBottomAnim
        @JvmField val leftAnim = R.style.DialogLeftAnim
        @JvmField val rightAnim = R.style.DialogRightAnim

    }

    /**
     * Click handler that also receives the dialog, so a handler can act on the dialog itself.
     */
    interface OnClickCallback<V : View> {
        fun onClick(dialog: Dialog, view: V)
    }

    /**
     * Self-typed builder: B is the concrete subclass, so each chaining setter casts this to B and
     * a subclass keeps its own type through a call chain; the cast only holds when a subclass
     * passes itself as B.
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(val context: Context, private val themeResId: Int) {

        /**
         * Assigned only in create(); reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dialog: BaseDialog

        /**
         * Must be set through setContentView or setContentLayout before create() or findViewById.
         */
        lateinit var contentView: View

        private var onCancelListener: DialogInterface.OnCancelListener? = null

        private var onDismissListener: DialogInterface.OnDismissListener? = null

        open var mOnKeyListener: DialogInterface.OnKeyListener? = null

        private var horizontalMargin = 0F
        private var verticalMargin = 0F

        private var cancelable = true

        private val textArray = SparseArray<CharSequence>()
        private val visibilityArray = SparseIntArray()
        private val backgroundArray = SparseArray<Drawable>()
        private val imageArray = SparseArray<Drawable>()
        private val clickArray = SparseArray<OnClickCallback<View>>()

        /**
         * -1 marks "no animation chosen yet", which lets setGravity and create() fill one in only
         * when none was set.
         */
        private var animStyle: Int = -1
        private var gravity: Int = Gravity.CENTER
        private var width = WindowManager.LayoutParams.WRAP_CONTENT
        private var height = WindowManager.LayoutParams.WRAP_CONTENT

        fun setContentView(view: View): B {
            this.contentView = view
            return this as B
        }

        /**
         * The view is inflated with a null parent, so it gets no layout params and create() keeps
         * the builder's width and height for it.
         */
        fun setContentLayout(layoutId: Int): B {
            return setContentView(LayoutInflater
                    .from(context)
                    .inflate(layoutId, null, false))
        }

        fun isCancelable(): Boolean {
            return cancelable
        }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setFullWidth(): B {
            this.width = WindowManager.LayoutParams.MATCH_PARENT
            return this as B
        }

        fun setGravity(gravity: Int): B {
            // Relative gravity is resolved to absolute gravity against the current layout
            // direction before it is stored.
            val layoutDirection = context.resources.configuration.layoutDirection
            this.gravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            // A gravity-based animation is chosen only when none was set, so an earlier
            // setAnimStyle call wins over setGravity.
            if (animStyle == -1) {
                when (this.gravity) {
                    Gravity.TOP -> animStyle = AnimStyle.topAnim
                    Gravity.BOTTOM -> animStyle = AnimStyle.bottomAnim
                    Gravity.START -> animStyle = AnimStyle.leftAnim
                    Gravity.END -> animStyle = AnimStyle.rightAnim
                }
            }
            return this as B
        }

        fun setAnimStyle(animStyle: Int) {
            this.animStyle = animStyle
        }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
            this.onCancelListener = listener
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            this.onDismissListener = listener
        }

        protected fun <T : View> findViewById(@IdRes id: Int): T {
            return contentView.findViewById(id)
        }

        @SuppressLint("ObsoleteSdkInt")
        fun create(): BaseDialog {

            // Size taken from the view's own layout params fills in only dimensions still at
            // WRAP_CONTENT, so setFullWidth's MATCH_PARENT survives; e.g. params of 300 x
            // WRAP_CONTENT with setFullWidth give MATCH_PARENT x WRAP_CONTENT.
            val params = contentView.layoutParams
            if (params != null) {
                if (width == WindowManager.LayoutParams.WRAP_CONTENT) width = params.width
                if (height == WindowManager.LayoutParams.WRAP_CONTENT) height = params.height
            }

            // -1 means no theme was given, so the dialog uses its default style.
            dialog = if (themeResId == -1) BaseDialog(context) else BaseDialog(context, themeResId)

            dialog.setContentView(contentView)
            dialog.setCancelable(cancelable)
            // A cancelable dialog also closes on a touch outside it; a non-cancelable one keeps
            // the platform setting.
            if (cancelable) dialog.setCanceledOnTouchOutside(true)
            onCancelListener?.let { dialog.setOnCancelListener(it) }
            onDismissListener?.let { dialog.setOnDismissListener(it) }
            if (mOnKeyListener != null) dialog.setOnKeyListener(mOnKeyListener)

            // The scale animation is the fallback when neither setAnimStyle nor a matching gravity
            // chose one.
            if (animStyle == -1) animStyle = AnimStyle.scaleAnim

            val window = dialog.window
            val attributes = window?.attributes
            attributes?.apply {
                this.width = this@Builder.width
                this.height = this@Builder.height
                this.gravity = this@Builder.gravity
                this.windowAnimations = animStyle
                this.horizontalMargin = this@Builder.horizontalMargin
                this.verticalMargin = this@Builder.verticalMargin
            }
            // The edited attributes are handed back to the window so the size, gravity, animation
            // and margins take effect.
            dialog.window?.setAttributes(attributes)

            for (i in 0 until textArray.size()) {
                (contentView.findViewById<View>(textArray.keyAt(i)) as TextView).text = textArray.valueAt(i)
            }

            for (i in 0 until visibilityArray.size()) {
                contentView.findViewById<View>(visibilityArray.keyAt(i)).visibility = visibilityArray.valueAt(i)
            }

            for (i in 0 until backgroundArray.size()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.findViewById<View>(backgroundArray.keyAt(i)).background = backgroundArray.valueAt(i)
                }
            }

            for (i in 0 until imageArray.size()) {
                (contentView.findViewById<View>(imageArray.keyAt(i)) as ImageView).setImageDrawable(imageArray.valueAt(i))
            }

            for (i in 0 until clickArray.size()) {
                val view = contentView.findViewById<View>(clickArray.keyAt(i))
                val callback = clickArray.valueAt(i)
                // The binder registers itself as the view's click listener in its init block, so
                // the view keeps it alive and no reference is stored here.
                ViewClickBinder(dialog, view, callback)
            }

            return dialog
        }

        /**
         * Adapts a plain View.OnClickListener to OnClickCallback by adding the dialog to each
         * call.
         */
        private class ViewClickBinder(private val dialog: BaseDialog, view: View, private val callback: OnClickCallback<View>)
            : View.OnClickListener {

            init {
                view.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                callback.onClick(dialog, v)
            }

        }

    }

}
