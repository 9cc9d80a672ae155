package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

/**
 * One calculated value of an 8-electrode result, as Gson fills it; nothing reads its fields.
 */
public class CalculateRes8ItemBean implements Serializable {
}
