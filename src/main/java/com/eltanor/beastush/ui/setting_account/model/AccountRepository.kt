package com.eltanor.beastush.ui.setting_account.model

import com.google.gson.JsonObject

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.mvp.base.AsyncRunner

import org.json.JSONObject

/**
 * Stateless singleton used by both presenters; every request goes through runOnIo.
 */
object AccountRepository: AsyncRunner() {

    /**
     * 请求验证码
     */
    suspend fun requestVerifyCode(account: String, type: String): BaseResponse<JsonObject> {
        return runOnIo { ApiManager.apiService.getVerifyCode(account,type).await() }
    }

    /**
     * 修改用户账号信息
     * @param key String 字段名
     * @param value String 新的值
     * @param verificode String 验证码
     * @return BaseResponse<UserData>
     */
    suspend fun patchAccount(key: String, value:String, verificode: String): BaseResponse<UserData>{
        // 用 JSONObject 生成请求体，转义 key 和 value 中的特殊字符
        return runOnIo {
            // The third argument is always PROFILE, whatever key changes. Example: key nickname,
            // value a"b gives the body {"nickname":"a\"b"}.
            ApiManager.apiService
                .patchUserAccount(JSONObject().put(key, value).toString(), "PROFILE", verificode).await()
        }
    }
}
