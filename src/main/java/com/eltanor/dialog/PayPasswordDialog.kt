/*
 * Nests an empty adapter class with a ViewHolder whose constructor is protected.
 */
package com.eltanor.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PayPasswordDialog {
    internal class KeyBoardAdapter {
        class ViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
