package com.eltanor.beastush.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object ImageLoader {
    fun loadImage(
        context: Context,
        url: String,
        view: ImageView,
        @DrawableRes placeholderRes: Int = 2131623944
    ) {
        // Context must be an Activity, else ClassCastException; destroyed activities are skipped
        // before Glide.
        val activity = context as Activity
        if (activity.isDestroyed) return
        Glide.with(activity).load(url).placeholder(placeholderRes).into(view)
    }
}
