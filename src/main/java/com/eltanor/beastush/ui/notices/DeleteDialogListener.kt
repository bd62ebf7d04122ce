/*
 * Handles the choice made in the fragment's one-item delete menu, passing the notice id and row
 * position back to the fragment so it can ask for deletion.
 */
package com.eltanor.beastush.ui.notices

import android.app.Dialog
import com.eltanor.beastush.network.models.Notice
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener

class DeleteDialogListener(private val menuDialog: MenuDialog, private val fragment: NoticesFragment, private val notice: Notice, private val position: Int) : MenuListener {

    override fun onCancel(dialog: Dialog) {

    }

    override fun onItemClick(dialog: Dialog, index: Int, text: String) {
        when (index) {
            // Index 0 is the menu's only item, so any other index falls to the error branch.
            0 -> NoticesFragment.requestDeleteFrom(fragment, notice.notice_id, position)
            else -> DialogUtil.showError(menuDialog.context, "非法参数")
        }
    }
}
