/*
 * Wraps a User for the adapter; its item type is always 0, the only layout.
 */
package com.eltanor.beastush.ui.users.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.User

class UserMultipleItem(val user: User) : MultiItemEntity {
    override val itemType: Int
        get() {
            return 0
        }
}
