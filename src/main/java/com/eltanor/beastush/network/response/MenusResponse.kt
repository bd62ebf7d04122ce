/*
 * Carries a list of MenuData, held in menus, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.MenuData

data class MenusResponse(var menus: List<MenuData>)
