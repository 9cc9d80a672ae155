package com.ixdelix.bleoperator.api.enums;

/**
 * Scale hardware types.
 * Each type has a specific BLE name and protocol.
 */
public enum DeviceType {
    /**
     * Adding a value needs a name and a UUID case in DeviceUuidConfig.
     */
    Device_Bl_Scale_NAIO,
    Device_Bl_Scale_NAIO8,
    Device_Bl_Scale_TF,
    Device_Bl_Scale_AIO,
    Device_Bl_Scale_FOOD
}
