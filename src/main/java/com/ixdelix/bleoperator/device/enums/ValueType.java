package com.ixdelix.bleoperator.device.enums;

/**
 * Each constant tags the payload passed with it to MeasureValueCallback. The MotherBaby values
 * carry a boolean, with true meaning mother.
 */
public enum ValueType {
    Value_Bl_Instable, //成人秤称重时不稳定数据

    Value_Bl_Stable,//上传此数据到蓝牙SDK--Ixdelix ，经过Bianla内部计算 成功后返回

    Value_Bl_Stable_Origin,//稳定的原始称重数据

    Value_Bl_MotherBaby,//设备返回标志：true为妈妈,false为宝宝

    Value_Bl_Aio_On,//双脂秤打开
    Value_Bl_Aio_Instable,
    Value_Bl_Aio_Stable,
    Value_Bl_Aio_Stable_Origin,
    Value_Bl_Aio_MotherBaby,
    Value_Bl_Aio_Off,//双脂秤关闭


    Value_Bl_HeartRate_Start,   //开始进行心率测量
    Value_Bl_HeartRate_Result,   //心率测量结果

    //NB 8
    Value_Bl8_Instable_Weight,//称重时 不稳定数据
    Value_Bl8_Stable_Weight,
    Value_Bl8_Res_progress,
    Value_Bl8_Scale_Origin,//八电极单位KG
    Value_Bl8_Eight_Res_Result,// NB 8 脂肪测量完成结果
    Value_Bl8_Four_Res_Result,// NB 8 脂肪测量完成结果

    Value_TF_Stable,
    Value_TF_Instable,

    Value_Bl_Food_Instable,
    Value_Bl_Food_Stable
}
