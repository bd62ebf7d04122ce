/*
 * Holds one UserData in its user_info field as a response body.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.UserData

data class UserResponse(var user_info: UserData)
