package com.eltanor.dialog

/**
 * 提示类型枚举类
 * ToastType.SUCCESS ToastType.ERROR
 */
enum class ToastType {
    /**
     * ToastDialog.setType maps SUCCESS to the success icon and ERROR to the failure icon.
     */
    SUCCESS, //成功
    ERROR    //失败
}
