package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

/**
 * The user part of an 8-electrode result, as Gson fills it; nothing reads its fields.
 */
public class UserInfoBean implements Serializable {
}
