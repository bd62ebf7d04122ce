package com.eltanor.beastush.ui.post_detail

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import com.eltanor.beastush.common.util.HtmlUtil

/**
 * Both constructors apply the same setup, so a change to one must also be made in the other.
 */
public class PostDetailWebView : WebView {
    constructor(context: Context) : super(context){
        setWebViewClient(PostDetailWebViewClient())
        //没有垂直滚动条
        setVerticalScrollBarEnabled(false)
        //没有水平滚动条
        setHorizontalScrollBarEnabled(false)
        // The WebView does not scroll on its own, leaving scrolling to the enclosing list.
        setNestedScrollingEnabled ( false )

        with(this.getSettings()){
            // JavaScript and file access are off, and DOM storage stays on.
            javaScriptEnabled = false
            domStorageEnabled = true
            allowFileAccess = false;
            allowFileAccessFromFileURLs = false;
            allowUniversalAccessFromFileURLs = false;
            // setSafeBrowsingEnabled needs API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setSafeBrowsingEnabled( false )
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        setWebViewClient(PostDetailWebViewClient())
        //没有垂直滚动条
        setVerticalScrollBarEnabled(false)
        //没有水平滚动条
        setHorizontalScrollBarEnabled(false)
        setNestedScrollingEnabled ( false )

        with(this.getSettings()){
            javaScriptEnabled = false
            domStorageEnabled = true
            allowFileAccess = false;
            allowFileAccessFromFileURLs = false;
            allowUniversalAccessFromFileURLs = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setSafeBrowsingEnabled( false )
            }
        }
    }


    public fun loadHtmlContent(content:String,css:String){
        // Loads the page built from content and css as UTF-8 text; with a base URL the data is not
        // read as percent-encoded, so a '#' or '%' in the content or css stays as it is.
        loadDataWithBaseURL(null, HtmlUtil.buildHtml(content,css), "text/html", "UTF-8", null)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Never consumes touches, so the parent keeps handling scroll and taps.
        return false
    }
}
