/*
 * Carries a list of keyword strings as a response payload.
 */
package com.eltanor.beastush.network.response

data class KeywordsResponse(var keywords: List<String>)
