/*
 * Holds a list of UserData in its users field as a response body.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.UserData

data class UsersResponse (
        var users:List<UserData>
)
