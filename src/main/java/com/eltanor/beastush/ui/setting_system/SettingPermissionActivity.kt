/*
 * Shows three permission groups (storage, camera, network) as switch rows and requests each group
 * when the screen opens. initViews sets the close icon, then calls loadItems. loadItems fills the
 * items list, attaches PermissionAdapter to that same list, and chains three PermissionX requests.
 * Each request's callback writes its row's checked flag and rebinds that row. Flipping a switch
 * does not grant or revoke anything; it calls AppSettingsOpener.open.
 */
package com.eltanor.beastush.ui.setting_system

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.util.AppSettingsOpener
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.ui.radius.RadiusSwitch
import com.permissionx.guolindev.PermissionX

/**
 * 请求系统权限并显示各权限的开关状态
 */
class SettingPermissionActivity : BaseAppActivity() {
    /**
     * Rows 0, 1 and 2 are storage, camera and network, in that order. The permission callbacks
     * write to those fixed positions.
     */
    private val items: MutableList<SwitchItemState> = mutableListOf()

    private fun setCloseIcon() {
        val button = findViewById<ImageButton>(R.id.close)
        button.setImageDrawable(IconDrawables.close)
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_permission_activity
    }

    override fun initListeners() {
        super.initListeners()
        val button = findViewById<ImageButton>(R.id.close)
        button.setOnClickListener { finish() }
    }
    override fun initViews() {
        super.initViews()
        setCloseIcon()
        // setCloseIcon and loadItems both look up views, so they must run after the layout from
        // getLayoutId is set.
        loadItems()
    }

    private class PermissionAdapter : RecyclerView.Adapter<ViewHolder>() {
        private var items: List<SwitchItemState>? = null


        /**
         * isChecked is not read. Every toggle, on or off, goes to AppSettingsOpener.open with the
         * row's context.
         */
        fun onSwitchChanged(context: Context, isChecked: Boolean) {
            AppSettingsOpener.open(context)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            val itemView = holder.itemView
            val context = itemView.context
            holder.titleView.text = item.title
            // The icon is drawn at the start of the title text.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null)
            // Shows the granted state last written by the request callbacks in loadItems.
            holder.switchView.isChecked = item.checked
            holder.switchView.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(
                    context,
                    isChecked
                )
            }
        }

        override fun getItemCount(): Int {
            // Returns zero until setItems is called, so the list draws empty instead of failing.
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent, R.layout.setting_item_switch_item_state)
        }

        fun getItem(position: Int): SwitchItemState {
            // Requires setItems to have been called. RecyclerView passes only positions below
            // getItemCount.
            return items!![position]
        }

        fun setItems(items: List<SwitchItemState>) {
            this.items = items
            // Rebinds every row, since the whole list may have changed.
            notifyDataSetChanged()
        }
    }

    /**
     * Inflates the row layout without attaching it, which RecyclerView requires, and looks up the
     * title and switch once per holder.
     */
    class ViewHolder(parent: ViewGroup, layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        /**
         * These throw ClassCastException if the row layout uses other view types for these ids.
         */
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val switchView = itemView.findViewById<RadiusSwitch>(R.id.action_switch)
    }



    /**
     * Returns the same list the adapter holds, not a copy, so writes to it show up after the
     * adapter is notified.
     */
    fun getItems(): List<SwitchItemState> {
        return items
    }






    /**
     * 请求WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限
     * 请求相机权限
     * 请求Wi-fi和网络访问权限
     * 用于在系统设置面板中显示权限开关状态
     */
    fun loadItems() {
        items.add(SwitchItemState("IMAGE", "相册权限", IconDrawables.image, false))
        items.add(SwitchItemState("CAMERA", "相机访问权限", IconDrawables.camera, false))
        items.add(SwitchItemState("WIFI", "网络访问权限", IconDrawables.wifi, false))
        // Each array is one row's group, in the same order as the rows added above.
        val storage = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val camera = arrayOf(Manifest.permission.CAMERA)
        val wifi = arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET
        )
        val recyclerView = findViewById<RecyclerView>(R.id.menu_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = PermissionAdapter()
        // The adapter keeps this same list, so the callbacks below and the rows share state.
        adapter.setItems(items)
        recyclerView.adapter = adapter

        // An entry is checked only when every permission in its group is granted. The requests
        // run one after another, and each answer refreshes its row.
        PermissionX.init(this).permissions(*storage).request { isAllGranted, _, _ ->
            getItems()[0].checked = isAllGranted
            // Rebinds only row 0, so its switch picks up the new checked flag.
            adapter.notifyItemChanged(0)
            PermissionX.init(this).permissions(*camera).request { cameraGranted, _, _ ->
                getItems()[1].checked = cameraGranted
                adapter.notifyItemChanged(1)
                // Last request in the chain; once it answers, all three rows reflect the grant
                // results.
                PermissionX.init(this).permissions(*wifi).request { wifiGranted, _, _ ->
                    getItems()[2].checked = wifiGranted
                    adapter.notifyItemChanged(2)
                }
            }
        }
    }
}
