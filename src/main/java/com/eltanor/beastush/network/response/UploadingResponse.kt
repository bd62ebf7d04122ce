/*
 * Holds a single imageUrl string as a response body.
 */
package com.eltanor.beastush.network.response

data class UploadingResponse(var imageUrl:String)
