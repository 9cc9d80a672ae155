/*
 * Wraps click handlers in OnSingleClickListener, so repeated taps within its delay window are
 * dropped.
 */
package com.peldebex.mobile.upgrade.ext

import android.view.View

import com.peldebex.mobile.upgrade.utils.OnSingleClickListener

fun View.setOnSingleClickListener(l: View.OnClickListener) = setOnClickListener(OnSingleClickListener(l))
fun View.setOnSingleClickListener(l: (View) -> Unit) = setOnClickListener(OnSingleClickListener(l))
