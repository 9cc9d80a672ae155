package com.peldebex.mobile.upgrade

/**
 * app升级
 */

const val ZY_SP_NAME = "zy_upgrade"

const val ZY_WORK_NAME = "zy_upgrade_work"

const val ZY_TOAST_KEY = "toast"

const val ZY_UPGRADE_KEY = "com.peldebex.upgrade.ZY_UPGRADE_KEY"

const val ZY_UPGRADE_CHANNEL = "com.peldebex.upgrade.ZY_UPGRADE_CHANNEL"

/** check所在location参数传给接口：渠道号 **/
const val CHANNEL: String = "channel"
/** check所在location参数传给接口：手机 **/
const val PHONE = "phone"
/** check所在location参数传给接口：用户id **/
const val USER_ID: String = "userId"
/** check所在location参数传给接口：标识 **/
const val TAG: String = "tag"
/** check所在location参数传给接口：服务端生产的app secret **/
const val APP_SECRET: String = "appSecret"

/** 模块检查更新接口地址 **/
const val MODULE_CHECK_URL = "api/ferris/0.1/check"
