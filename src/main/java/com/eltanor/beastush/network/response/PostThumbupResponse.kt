/*
 * Carries a single integer flag, if_can_thumbup, as a response payload.
 */
package com.eltanor.beastush.network.response

data class PostThumbupResponse(var if_can_thumbup: Int)
