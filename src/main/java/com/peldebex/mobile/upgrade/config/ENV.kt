/*
 * Enumerates the interface environments a config can target; the builder defaults to PROD.
 */
package com.peldebex.mobile.upgrade.config

enum class ENV {
    QA,
    PRE,
    PROD
}
