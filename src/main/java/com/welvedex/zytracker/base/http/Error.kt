/*
 * Declares an empty internal class that holds no fields or behavior.
 */
package com.welvedex.zytracker.base.http

internal class Error {
}
