/*
 * Carries a single integer flag, if_can_feed, as a response payload.
 */
package com.eltanor.beastush.network.response

data class FeedingStateResponse(var if_can_feed: Int)
