package com.eltanor.dialog

import androidx.recyclerview.widget.RecyclerView

/**
 * Only holds the nested keyboard adapter type. No dialog behaviour lives here.
 */
class PayPasswordDialog {
    internal class KeyBoardAdapter {
        class ViewHolder protected constructor() : RecyclerView.ViewHolder(null)
    }
}
