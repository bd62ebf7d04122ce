package com.eltanor.picker.db

/**
 * Table and columns of the address.db asset. Every level lives in one table; provinces have
 * parent id 0.
 */
object DictContract {
    const val ADDRESS_DICT_TABLE = "address_dict"
    const val ADDRESS_DICT_FIELD_ID = "id"
    const val ADDRESS_DICT_FIELD_PARENT_ID = "parent_id"
    const val ADDRESS_DICT_FIELD_CODE = "code"
    const val ADDRESS_DICT_FIELD_NAME = "name"
}
