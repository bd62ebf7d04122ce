/*
 * Adapts a payload, status code and message to RequestResult; only code 0 counts as success, so
 * the default -1 fails.
 */
package com.eltanor.beastush.network.response

import com.eltanor.mvp.model.RequestResult

data class BaseResponse<T>(
  var res: T?,
  var code: Int = -1,
  var msg: String = "message is Empty"
) : RequestResult<T> {
  override val kData: T?
    get() = res

  override val kMessage: String?
    get() = msg

  override fun isSuccess(): Boolean {
    return code == 0
  }

}
