/*
 * Thrown by requestAppUpdateForResult when InlineUpdateResult reports failure.
 */
package com.peldebex.mobile.upgrade.checkupdate

class InlineRequestUpdateException : Exception() {

}
