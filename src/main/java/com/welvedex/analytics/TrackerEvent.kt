package com.welvedex.analytics

/**
 * 各种行为的数据实体类
 *
 * @param uuid 唯一值--埋点代码会自动生成
 * @param trackId 唯一值--埋点代码会自动生成
 * @param actionType 操作类型 页面：1/标签：2/位置：4/按钮：8/圆圈：16/框框：32/x星号：64/其他：99
 * @param eventName 动作名称：点击、提交
 * @param pageId 页面id
 * @param startTime 操作时间：10位时间戳  停留时间：微妙
 * @param custom 自定义数据
 * @param referrerId 上级动作track_id（或者pageId）
 * @param url 页面地址
 * @param netType 网络
 * @param referrerUrl 上级页面href
 * @param score 分值
 * @param durationTime 停留时间-毫秒
 * @param sourceEventId 来源id
 * @param immediatelyUpload 立即上送
 * @param isLog 是否控制台输出日志
 * @param masterId 页面唯一值
 */
internal data class TrackerEvent(
    val uuid: String?,
    val trackId: String?,
    val actionType: String?,
    val eventName: String?,
    val pageId: String?,
    val startTime: Long?,
    val custom: String?,
    val referrerId: String?,
    val url: String?,
    val netType: String?,
    val referrerUrl: String?,
    val score: Int?,
    val durationTime: Long?,
    val sourceEventId: String?,
    var immediatelyUpload: Boolean?,
    var isLog: Boolean?,
    var masterId: String?
)
