/*
 * Forwards a click to the wrapped listener only when 200 ms have passed since the last forwarded
 * click.
 */
package com.peldebex.mobile.upgrade.utils

import android.view.View

/**
 * <pre>
 *     desc   : 单次点击监听器:防止连续点击产生问题
</pre> *
 */
class OnSingleClickListener : View.OnClickListener {

    private val onClickListener: View.OnClickListener

    constructor(listener: View.OnClickListener) {
        this.onClickListener = listener
    }

    constructor(listener: (View) -> Unit) {
        this.onClickListener = View.OnClickListener {
            listener(it)
        }
    }

    companion object {
        /**
         * The timestamp lives in the companion, so every instance shares one window: a tap on one
         * view blocks taps on other views for 200 ms.
         */
        private var previousClickTimeMillis = 0L
        private const val DELAY_MILLIS = 200L
    }

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
    }
}
