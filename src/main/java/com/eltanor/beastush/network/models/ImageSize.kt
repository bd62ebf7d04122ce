/*
 * Pairs an image height and width, both defaulting to zero.
 */
package com.eltanor.beastush.network.models

data class ImageSize(
    val height : Int  = 0,
    val width : Int  = 0
)
