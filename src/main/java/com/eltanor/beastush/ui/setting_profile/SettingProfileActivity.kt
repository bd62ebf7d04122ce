/*
 * Shows the user's profile as a list of setting bars under an avatar and lets the user replace the
 * avatar. initViews sizes the top bar for the status bar, loads the avatar and builds one
 * SettingBar per SettingItem. Scrolling fades the top bar and status bar from clear to white.
 * Tapping the avatar opens a menu whose choices call requestStoragePermission. An ImagePickEvent
 * given to getResultConsumer is decoded, saved and uploaded, and a non-empty returned URL is
 * written to the "avatar" field. onUserUpdated rewrites the bar texts and the avatar from new user
 * data.
 */
package com.eltanor.beastush.ui.setting_profile

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import imagepicker.rx.core.entity.ImagePickEvent

import com.eltanor.beastush.R
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.event.SessionEventListener
import com.eltanor.beastush.base.BaseMvpPublishActivity
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.root.SettingItem
import com.eltanor.beastush.ui.setting_profile.contract.AvatarPresenter
import com.eltanor.beastush.ui.setting_profile.contract.AvatarView
import com.eltanor.beastush.ui.setting_profile.presenter.AvatarPresenterImpl
import com.eltanor.beastush.util.BitmapSaver
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ImageLoader
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.UserInfoUtil
import com.eltanor.beastush.widget.DivideLine
import com.eltanor.beastush.widget.SettingActionListener
import com.eltanor.beastush.widget.SettingBar
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.mvp.util.showToast
import com.eltanor.ui.RoundImageView

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

class SettingProfileActivity : BaseMvpPublishActivity<AvatarPresenter>(), AvatarView, SessionEventListener {
    /**
     * Alpha from 0 to 255 for the white top bar and status bar. It is recomputed on each scroll
     * and read by updateTopBarAlpha.
     */
    private var statusBarAlpha = 0
    /**
     * This snapshot of the session is taken when the activity is constructed. settingItems and
     * initAvatar read it, while later changes reach the screen only through onUserUpdated.
     */
    private val userData: UserData = UserSession.instance.toUserData()
    /**
     * Each key must match a branch in onUserUpdated, or that bar is never refreshed. List order
     * is the order the bars appear on screen.
     */
    private val settingItems: List<SettingItem> =
        listOf(
            SettingItem("USERNAME", "昵称", IconDrawables.username, userData.fullname),
            SettingItem("ABOUTME", "简介", IconDrawables.aboutMe, userData.about_me),
            SettingItem("SEX", "性别", IconDrawables.sex, UserInfoUtil.getGenderText(userData.gender)),
            SettingItem("MOTION", "情感状态", IconDrawables.motion, UserInfoUtil.getRelationshipText(userData.motion)),
            SettingItem("BIRTH", "生日", IconDrawables.birthday, UserInfoUtil.formatTimestamp(userData.birthdate)),
            SettingItem("LOCATION", "城市", IconDrawables.location, userData.location)
        )

    /**
     * One listener instance is shared by every bar built in buildSettingBars.
     */
    private val barListener: SettingActionListener = SettingProfilePresenter(this)
    /**
     * Filled by buildSettingBars in settingItems order; onUserUpdated walks it to find bars by
     * key.
     */
    private var settingBars: MutableList<SettingBar> = java.util.ArrayList()

    /**
     * Sets the camera overlay icon, then loads the avatar from the snapshot's URL if there is one,
     * or else a gender placeholder.
     */
    private fun initAvatar() {
        findViewById<ImageView>(R.id.setting_image).setImageDrawable(IconDrawables.cameraSetting)
        if (userData.avatar.length > 0) {
            // The emptiness test uses the raw field, but the string passed to ImageLoader is read
            // through the User wrapper.
            val avatar: String = User(userData).avatar
            ImageLoader.loadImage(this, avatar, findViewById<RoundImageView>(R.id.user_avatar))
        } else {
            // For any gender other than "m" or "f" no image is set here, so the view keeps
            // whatever the layout gives it.
            when (userData.gender) {
                "m" -> findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.mipmap.male_avatar)
                "f" -> findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.mipmap.female_avatar)
            }
        }
    }

    /**
     * On API 23 and above, the status bar gets the top bar's colour with dark icons. top_layout
     * grows by the status bar height so its content sits below the bar. On older versions nothing
     * changes.
     */
    private fun adjustTopLayoutForStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.window
            window.statusBarColor =
                ContextCompat.getColor(this@SettingProfileActivity, R.color.userSettingTopBackground)
            // Assigning this replaces any system UI visibility flags set before.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
            val layoutParams = topLayout.layoutParams as RelativeLayout.LayoutParams

            // 设置top_layout的高度
            layoutParams.height += ScreenUtil.getStatusBarHeight(this)
            // Reassigning the params makes the view request a new layout with the added height.
            topLayout.layoutParams = layoutParams
        }
    }

    private fun setBackIcon() {
        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.back)
    }

    /**
     * Paints both the top bar and the status bar white at statusBarAlpha: clear at 0, opaque at
     * 255.
     */
    private fun updateTopBarAlpha() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
            topLayout.setBackgroundColor(Color.argb(statusBarAlpha, 255, 255, 255))
            val window = this.window
            // Without this flag the window does not draw the status bar background, and
            // statusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.argb(statusBarAlpha, 255, 255, 255)
        }
    }

    /**
     * Menu position 0 (the first entry) calls openCamera and position 1 calls openGallery; cancel
     * does nothing.
     */
    private fun showAvatarPickerDialog() {
        val actions = ArrayList<String>()
        actions.add("拍摄")
        actions.add("从手机相册上传")
        val dialog = MenuDialog(this)
        dialog.setCancelText("取消")
        dialog.setItems(actions)
        dialog.setGravity(Gravity.BOTTOM)
        dialog.mListener = object : MenuListener {
            override fun onItemClick(dialog: Dialog, position: Int, text: String) {
                when (position) {
                    0 -> openCamera()
                    1 -> openGallery()
                }
            }

            override fun onCancel(dialog: Dialog) {
            }
        }
        dialog.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        dialog.show()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<RoundImageView>(R.id.user_avatar).setOnClickListener(View.OnClickListener {
            showAvatarPickerDialog()
        })

        val scrollView = findViewById<NestedScrollView>(R.id.nsv_layout)
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The height is read on every scroll event, so the fade distance follows
                // top_layout's current height, which includes the added status bar height.
                val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
                val nsvHeight = topLayout.height

                // 获得当前滚动时的高度
                val ranges = Math.min(scrollY, nsvHeight)
                // Example: with a 200 px top bar, scrollY 100 gives 100 * 255 / 200 = 127.5,
                // truncated to 127. Any scrollY of 200 or more is clamped to 200 and gives 255.
                statusBarAlpha = (ranges * 255.0f / (nsvHeight)).toInt()

                updateTopBarAlpha()
            }
        })
    }

    override fun initViews() {
        super.initViews()

        this.adjustTopLayoutForStatusBar()
        setBackIcon()
        initAvatar()
        buildSettingBars()
    }

    /**
     * Bars are added to the container in settingItems order, followed by one divider line after
     * the last bar.
     */
    private fun buildSettingBars() {
        for (item in settingItems) {
            val settingBar = SettingBar(this, barListener)
            // The key lets onUserUpdated find this bar again when new user data arrives.
            settingBar.setKey(item.key)
            settingBar.setLeftText(item.title)
            settingBar.setLeftIcon(item.icon)
            settingBar.setRightText(item.subtitle)
            findViewById<LinearLayout>(R.id.container).addView(settingBar)
            settingBars.add(settingBar)
        }
        val line = DivideLine(this)
        findViewById<LinearLayout>(R.id.container).addView(line)
    }

    /**
     * Prints the stack trace and shows a short toast containing the exception text.
     */
    override fun getErrorConsumer(): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            // 设置错误消息处理函数
            override fun accept(e: Throwable) {
                e.printStackTrace()
                Toast.makeText(this@SettingProfileActivity, "Failed: $e", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each picked image's uri goes straight to uploadAvatarFromUri.
     */
    override fun getResultConsumer(): Consumer<ImagePickEvent> {
        return object : Consumer<ImagePickEvent> {
            // 设置完成事件后的处理函数
            override fun accept(event: ImagePickEvent) {
                uploadAvatarFromUri(event.uri)
            }
        }
    }

    /**
     * openCamera and openGallery differ only in the request code passed to
     * requestStoragePermission.
     */
    fun openCamera() {
        requestStoragePermission(99)
    }

    fun openGallery() {
        requestStoragePermission(100)
    }

    override fun createPresenter(): AvatarPresenterImpl {
        return AvatarPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_profile
    }

    override fun onUserLoaded(userData: UserData) {
        showToast("登录成功")
    }

    override fun onUserError(msg: String) {
        showToast("登录失败")
    }

    override fun showUploadMessage(msg: String) {
        DialogUtil.showInfo(this@SettingProfileActivity, msg)
    }

    /**
     * An empty imageUrl counts as a failed upload. A non-empty one is sent through the presenter
     * as the new "avatar" field.
     */
    override fun showUploadResult(result: UploadingResponse) {
        val imageUrl: String = result.imageUrl
        if (imageUrl.length > 0) {
            presenter.updateProfileField("avatar", imageUrl)
        } else {
            DialogUtil.showInfo(this@SettingProfileActivity, "上传图片失败")
        }
    }

    override fun showUploadFailure(message: String) {
        DialogUtil.showInfo(this@SettingProfileActivity, message)
    }

    /**
     * Reads the picked image through the content resolver, decodes it to a bitmap, writes it to a
     * file with BitmapSaver and hands that file to the presenter for upload.
     */
    private fun uploadAvatarFromUri(selectedImageUri: Uri) {
        // 将 URI 转换为文件
        val inputStream = contentResolver.openInputStream(selectedImageUri)
        // If the resolver gives no stream, or BitmapSaver gives no file, the method stops without
        // showing any message.
        if (inputStream != null) {
            val bitmap = BitmapFactory.decodeStream(inputStream)
            // The stream is closed as soon as decoding finishes, before the bitmap is saved.
            inputStream.close()

            val imageFile: File? = BitmapSaver.saveBitmap(this, bitmap)
            if (imageFile != null) {
                presenter.uploadAvatar(imageFile)
            }
        }
    }

    override fun showProfile(updatedUser: UserData) {
        DialogUtil.showSuccess(this@SettingProfileActivity)

        // 更新全局用户信息
        UserSession.instance.update(updatedUser)
    }

    /**
     * Each bar is matched by the key set in buildSettingBars; a bar whose key has no branch keeps
     * its old text. Values are read through a User wrapper built from updatedUser.
     */
    override fun onUserUpdated(updatedUser: UserData) {
        val refreshedUser = User(updatedUser)
        for (bar in settingBars) {
            when (bar.getKey()) {
                "USERNAME" -> bar.setRightText(refreshedUser.fullname)
                "ABOUTME" -> bar.setRightText(refreshedUser.aboutme)
                "SEX" -> bar.setRightText(UserInfoUtil.getGenderText(refreshedUser.gender))
                "MOTION" -> bar.setRightText(UserInfoUtil.getRelationshipText(refreshedUser.motion))
                "BIRTH" -> bar.setRightText(UserInfoUtil.formatTimestamp(refreshedUser.birthdate))
                "LOCATION" -> bar.setRightText(refreshedUser.location)
            }
        }
        // Unlike initAvatar, this fallback always sets an image: "m" gets the male placeholder,
        // and any other value, including "f", gets the female one.
        if (refreshedUser.avatar.length > 0) {
            // 根据 avatar 路径处理图片显示逻辑
            ImageLoader.loadImage(this, refreshedUser.avatar, findViewById<RoundImageView>(R.id.user_avatar))
        } else {
            when (updatedUser.gender) {
                "m" -> findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.mipmap.male_avatar)
                "f" -> findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.mipmap.female_avatar)
                else -> findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.mipmap.female_avatar)
            }
        }
    }

    override fun showOperationError(err: String) {
        DialogUtil.showError(this@SettingProfileActivity, "操作失败")
    }

    override fun showMessage(message: String) {
        DialogUtil.showError(this@SettingProfileActivity, "网络错误")
    }

    /**
     * Registration with EventBusRegistry runs on every resume and is removed only here in
     * onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusRegistry.register(this)
    }
}
