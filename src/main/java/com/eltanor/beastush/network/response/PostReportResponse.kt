/*
 * Carries a single integer flag, if_can_report, as a response payload.
 */
package com.eltanor.beastush.network.response

data class PostReportResponse(var if_can_report: Int)
