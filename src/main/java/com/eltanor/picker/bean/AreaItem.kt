package com.eltanor.picker.bean

/**
 * One row of the address dictionary: id links the levels, code is the official area code.
 */
class AreaItem(val id: Int, val code: String, val name: String)
