/*
 * Lets the user write a post, optionally attach one picked or captured image, choose tags and
 * publish, either under their name or as TWEET_ANON. Send does not post at once: it opens
 * PublishKeywordsActivity, and the tag choice comes back through EventBusHelper as
 * onCharacterSelected. From there, saveAndUploadImage decides the path. With an image, it saves
 * and uploads the image, and showUploadSuccess stores the URL and calls submitPost. Without one,
 * it calls submitPost directly. submitPost validates the input and publishTweet hands everything
 * to the presenter, which answers through the PublishView callbacks. The fields imageUri,
 * selectedTags, tweetType and postImages carry this state between the steps.
 */
package com.eltanor.beastush.ui.publish_tweet

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpPublishActivity
import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.session.event.selection.CharacterSelectionListener
import com.eltanor.beastush.session.event.selection.EventBusHelper
import com.eltanor.beastush.ui.publish_keywords.PublishKeywordsActivity
import com.eltanor.beastush.ui.publish_tweet.presenter.PublishPresenterImpl
import com.eltanor.beastush.ui.publish_tweet.view.PublishPresenter
import com.eltanor.beastush.ui.publish_tweet.view.PublishView
import com.eltanor.beastush.util.BitmapSaver
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.JsonSerializer
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.ui.radius.RadiusSwitch
import com.eltanor.ui.radius.RadiusTextView

import imagepicker.rx.core.entity.ImagePickEvent

import io.reactivex.rxjava3.functions.Consumer

class PublishTweetActivity : BaseMvpPublishActivity<PublishPresenter>(), PublishView, CharacterSelectionListener {

    /**
     * Set by the picker's result consumer and cleared by delete_cover. When it is non-null,
     * saveAndUploadImage uploads the image before posting.
     */
    private var imageUri: Uri? = null
    /**
     * Filled in onCreate and read only through keyboardManager, so it stays null until onCreate
     * has run.
     */
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Flipped by the tweet_anon switch and passed as the post type to publishTweet.
     */
    private var tweetType: String = "TWEET" // TWEET | TWEET_ANON
    private var postContent: String = ""
    /**
     * Replaced as a whole on each TWEET selection event, so tags never pile up across selections.
     */
    private var selectedTags: ArrayList<String> = ArrayList<String>()
    /**
     * Only showUploadSuccess writes it. It stays empty for a post without an image and is then
     * sent as an empty string.
     */
    private var postImages: String = ""
    /**
     * Sent to the keyword screen as tagsType. onCharacterSelected handles only the type TWEET,
     * which matches this value.
     */
    private var baseType: String = "TWEET"

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_tweet
    }

    /**
     * Grows the top bar by the status bar height and pads its top by the same amount, so its
     * content sits below the status bar. Example: a height of 150 px and a status bar of 60 px
     * give 210 px with 60 px of top padding. The sum is only meaningful when the layout height is
     * a fixed pixel size.
     */
    private fun adjustTopLayoutForStatusBar() {
        val topLayout: RelativeLayout = findViewById(R.id.top_layout)
        val layoutParams = topLayout.layoutParams
        val layoutBottomPadding = ScreenUtil.dp2px(16f)
        val extraStatus = ScreenUtil.getStatusBarHeight(this)
        layoutParams.height = (layoutParams.height + extraStatus)
        topLayout.layoutParams = layoutParams
        topLayout.setPadding(0, extraStatus, 0, layoutBottomPadding)
        //去除status bar的半透明设定，设定status icon为黑才生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Assigning the value replaces any other system UI flags on the decor view with only
            // the light status bar flag.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * setCompoundDrawables draws each drawable with its existing bounds, so the IconDrawables
     * entries must already have bounds set to be visible.
     */
    private fun setupActionIcons() {
        val tv_send: RadiusTextView = findViewById(R.id.send)
        tv_send.setCompoundDrawables(IconDrawables.addPrimary, null, null, null)
        val back: ImageButton = findViewById(R.id.back)
        back.setImageDrawable(IconDrawables.back)
    }


    /**
     * Checks run in order, empty content first and then tags, and only the first failure is shown.
     * tagsJson holds the selected tags as JSON and is passed as the tags argument.
     */
    private fun submitPost() {
        val post_content: EditText = findViewById(R.id.post_content)
        val content = post_content.text.toString()
        var errorMsg = ""
        var displayMessage = false
        // Only an empty length is rejected, so whitespace-only text counts as content.
        if (content.length == 0  ) {
            errorMsg ="请输入内容"
            displayMessage = true
        }
        if (!displayMessage && selectedTags.isEmpty()  ) {
            errorMsg ="请选择标签"
            displayMessage = true
        }

        if (!displayMessage) {
            postContent = content
            val tagsJson = JsonSerializer.toJson(selectedTags)
            // postImages is empty unless an upload has succeeded in this screen.
            publishTweet(postContent, tweetType, postImages, tagsJson)
        } else {
            DialogUtil.showInfo(this, errorMsg)
        }
    }

    /**
     * Follows the same show-on-rise, hide-on-zero logic as PublishPanelView.toggleExtraView. It
     * also turns the indicator to 180 degrees while the placeholder is shown and back to 0 when it
     * is hidden.
     */
    private fun toggleKeyboardPlaceholder(height: Int) {
        if (height == 0 && findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility = View.GONE
            val indicator: ImageButton = findViewById(R.id.keyboard_indicator)
            indicator.rotation = 0F;
            return
        }
        if (height > 0 && findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility == View.GONE) {
            val layoutParams = findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.layoutParams
            layoutParams?.height = height
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.layoutParams = layoutParams
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility = View.VISIBLE

            val indicator: ImageButton = findViewById(R.id.keyboard_indicator)
            indicator.rotation = 180F;
        }
    }

    /**
     * Only the path without an image reaches submitPost directly. If the stream cannot be opened
     * or the bitmap cannot be saved, nothing is uploaded or posted and no message is shown.
     */
    private fun saveAndUploadImage() {
        if (imageUri != null) {
            val inputStream = imageUri?.let { contentResolver.openInputStream(it) }
            if (inputStream != null) {
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                val imageFile = BitmapSaver.saveBitmap(this, bitmap)
                if (imageFile != null) {
                    // Posting continues asynchronously once the presenter calls showUploadSuccess
                    // or showUploadError.
                    presenter.uploadImage(imageFile)
                }
            }
        } else {
            submitPost()
        }
    }

    /**
     * The attachment card starts hidden and is shown only once the picker delivers an image.
     */
    private fun hideAttachment() {
        //隐藏图片附件
        val cardview: CardView = findViewById(R.id.post_attachment_container)
        cardview.visibility = View.GONE
    }

    /**
     * The input method manager that the keyboard indicator uses.
     */
    val keyboardManager: InputMethodManager?
        get() = inputMethodManager


    private fun setupMediaIcons() {
        val tv_gallery: RadiusTextView = findViewById(R.id.gallery)
        tv_gallery.setCompoundDrawables(IconDrawables.image, null, null, null)
        val tv_camera: RadiusTextView = findViewById(R.id.camera)
        tv_camera.setCompoundDrawables(IconDrawables.camera, null, null, null)

        val indicator: ImageButton = findViewById(R.id.keyboard_indicator)
        indicator.setImageDrawable(IconDrawables.indectorUp)
    }


    override fun showUploadMessage(message: String) {
        DialogUtil.showInfo(this@PublishTweetActivity, message)
    }

    override fun showPostError(message: String) {
        DialogUtil.showInfo(this@PublishTweetActivity, message)
    }


    /**
     * Unregistration happens only here, while registration runs on every onResume, so the activity
     * stays registered while paused or stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusHelper.register(this)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // Send only opens the keyword screen; publishing starts when the tag selection comes back
        // in onCharacterSelected.
        findViewById<RadiusTextView>(R.id.send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PublishTweetActivity, PublishKeywordsActivity::class.java)
                //若带传值,使用Bundle
                val bundle = Bundle()
                bundle.putString("tagsType", baseType)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        })

        // Toggles the soft keyboard with a flag set that depends on whether the manager reports
        // active input. It does nothing if onCreate has not yet set the manager.
        findViewById<ImageButton>(R.id.keyboard_indicator).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val manager = this@PublishTweetActivity.keyboardManager
                if (manager != null) {
                    if (manager.isActive) {
                        manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
                    } else {
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
                    }
                }
            }

        })
        // Clearing imageUri makes the next send post without an upload, but a postImages value
        // from an earlier successful upload is kept.
        findViewById<ImageButton>(R.id.delete_cover).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cardview: CardView = findViewById(R.id.post_attachment_container)
                cardview.visibility = View.GONE
                imageUri = null;
            }

        })

        val editContentContainer: LinearLayout = findViewById(R.id.editor_container)
        // Measures the keyboard the same way as PublishPanelView. The root view height minus the
        // bottom of the visible window frame gives the covered part, which is 0 when the keyboard
        // is closed.
        editContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                val editContentContainer: LinearLayout = findViewById(R.id.editor_container)
                editContentContainer.getWindowVisibleDisplayFrame(r)

                val screenHeight = editContentContainer.rootView.height
                val keypadHeight = screenHeight - r.bottom

                this@PublishTweetActivity.toggleKeyboardPlaceholder(keypadHeight)
            }
        })

        findViewById<RadiusTextView>(R.id.camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The codes 99 for the camera and 100 for the gallery tell the two buttons'
                // storage permission requests apart.
                this@PublishTweetActivity.requestStoragePermission(99)
            }

        })

        findViewById<RadiusTextView>(R.id.gallery).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@PublishTweetActivity.requestStoragePermission(100)
            }

        })

        findViewById<RadiusSwitch>(R.id.tweet_anon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the switch state after the click has toggled it, so checked means
                // anonymous.
                if ((v as RadiusSwitch).isChecked) {
                    tweetType = "TWEET_ANON"
                } else {
                    tweetType = "TWEET"
                }
            }

        })
    }


    /**
     * Runs the setup steps in order. The input method manager comes first so the keyboard
     * indicator has it, then the layout and icon adjustments, and finally the attachment card is
     * hidden.
     */
    override fun onCreate() {
        super.onCreate()
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        adjustTopLayoutForStatusBar()
        setupActionIcons()
        setupMediaIcons()
        hideAttachment()
    }

    /**
     * Logs the stack trace and shows the error's text in a short toast, without resetting any
     * state.
     */
    override fun getErrorConsumer(): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                error.printStackTrace()
                Toast.makeText(this@PublishTweetActivity, "Failed: ${error.toString()}", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * A new pick replaces any earlier imageUri, shows the attachment card and loads a preview of
     * the URI into post_attachment with Glide.
     */
    override fun getResultConsumer(): Consumer<ImagePickEvent> {
        return object : Consumer<ImagePickEvent> {
            override fun accept(event: ImagePickEvent) {
                event.getBooleanExtra("EXTRA_ORIGINAL_IMAGE", false)
                event.getStringExtra("EXTRA_OPTIONAL_MIME_TYPE", "")
                //展示图片附件
                val cardview: CardView = findViewById(R.id.post_attachment_container)
                cardview.visibility = View.VISIBLE

                imageUri = event.uri

                val iv_cover = findViewById<ImageView>(R.id.post_attachment)
                Glide.with(this@PublishTweetActivity).load(event.uri)
                    .into(iv_cover)
            }

        }
    }

    /**
     * An empty image URL ends the flow here without a post or a message.
     */
    override fun showUploadSuccess(response: UploadingResponse) {
        val postImage = response.imageUrl
        if(postImage.length > 0){
            postImages =  postImage
            submitPost()
        }
    }

    override fun showUploadError(message: String) {
        DialogUtil.showInfo(this@PublishTweetActivity, message)
    }



    /**
     * The screen closes right after the success dialog is requested.
     */
    override fun showPostSuccess(data: PostPublishResponse) {
        DialogUtil.showSuccess(
            this@PublishTweetActivity,
            "发布成功"
        )
        finish()
    }

    override fun showPostMessage(message: String) {
        DialogUtil.showInfo(this@PublishTweetActivity, message)
    }

    override fun createPresenter(): PublishPresenterImpl {
        return PublishPresenterImpl(this)
    }

    /**
     * Any other selection type is ignored. Each TWEET event copies the tags and restarts the
     * upload-and-post flow, so a second event would upload and post again.
     */
    override fun onCharacterSelected(selected: List<String>, type: String) {
        when(type){
            "TWEET" ->{
                selectedTags.clear()
                for (selectedItem in selected) {
                    selectedTags.add(selectedItem)
                }
                saveAndUploadImage()
            }
        }
    }


    /**
     * Repeats the checks as a guard and also requires a non-empty type; if any check fails,
     * nothing is sent. atUserList is the toString of an empty list, which is [] in Kotlin. The
     * tags are parsed back from JSON only to check their count, and the raw JSON is what the
     * presenter receives.
     */
    private fun publishTweet(pContent: String, pType: String, pImages: String, pTags: String) {
        val atUserList = emptyList<String>().toString()
        val postTagList = JsonSerializer.fromJson(pTags)
        if(pContent.length > 0 && pType.length > 0 && postTagList.size != 0){
            presenter.publishPost(pContent, pType, pImages, atUserList, pTags, "")
        }
    }
}
