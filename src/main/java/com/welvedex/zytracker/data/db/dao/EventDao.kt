/*
 * Marker supertype that the Room DAO interfaces extend; it declares no methods.
 */
package com.welvedex.zytracker.data.db.dao

interface EventDao {

}
