/*
 * Holds one TagData in its tag field as a response body.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.TagData

data class TagResponse (
    var tag:TagData
)
