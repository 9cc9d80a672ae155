package com.ixdelix.bleoperator.device.enums;

/**
 * The Upper and Lower variants separate a failure while uploading measurement data from a failure
 * in the calculation itself.
 */
public enum ErrorType {
    Error_UserInfo,//用户信息不匹配(和当前测量的用户体重相关信息)

    Error_Bl_Tf_Scale_TimeOut,//婴儿秤和脂肪秤测量/准备超时

    Error_Tf_Scale_Calculate,// 脂肪秤计算 组装 出错

    Error_Bl_Scale_LackPower, // 脂肪秤 电量不足

    Error_Bl_Scale_Calculate_Upper, //成人测量--->计算脂肪秤 上传测量数据 出错
    Error_Bl_Scale_Calculate_Lower,//成人测量--->计算脂肪秤 出错
    Error_Bl_Scale_OverWeight, // 成人秤 超出量程

    // 双脂Aio系列
    Error_Bl_Aio_Scale_LackPower, //电量不足
    Error_Bl_Aio_Scale_Calculate_Upper,//成人测量--->计算脂肪秤 上传测量数据 出错
    Error_Bl_Aio_Scale_Calculate_Lower,//成人测量--->计算脂肪秤 出错
    Error_Bl_Aio_Scale_OverWeight,//超出量程

    Error_Bl_Scale_HeartRate,      //心率测量协助脂肪秤测量错误

    // NB8 Error UI枚举类型
    Error_Bl8_Scale_OverWeight, //超出量程
    Error_Bl8_Scale_Res,// 不该出现的阻抗值
    Error_Bl8_Scale_Eight_Res_Calculate,//八电极计算异常
    Error_Bl8_Scale_Four_Res_Calculate_Upper,//四电极测量完成 上传计算服务器排异常
    Error_Bl8_Scale_Four_Res_Calculate_Lower,//四电极测量完成 计算异常
    Error_Bl_Food_OverWeight,//食物秤 超出量程
}
