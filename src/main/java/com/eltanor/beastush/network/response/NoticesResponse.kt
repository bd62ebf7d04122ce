/*
 * Carries a list of NoticeData, held in notices, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.NoticeData

data class NoticesResponse(var notices: List<NoticeData>)
