/*
 * Limits build's mode to MODE_NULLS or MODE_EXPOSE in lint checks; there is no runtime effect.
 */
package com.welvedex.zytracker.utils

import androidx.annotation.IntDef

@IntDef(MODE_NULLS, MODE_EXPOSE)
@Retention(AnnotationRetention.SOURCE)
annotation class MODE
