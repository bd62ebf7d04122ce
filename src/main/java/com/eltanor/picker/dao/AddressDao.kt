/*
 * Reads a single address dictionary table in which every row has an id, a code, a name and a
 * parent id, and turns rows into Province, City, AreaItem or Street beans. The levels form a tree
 * through the parent id: provinces are the rows whose parent is 0, and each lower level is loaded
 * by passing the id of the row picked one level up as pid. The find methods match on the code
 * column instead and return the first hit. All methods share the one database handle opened when
 * the object is built, and each query opens and closes its own cursor.
 */
package com.eltanor.picker.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street
import com.eltanor.picker.db.AddressDatabase
import com.eltanor.picker.db.DictContract

/**
 * @Description : 数据访问对象
 */
class AddressDao constructor(context: Context) {
    /**
     * Opened once per instance. When it is null, every query below is skipped, so the list methods
     * return an empty list and the find methods return null.
     */
    private val database: SQLiteDatabase? = AddressDatabase.getInstance(context).openDatabase("address.db")

    fun getProvinces(): MutableList<Province> {
        val list = mutableListOf<Province>()
        // The parent id is bound through the ? placeholder as a string, here "0", which selects
        // the top-level rows.
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_PARENT_ID}=?",
                arrayOf(0.toString())
            )
        // Each row becomes one Province, in cursor order. The cursor is closed after the last row
        // so it is not held past this call.
        cursor?.run {
            while (moveToNext()) {
                val id = getInt(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val code = getString(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val name = getString(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                val provinceBean = Province(id, code, name)
                list.add(provinceBean)
            }
            close()
        }
        return list
    }

    /**
     * Loads the children of row pid; for example, pid 5 binds "5" and returns every row whose
     * parent id is 5. The query does not check the level, so the bean type comes only from which
     * method the caller uses.
     */
    fun getCities(pid: Int): MutableList<City> {
        val list = mutableListOf<City>()
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_PARENT_ID}=?",
                arrayOf(pid.toString())
            )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val code = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val name = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                val cityBean = City(id, code, name)
                list.add(cityBean)
            }
            cursor.close()
        }
        return list
    }

    /**
     * Same query as getCities. pid is expected to be the id of a city row, and the rows come back
     * as AreaItem.
     */
    fun getCounties(pid: Int): MutableList<AreaItem> {
        val list = mutableListOf<AreaItem>()
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_PARENT_ID}=?",
                arrayOf(pid.toString())
            )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val code = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val name = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                val countyBean = AreaItem(id, code, name)
                list.add(countyBean)
            }
            cursor.close()
        }
        return list
    }

    /**
     * Same query again, reading the children of a county id as Street beans. An id with no
     * children gives an empty list.
     */
    fun getStreets(pid: Int): MutableList<Street> {
        val list = mutableListOf<Street>()
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_PARENT_ID}=?",
                arrayOf(pid.toString())
            )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val code = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val name = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                val streetBean = Street(id, code, name)
                list.add(streetBean)
            }
            cursor.close()
        }
        return list
    }

    /**
     * Looks up a row by its code rather than by id. The code column is not limited to provinces,
     * so a row of any level with that code is returned as a Province.
     */
    fun findProvince(code: String): Province? {
        var provinceBean: Province? = null
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_CODE}=?",
                arrayOf(code)
            )
        if (cursor != null) {
            // moveToFirst reads only the first row, so if several rows share the code the rest are
            // ignored. When no row matches, the result stays null.
            if (cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val codeResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val nameResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                provinceBean = Province(id, codeResult, nameResult)
            }
            cursor.close()
        }
        return provinceBean
    }

    /**
     * Same code lookup as findProvince, wrapping the row as a City.
     */
    fun findCity(code: String): City? {
        var cityBean: City? = null
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_CODE}=?",
                arrayOf(code)
            )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val codeResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val nameResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                cityBean = City(id, codeResult, nameResult)
            }
            cursor.close()
        }
        return cityBean
    }

    /**
     * Same code lookup, wrapping the row as an AreaItem.
     */
    fun findCounty(code: String): AreaItem? {
        var countyBean: AreaItem? = null
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_CODE}=?",
                arrayOf(code)
            )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val codeResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val nameResult = cursor.getString(cursor.getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                countyBean = AreaItem(id, codeResult, nameResult)
            }
            cursor.close()
        }
        return countyBean
    }

    /**
     * Same code lookup, wrapping the row as a Street. It is written with run, so the cursor calls
     * need no receiver.
     */
    fun findStreet(code: String): Street? {
        var streetBean: Street? = null
        val cursor =
            database?.rawQuery(
                "select * from ${DictContract.ADDRESS_DICT_TABLE} where ${DictContract.ADDRESS_DICT_FIELD_CODE}=?",
                arrayOf(code)
            )
        cursor?.run {
            if (moveToFirst()) {
                val id = getInt(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_ID))
                val codeResult = getString(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_CODE))
                val nameResult = getString(getColumnIndex(DictContract.ADDRESS_DICT_FIELD_NAME))
                streetBean = Street(id, codeResult, nameResult)
            }
            close()
        }
        return streetBean
    }
}
