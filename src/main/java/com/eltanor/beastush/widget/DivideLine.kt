/*
 * A row whose only content is the divide_line layout, inflated into this LinearLayout when it is
 * created in code.
 */
package com.eltanor.beastush.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.eltanor.beastush.R

class DivideLine : LinearLayout {
    constructor(context: Context) : super(context) {

        LayoutInflater.from(context).inflate(R.layout.divide_line,this)
    }

}
