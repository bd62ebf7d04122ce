// Stand-in for GSYVideoPlayer's player manager (com.shuyu.gsyvideoplayer.GSYVideoManager), which is
// not served: it pauses, resumes and releases the player that started last.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal var current: StandardGSYVideoPlayer? = null

    @JvmStatic
    fun onPause() {
        current?.pause()
    }

    @JvmStatic
    fun onResume() {
        current?.resume()
    }

    @JvmStatic
    fun releaseAllVideos() {
        current?.release()
        current = null
    }
}
