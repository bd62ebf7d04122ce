package com.eltanor.beastush.network.response

/**
 * 报名状态
 * */
data class ReportingStateResponse(
    var if_report: Int)
