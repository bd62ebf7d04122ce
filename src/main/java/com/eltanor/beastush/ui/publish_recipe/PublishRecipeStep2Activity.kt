/*
 * Runs the second step of publishing or editing a cocktail recipe: it hosts three fragments for
 * ingredients, steps and characteristics, checks the form, uploads images and sends the recipe
 * through the presenter. A new post starts from a title in the intent, while an edit loads the
 * saved recipe by postId and fills the fragments in showRecipeDetail. Publishing runs as a chain
 * of presenter callbacks: a picked cover is uploaded first and showUploadResult stores its URL,
 * then uploadStepImages uploads each local step image and showStepUploadResult collects the URLs.
 * Once all of them are back, publishRecipe and submitRecipe build the JSON and call newPost or
 * editPost, and showPublishResult opens the new post. The cover and the steps share one image
 * picker, so imageType and editingStepIndex must be set before each pick.
 */
package com.eltanor.beastush.ui.publish_recipe

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.eltanor.beastush.R
import com.eltanor.beastush.session.media.picker.ListenerRegistry
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.BitmapSaver
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.JsonSerializer
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.base.BaseMvpPublishActivity
import com.eltanor.beastush.network.models.RecipeDataPublishProtocol
import com.eltanor.beastush.network.models.RecipeDetail
import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.ui.publish_recipe.contract.PublishRecipePresenterContract
import com.eltanor.beastush.ui.publish_recipe.contract.PublishResultView
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeDraft
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeItem
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipePresenter
import com.eltanor.beastush.widget.SquareFrameLayout
import com.eltanor.dialog.logError
import com.eltanor.ui.radius.RadiusButton
import imagepicker.rx.core.entity.ImagePickEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * Acts as the presenter's result view and as the step list's item listener, so step-image picks
 * and every network outcome come back through its overrides.
 */
class PublishRecipeStep2Activity : BaseMvpPublishActivity<PublishRecipePresenterContract>(),
    PublishResultView,
    RecipeItemListener {
    /**
     * Comes from the intent and is read again from the title field on each publish attempt; this
     * is the title written into the protocol.
     */
    private var recipeTitle = ""
    /**
     * Filled from the flavor, base spirit and type selections once validation passes, then
     * serialized as the post tags.
     */
    private val tags = ArrayList<String>()
    /**
     * Holds the local cover picked in this session; null means there is no new cover, and
     * clearCover resets it to null.
     */
    private var coverUri: Uri? = null
    /**
     * Either "COVER" or "STEP"; getResultConsumer uses it to decide where a picked image goes.
     */
    var imageType: String = "COVER"
    /**
     * Holds the step position that the next picked image belongs to; -1 means none, and
     * getResultConsumer ignores a step pick while it is -1.
     */
    var editingStepIndex = -1
    /**
     * Keyed by step position. Completion in showStepUploadResult compares its key count with
     * uploadedStepImageUrls, so both maps must use the same indexes.
     */
    val stepImageUris = mutableMapOf<Int, Uri>()
    /**
     * Maps each step position to its remote URL; showStepUploadResult fills it and submitRecipe
     * reads it to rewrite the step attachments.
     */
    private val uploadedStepImageUrls = mutableMapOf<Int, String>()
    /**
     * Empty for a new recipe. Otherwise it is the post being edited, which changes validation and
     * cover handling and makes the final call editPost instead of newPost.
     */
    private var postId: String = ""
    private var recipeType: String = "RECIPE"
    /**
     * Holds the remote cover URL, set from a cover upload or from the loaded recipe; submitRecipe
     * refuses a new post while it is empty.
     */
    private var coverUrl = ""

    /**
     * These are created either in loadIntentExtras or in showRecipeDetail. validateAndPublish
     * checks only stocksFragment, so all three must be created together.
     */
    lateinit var stocksFragment: RecipeStocksFragment
    lateinit var stepsFragment: RecipeStepsFragment
    lateinit var charactersFragment: RecipeCharactersFragment

    override fun createPresenter(): PublishRecipePresenter {
        return PublishRecipePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_recipe_step2
    }

    /**
     * loadIntentExtras runs last because it may fill views and start the detail load through the
     * presenter.
     */
    override fun onCreate() {
        super.onCreate()
        applyStatusBarInset()
        setupToolbar()
        loadIntentExtras()
    }

    /**
     * The toolbar grows by the status bar height and takes that height as top padding, so its
     * contents sit below the status bar. For example, with a 24px status bar a 100px toolbar
     * becomes 124px, and its content starts at 24px. The bottom padding is 16dp converted to
     * pixels.
     */
    private fun applyStatusBarInset() {
        val toolbar = findViewById<RelativeLayout>(R.id.top_layout)
        val layoutParams = toolbar.layoutParams
        val normalPadding = ScreenUtil.dp2px(16f)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        layoutParams.height += statusBarHeight
        toolbar.layoutParams = layoutParams
        toolbar.setPadding(0, statusBarHeight, 0, normalPadding)
        // The light status bar flag (dark icons) exists only from API 23; assigning it replaces
        // any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun setupToolbar() {
        val backButton = findViewById<ImageButton>(R.id.back)
        backButton.setImageDrawable(IconDrawables.back)
        val titleView = findViewById<TextView>(R.id.fragment_title)
        titleView.text = "编辑酒单"
    }

    /**
     * Fragments are built here only for a non-empty title. For an edit, showRecipeDetail builds
     * them. validateAndPublish does nothing until one of these paths has run, since the fragments
     * are lateinit.
     */
    private fun loadIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // bundle.get accepts a value of any type, and toString turns it into the title text.
            val postTitle = bundle.get("postTitle")
            if (postTitle != null) {
                recipeTitle = postTitle.toString()
                if (recipeTitle.isNotEmpty()) {
                    val titleView = findViewById<EditText>(R.id.recipe_title)
                    titleView.setText(recipeTitle)
                    stocksFragment = RecipeStocksFragment()
                    stepsFragment = RecipeStepsFragment()
                    charactersFragment = RecipeCharactersFragment()
                    replaceFragment(stocksFragment, R.id.materials_fragment_container)
                    replaceFragment(stepsFragment, R.id.steps_fragment_container)
                    replaceFragment(charactersFragment, R.id.recipe_characters)
                }
            }
            // A title and a postId can both be present; in that case the detail load later
            // replaces the fragments created above.
            val targetPostId = bundle.get("postId")
            if (targetPostId != null) {
                postId = targetPostId.toString()
                logError(postId)
                if (postId.isNotEmpty()) {
                    presenter.loadRecipeDetail(postId)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }
        // Tapping the cover area points the next pick at the cover and clears any pending step
        // index.
        findViewById<SquareFrameLayout>(R.id.post_cover_container).setOnClickListener {
            imageType = "COVER"
            editingStepIndex = -1
            openImagePicker()
        }
        findViewById<ImageButton>(R.id.delete_cover).setOnClickListener { clearCover() }
        findViewById<RadiusButton>(R.id.publish_recipe).setOnClickListener { validateAndPublish() }
    }

    private fun validateAndPublish() {
        // An edit has no tables until the saved recipe arrives in showRecipeDetail
        if (!::stocksFragment.isInitialized) return
        val stocks = stocksFragment.getMaterials()
        val steps = stepsFragment.getSteps()
        val characters = charactersFragment.getCharactersData()
        // Splitting an empty string gives one empty element, which the filter removes, so ""
        // counts as no selection; for example, "a,,b" becomes [a, b].
        val flavor = characters.flavor.split(",").filter { it.isNotEmpty() }
        val basespirit = characters.basespirit.split(",").filter { it.isNotEmpty() }
        val cocktailtype = characters.cocktailtype.split(",").filter { it.isNotEmpty() }
        recipeTitle = findViewById<EditText>(R.id.recipe_title).text.toString()

        // The first failing check decides the message shown
        var error = false
        var message = "请添加步骤"
        // A new recipe needs a picked cover, which is checked before the title. An edit keeps its
        // saved cover, so only the title is required. For example, a new recipe with neither a
        // cover nor a title shows only the cover message.
        if (postId.isEmpty()) {
            if (coverUri == null) {
                error = true
                message = "请上传封面"
            }
            if (!error && recipeTitle.isEmpty()) {
                error = true
                message = "请设置标题"
            }
        } else {
            if (recipeTitle.isEmpty()) {
                error = true
                message = "请设置标题"
            }
        }
        if (!error && flavor.isEmpty()) {
            error = true
            message = "请介绍风味"
        }
        if (!error && basespirit.isEmpty()) {
            error = true
            message = "请介绍基酒"
        }
        if (!error && cocktailtype.isEmpty()) {
            error = true
            message = "请介绍类型"
        }
        if (!error && stocks.isEmpty()) {
            error = true
            message = "请添加原料"
        }
        if (!error && steps.isEmpty()) {
            error = true
            message = "请添加步骤"
        }

        if (error) {
            DialogUtil.showInfo(this, message)
        } else {
            // Tags are appended in the order flavor, base spirit, type.
            tags.addAll(flavor)
            tags.addAll(basespirit)
            tags.addAll(cocktailtype)
            // A new cover is decoded and saved to a file, then uploaded, and the chain resumes in
            // showUploadResult. If the stream or the saved file is null, nothing is uploaded and
            // the chain stops here.
            val uri = coverUri
            if (uri != null) {
                val inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    val outputFile = BitmapSaver.saveBitmap(this, bitmap)
                    if (outputFile != null) {
                        presenter.uploadCover(outputFile)
                    }
                }
            }
            // An edit without a new cover skips the cover upload and goes straight to the step
            // images, since coverUrl still holds the saved cover from showRecipeDetail. A new
            // recipe without a cover never gets here because validation fails first.
            if (postId.isNotEmpty() && coverUri == null) {
                uploadStepImages()
            }
        }
    }

    fun uploadStepImages() {
        // The upload set is rebuilt from the current steps each time. Both maps are cleared first
        // so that leftover entries do not affect the key count in showStepUploadResult.
        stepImageUris.clear()
        uploadedStepImageUrls.clear()
        val steps = stepsFragment.getSteps()
        // Only step attachments that still need uploading are collected
        for ((index, step) in steps.withIndex()) {
            // Attachments that AccountValidator.isValidUrl accepts are kept as they are, and an
            // empty attachment means the step has no image. For example, attachments [accepted
            // URL, content URI, ""] give stepImageUris {1: that URI}.
            if (AccountValidator.isValidUrl(step.attachment)) continue
            if (step.attachment.isNotEmpty()) {
                stepImageUris[index] = Uri.parse(step.attachment)
            }
        }
        if (stepImageUris.isNotEmpty()) {
            // All uploads start at once. They may finish in any order, so showStepUploadResult
            // matches each result by its index.
            for ((index, uri) in stepImageUris) {
                val inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    val outputFile = BitmapSaver.saveBitmap(this, bitmap)
                    if (outputFile != null) {
                        // Each upload reports back with its step index through
                        // showStepUploadResult.
                        presenter.uploadStepImage(outputFile, index)
                    }
                }
            }
        } else {
            // With no local step images there is nothing to wait for, so publishing goes ahead at
            // once.
            publishRecipe()
        }
    }

    /**
     * Returns the cover area to its empty state; coverUrl is not changed.
     */
    private fun clearCover() {
        val deleteCover = findViewById<ImageButton>(R.id.delete_cover)
        deleteCover.visibility = View.GONE
        val uploadTips = findViewById<TextView>(R.id.placeholder)
        uploadTips.visibility = View.VISIBLE
        val uploadTipsTwo = findViewById<TextView>(R.id.placeholder_tips)
        uploadTipsTwo.visibility = View.VISIBLE
        coverUri = null
        findViewById<ImageView>(R.id.post_cover).setImageDrawable(null)
    }

    /**
     * Reads the fragments again so the protocol reflects what they hold at publish time. The four
     * empty strings are positional arguments of RecipeDataPublishProtocol, and submitRecipe fills
     * in the cover later.
     */
    private fun publishRecipe() {
        val stocks = stocksFragment.getMaterials()
        val steps = stepsFragment.getSteps()
        val characters = charactersFragment.getCharactersData()
        val protocol = RecipeDataPublishProtocol(
            recipeTitle,
            "",
            "",
            "",
            "",
            characters.flavor,
            characters.basespirit,
            characters.cocktailtype,
            characters.served,
            characters.preparation,
            characters.strength,
            characters.difficulty,
            characters.hours,
            characters.themes,
            characters.brands,
            characters.glasstype,
            characters.garnish,
            steps,
            stocks
        )
        submitRecipe(protocol)
    }

    /**
     * commit schedules the transaction instead of running it at once, so the fragment views do not
     * exist yet when this returns.
     */
    private fun replaceFragment(fragment: Fragment, containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        transaction.commit()
    }

    /**
     * Prints the stack trace and shows the throwable's text in a short toast.
     */
    override fun getErrorConsumer(): Consumer<Throwable> {
        return Consumer { t: Throwable ->
            t.printStackTrace()
            Toast.makeText(
                this@PublishRecipeStep2Activity,
                "Failed: $t",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A cover pick stores the URI for the later upload and previews it. A step pick records the
     * URI under editingStepIndex and passes it, with that index, to
     * ListenerRegistry.notifyStepImage.
     */
    override fun getResultConsumer(): Consumer<ImagePickEvent> {
        return Consumer { result ->
            result.getBooleanExtra("EXTRA_ORIGINAL_IMAGE", false)
            result.getStringExtra("EXTRA_OPTIONAL_MIME_TYPE", "")
            if (imageType == "COVER") {
                coverUri = result.uri
                showCoverImage(result.uri)
            } else if (imageType == "STEP" && editingStepIndex > -1) {
                stepImageUris[editingStepIndex] = result.uri
                ListenerRegistry.notifyStepImage(result.uri, editingStepIndex)
            }
        }
    }

    /**
     * Shows the local image and swaps the placeholders for the delete button, which reverses
     * clearCover.
     */
    private fun showCoverImage(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .into(findViewById<ImageView>(R.id.post_cover))
        val deleteCover = findViewById<ImageButton>(R.id.delete_cover)
        deleteCover.visibility = View.VISIBLE
        val uploadTips = findViewById<TextView>(R.id.placeholder)
        uploadTips.visibility = View.GONE
        val uploadTipsTwo = findViewById<TextView>(R.id.placeholder_tips)
        uploadTipsTwo.visibility = View.GONE
    }

    /**
     * The detail screen gets the post_id from the response; the local val shadows this activity's
     * postId field.
     */
    override fun showPublishResult(data: PostPublishResponse) {
        DialogUtil.showSuccess(this, "发布成功")
        val postId = data.post_id
        val intent = Intent(this, PostDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("postId", postId)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Called once per step upload with the index that was passed to uploadStepImage. For example,
     * if steps 1 and 3 are uploading, stepImageUris has two keys, so publishRecipe runs when the
     * second result arrives, whichever step it is.
     */
    override fun showStepUploadResult(data: UploadingResponse, index: Int) {
        uploadedStepImageUrls[index] = data.imageUrl
        // Publish once every step image has been uploaded
        if (uploadedStepImageUrls.keys.size == stepImageUris.keys.size) {
            publishRecipe()
        }
    }

    /**
     * Once the cover URL is known the step images follow, so the cover is always uploaded before
     * the steps.
     */
    override fun showUploadResult(data: UploadingResponse) {
        coverUrl = data.imageUrl
        uploadStepImages()
    }

    override fun showPublishError(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showPublishMessage(msg: String) {
        DialogUtil.showError(this, "发布失败")
    }

    override fun showDetailError(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showStepUploadError(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showDetailMessage(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showStepUploadMessage(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showCoverUploadMessage(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun showCoverUploadError(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    /**
     * Fills the form for an edit. coverUrl takes the saved cover, so submitRecipe accepts an edit
     * without a new pick, while coverUri stays null.
     */
    override fun showRecipeDetail(data: RecipeDetailResponse) {
        val detail = RecipeDetail(data.post_detail)
        coverUrl = detail.post_cover
        if (detail.post_cover.isNotEmpty()) {
            val uploadTips = findViewById<TextView>(R.id.placeholder)
            uploadTips.visibility = View.GONE
            val uploadTipsTwo = findViewById<TextView>(R.id.placeholder_tips)
            uploadTipsTwo.visibility = View.GONE
            val deleteCover = findViewById<ImageButton>(R.id.delete_cover)
            deleteCover.visibility = View.VISIBLE
            Glide.with(this).load(detail.post_cover)
                .into(findViewById<ImageView>(R.id.post_cover))
        } else {
            val uploadTips = findViewById<TextView>(R.id.placeholder)
            uploadTips.visibility = View.VISIBLE
            val uploadTipsTwo = findViewById<TextView>(R.id.placeholder_tips)
            uploadTipsTwo.visibility = View.VISIBLE
            val deleteCover = findViewById<ImageButton>(R.id.delete_cover)
            deleteCover.visibility = View.GONE
        }
        if (detail.extend.title.isNotEmpty()) {
            findViewById<EditText>(R.id.recipe_title).setText(detail.extend.title)
        }
        // Each saved material and step is wrapped in a PublishRecipeDraft so the fragments can
        // show it.
        val materials = ArrayList<PublishRecipeDraft>()
        for (item in detail.extend.materials) {
            materials.add(PublishRecipeDraft(item))
        }
        val steps = ArrayList<PublishRecipeDraft>()
        for (item in detail.extend.steps) {
            steps.add(PublishRecipeDraft(item))
        }
        // Creating the fragments here is what lets validateAndPublish proceed for an edit.
        stocksFragment = RecipeStocksFragment(materials)
        stepsFragment = RecipeStepsFragment(steps)
        charactersFragment = RecipeCharactersFragment(detail.extend.characters)
        replaceFragment(stocksFragment, R.id.materials_fragment_container)
        replaceFragment(stepsFragment, R.id.steps_fragment_container)
        replaceFragment(charactersFragment, R.id.recipe_characters)
    }

    /**
     * The position becomes the step that the next picked image is stored under.
     */
    override fun onItemAction(item: PublishRecipeItem, position: Int) {
        imageType = "STEP"
        editingStepIndex = position
        openImagePicker()
    }

    /**
     * The pick starts from the base class's storage-permission request with code 100. imageType
     * and editingStepIndex must already be set, because getResultConsumer reads them.
     */
    private fun openImagePicker() {
        requestStoragePermission(100)
    }

    private fun submitRecipe(protocol: RecipeDataPublishProtocol) {
        // A new post cannot proceed without an uploaded cover URL. An edit proceeds even when
        // coverUrl is empty and then leaves recipe_cover untouched.
        if (postId.isEmpty() && coverUrl.isEmpty()) {
            DialogUtil.showInfo(this, "封面上传失败, 请重新上传")
        } else {
            if (coverUrl.isNotEmpty()) {
                protocol.recipe_cover = coverUrl
            }
            val imageUrls = mutableListOf<String>()
            val originalImageUrls = mutableListOf<String>()
            // Each uploaded URL goes into the image list, and the step's attachment is rewritten
            // to a fixed file path plus the URL's last segment; for example, a URL ending in
            // "/abc.jpg" gives that path plus "abc.jpg". For an edit, the attachment is first
            // saved in originalImageUrls so the presenter gets both the old and the new images.
            // Each index is a key from uploadStepImages, so it must still be a valid position in
            // recipe_steps.
            for ((index, url) in uploadedStepImageUrls) {
                imageUrls.add(url)
                val suffix = url.substringAfterLast("/")
                if (postId.isNotEmpty()) {
                    originalImageUrls.add(protocol.recipe_steps[index].attachment)
                }
                val finalUrl = "https://files.cocktail-app.example/v1/file/articles/$suffix"
                protocol.recipe_steps[index].attachment = finalUrl
            }
            // The tags, the image URLs and the whole protocol are each sent as a JSON string.
            val postTags = JsonSerializer.toJson(tags)
            val images = JsonSerializer.toJson(imageUrls)
            val recipeJson = JsonSerializer.toJson(protocol)
            // "app_publish_recipe" and recipeType go unchanged to both calls; the edit call adds
            // postId and the old image list.
            if (postId.isEmpty()) {
                presenter.newPost("app_publish_recipe", recipeType, coverUrl, images, postTags, recipeJson)
            } else {
                val oldImages = JsonSerializer.toJson(originalImageUrls)
                presenter.editPost(postId, "app_publish_recipe", recipeType, coverUrl, images, oldImages, postTags, recipeJson)
            }
        }
    }
}
