/*
 * Carries a single integer flag, if_follow, as a response payload.
 */
package com.eltanor.beastush.network.response

data class FollowingStateResponse(var if_follow: Int)
