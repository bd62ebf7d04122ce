/*
 * Loads a URL into an ImageView with Glide, scoped to the calling activity, and shows a
 * placeholder while the image loads.
 */
package com.eltanor.beastush.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.eltanor.beastush.R

object ImageLoader {
    fun loadImage(
        context: Context,
        url: String,
        view: ImageView,
        @DrawableRes placeholderRes: Int = R.mipmap.placeholder
    ) {
        // Any context that is not an Activity throws ClassCastException here. A destroyed activity
        // skips loading entirely.
        val activity = context as Activity
        if (activity.isDestroyed) return
        Glide.with(activity).load(url).placeholder(placeholderRes).into(view)
    }
}
