/*
 * Holds the upgrade settings as one object: app secret, channel, user identity, request headers,
 * the pluggable location, HTTP and toast engines, and behaviour flags such as auto-check, daily
 * prompt, delay and dialog layout. Callers pass a lambda to the companion build, which runs it
 * with a fresh Builder as receiver. Values the lambda does not set keep the Builder defaults. The
 * result is then turned into a config by copying every Builder field at that moment. All
 * properties stay var, so a built config can still be changed afterwards.
 */
package com.peldebex.mobile.upgrade.config

import com.peldebex.mobile.upgrade.utils.LocationEngine
import com.peldebex.mobile.upgrade.utils.ToastEngine
import com.peldebex.mobile.upgrade.utils.ZYHttpEngine

class ZYUpgradeConfig private constructor(
    var appSecret: String? = null,
    var channel: String? = null,
    var tag: String? = null,
    var userId: String? = null,
    var phone: String? = null,
    var headers: MutableMap<String, String>? = null,
    var locationEngine: LocationEngine? = null,
    var zyHttpEngine: ZYHttpEngine? = null, //主要用来替换自动更新默认请求库
    var toastEngine: ToastEngine? = null, //toast用来检查版本错误、下载错误使用
    var flutter: Boolean,
    var autoCheck: Boolean,
    var dayPrompt: Boolean, //是否需要天prompt
    var debugState: Boolean,
    var env: ENV,//区分接口环境
    var delay: Int,
    var useDialog: Boolean,
    var weight: Int,
    var widthMargin: Int
) {
    /**
     * Arguments are positional, so their order must match the primary constructor's parameter list
     * exactly, or same-typed values such as delay, weight and widthMargin would silently swap.
     */
    private constructor(builder: Builder) : this(
        builder.appSecret,
        builder.channel,
        builder.tag,
        builder.userId,
        builder.phone,
        builder.headers,
        builder.locationEngine,
        builder.zyHttpEngine,
        builder.toastEngine,
        builder.flutter,
        builder.autoCheck,
        builder.dayPrompt,
        builder.debugState,
        builder.env,
        builder.delay,
        builder.useDialog,
        builder.weight,
        builder.widthMargin
    )


    /**
     * The no-argument constructor is private, so outside code can only obtain a Builder through
     * the constructor that takes an init lambda.
     */
    class Builder private constructor() {
        var appSecret: String? = null
        var channel: String? = null
        var tag: String? = null
        var userId: String? = null
        var phone: String? = null
        var headers: MutableMap<String, String>? = null
        // Fields not set inside the init lambda keep these defaults into the built config.
        var autoCheck = false
        var flutter = false
        var debugState = false
        var locationEngine: LocationEngine? = null
        var zyHttpEngine: ZYHttpEngine? = null
        var toastEngine: ToastEngine? = null
        var dayPrompt = true
        var env = ENV.PROD
        var delay = 5
        var useDialog = false
        var weight = -1
        var widthMargin = -1

        // init runs once with this Builder as receiver. Its returned Builder is discarded, so
        // ending the lambda with any setter chain or with this both work.
        constructor(init: (Builder.() -> Builder)) : this() {
            init()
        }

        // Each setter takes a receiver lambda instead of a plain value. It invokes the lambda
        // once, stores the result and returns this, so calls chain, for example appSecret { "s"
        // }.channel { "c" }.
        fun appSecret(init: Builder.() -> String): Builder {
            appSecret = init()
            return this
        }

        fun channel(init: Builder.() -> String): Builder {
            channel = init()
            return this
        }

        fun tag(init: Builder.() -> String): Builder {
            tag = init()
            return this
        }

        fun userId(init: Builder.() -> String): Builder {
            userId = init()
            return this
        }

        fun phone(init: Builder.() -> String): Builder {
            phone = init()
            return this
        }

        fun headers(init: Builder.() -> MutableMap<String, String>): Builder {
            headers = init()
            return this
        }

        fun locationEngine(init: Builder.() -> LocationEngine): Builder {
            locationEngine = init()
            return this
        }

        fun zyHttpEngine(init: Builder.() -> ZYHttpEngine): Builder {
            zyHttpEngine = init()
            return this
        }

        fun toastEngine(init: Builder.() -> ToastEngine): Builder {
            toastEngine = init()
            return this
        }

        fun autoCheck(init: Builder.() -> Boolean): Builder {
            autoCheck = init()
            return this
        }

        fun flutter(init: Builder.() -> Boolean): Builder {
            flutter = init()
            return this
        }

        fun dayPrompt(init: Builder.() -> Boolean): Builder {
            dayPrompt = init()
            return this
        }

        fun debugState(init: Builder.() -> Boolean): Builder {
            debugState = init()
            return this
        }

        fun env(init: Builder.() -> ENV): Builder {
            env = init()
            return this
        }

        fun delay(init: Builder.() -> Int): Builder {
            delay = init()
            return this
        }

        fun useDialog(init: Builder.() -> Boolean): Builder {
            useDialog = init()
            return this
        }

        fun weight(init: Builder.() -> Int): Builder {
            weight = init()
            return this
        }

        fun widthMargin(init: Builder.() -> Int): Builder {
            widthMargin = init()
            return this
        }

        // Each call creates a new config from the Builder's current values, so repeated calls give
        // independent objects.
        fun build() = ZYUpgradeConfig(this)
    }

    companion object {
        /**
         * JvmStatic makes this callable as a static method from Java, where the init lambda is
         * passed as a function from Builder to Builder.
         */
        @JvmStatic
        fun build(init: Builder.() -> Builder) = Builder(init).build()
    }
}
