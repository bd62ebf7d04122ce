/*
 * Holds a list of TagData in its tags field as a response body.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.TagData

data class TagsResponse (
    var tags:List<TagData>
)
