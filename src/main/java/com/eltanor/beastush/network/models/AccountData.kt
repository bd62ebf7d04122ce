/*
 * Immutable pair holding an account string and its verification code.
 */
package com.eltanor.beastush.network.models

data class AccountData(val account: String, val verificode: String)
