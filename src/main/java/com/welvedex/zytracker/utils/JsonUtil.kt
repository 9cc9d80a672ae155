/*
 * Converts between JSON (org.json objects or strings) and objects through one Gson held by a
 * process-wide singleton. build and setGson replace that Gson, and since every caller of
 * getInstance shares the instance, the change affects all later calls everywhere. The object
 * parsers and parseJson2ArryList use the shared Gson. jsonToArrayList and the two requestObject
 * serializers create their own Gson on each call, so the chosen mode never reaches them.
 */
package com.welvedex.zytracker.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.welvedex.zytracker.base.exception.ParseException
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor is private and the only instance comes from SingletonHolder, so getInstance
 * always returns the same object.
 */
class JsonUtil private constructor() {

    private object SingletonHolder {
        val holder = JsonUtil()
    }

    /**
     * Starts out as if build(MODE_NULLS) had been called, so null fields are written as JSON null.
     */
    private var gson = GsonBuilder().serializeNulls().create()

    /**
     * 按mode重建gson：MODE_NULLS保留值为null的字段，MODE_EXPOSE只处理带@Expose注解的字段，其他值不做改动
     */
    fun build(@MODE mode: Int): JsonUtil {
        when (mode) {
            MODE_NULLS -> {
                gson = GsonBuilder().serializeNulls().create()
            }
            MODE_EXPOSE -> {
                gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            }
            else -> {
            }
        }
        // Returning this allows chaining, for example
        // getInstance().build(MODE_EXPOSE).parserJsonStringToObject(...).
        return this
    }

    /**
     * There is no null check here, and Gson errors propagate unwrapped, unlike the String
     * overload.
     */
    fun <T> parserJsonStr2Obj(json: JSONObject, obj: Class<T>): T {
        return gson.fromJson(json.toString(), obj)
    }

    /**
     * 将JSONObject转换为实体类
     */
    fun <T> parserJsonStringToObject(json: JSONObject?, bean: Class<T>): T? {
        if (json == null) {
            return null
        }

        return gson.fromJson(json.toString(), bean)
    }

    /**
     * 将JSON转换为实体类
     */
    fun <T> parserJsonStringToObject(jsonObject: String?, bean: Class<T>): T? {
        // A null or empty string yields null instead of an exception. Any parse failure after that
        // is rethrown as ParseException.
        if (jsonObject == null || jsonObject == "") {
            return null
        }

        try {
            return gson.fromJson(jsonObject, bean)
        } catch (e: JsonSyntaxException) {
            throw ParseException(e)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    /**
     * T plays no part in parsing: Gson always builds an ArrayList of HashMap<String, Any>, with
     * JSON numbers becoming Double. The caller's T must match that type.
     */
    fun <T> parseJson2ArryList(json: String): T {
        val type = object : TypeToken<ArrayList<HashMap<String, Any>>>() {

        }.type
        return gson.fromJson(json, type)
    }

    /**
     * 将JSONArray转换为实体类的List对象
     */
    fun <T> jsonArrayToList(jsonArray: JSONArray, clazz: Class<T>): List<T> {
        val jsonStr = jsonArray.toString()
        return jsonToArrayList(jsonStr, clazz)
    }

    fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        // A generic type like ArrayList<T> cannot be built from an erased T. So the JSON array is
        // first read as raw JsonObject elements, then each element is converted to clazz
        // separately.
        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjects = Gson().fromJson<Any>(json, type) as ArrayList<JsonObject>
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson<T>(jsonObject.toString(), clazz))
        }
        return arrayList
    }

    /**
     * Null gives an empty string. The default Gson leaves out fields whose value is null.
     */
    fun requestObjectBean(bean: Any?): String {

        if (bean == null) {
            return ""
        }
        return Gson().toJson(bean)
    }

    /**
     * Null gives null. Null fields are kept as JSON null, whatever the shared mode is.
     */
    fun requestObjectNullBean(bean: Any?): String? {

        if (bean == null) {
            return null
        }
        return GsonBuilder().serializeNulls().create().toJson(bean)
    }

    fun getGson(): Gson{
        return gson
    }

    /**
     * This replaces the Gson for every user of the singleton, not just the caller.
     */
    fun setGson(gson: Gson) {
        this.gson = gson
    }

    companion object {
        private val instance: JsonUtil = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): JsonUtil{
            return instance
        }

    }

}


const val MODE_NULLS = 0
const val MODE_EXPOSE = 1
