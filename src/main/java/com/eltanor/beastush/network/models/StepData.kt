/*
 * Raw step record holding the three text fields that Step copies.
 */
package com.eltanor.beastush.network.models

data class StepData(
    var name: String,
    var content: String,
    var attachment: String
)
