// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer),
// which is not served: a frame holding an android VideoView that plays the given url, with the
// back, title and full-screen controls the app hides.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.io.File

class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    val backButton: View = TextView(context).apply { text = "返回" }
    val titleTextView: TextView = TextView(context)
    val fullscreenButton: View = TextView(context).apply { text = "全屏" }
    var isLooping = false
    var dismissControlTime = 2500
    private var url: String? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START))
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        addView(fullscreenButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        videoView.setOnPreparedListener { it.isLooping = isLooping }
    }

    /** The stand-in never shows a mobile-data tip. */
    fun setNeedShowWifiTip(needShowWifiTip: Boolean) {}

    /**
     * cacheWithPlay, cachePath and mapHeadData are ignored here, whereas GSYVideoPlayer uses them
     * to cache while playing and to send request headers.
     */
    fun setUpLazy(url: String, cacheWithPlay: Boolean, cachePath: File?, mapHeadData: Map<String, String>?, title: String): Boolean {
        this.url = url
        titleTextView.text = title
        return true
    }

    fun startPlayLogic() {
        GSYVideoManager.current = this
        videoView.setVideoURI(Uri.parse(url ?: return))
        videoView.start()
    }

    internal fun pause() = videoView.pause()

    internal fun resume() = videoView.start()

    internal fun release() = videoView.stopPlayback()
}
