/*
 * Open, empty class that request types can extend; it adds no fields.
 */
package com.welvedex.zytracker.base.http

open class RequestBean {
}
