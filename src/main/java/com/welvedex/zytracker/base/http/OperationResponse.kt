/*
 * Gson-mapped response with an integer code defaulting to 0 and a message read from the JSON key
 * "messge", defaulting to null.
 */
package com.welvedex.zytracker.base.http

import com.google.gson.annotations.SerializedName

class OperationResponse<T>() {

    @SerializedName("code")
    var code = 0

    @SerializedName("messge")
    var messge: String? = null

    constructor(code: Int, messge: String) : this() {
        this.code = code
        this.messge = messge
    }

}
