package com.ixdelix.bleoperator.connect.fastble;

/**
 * The engine under its short name: a() is the shared connector.
 */
public class a_2 {
    public static FastBleConnector a() {
        return FastBleHolder.instance;
    }
}
