/*
 * Holds one weight reading as an int together with a low-power flag; the constructor sets both,
 * there is no no-argument constructor, and the setters replace either later.
 */
package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

/**
 * 功能描述：重量数据
 */

public class FoodWeightBean implements Serializable {

    private int weight;

    private boolean lackOfPower;

    public FoodWeightBean(int weight, boolean lackOfPower) {
        this.weight = weight;
        this.lackOfPower = lackOfPower;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isLackOfPower() {
        return lackOfPower;
    }

    public void setLackOfPower(boolean lackOfPower) {
        this.lackOfPower = lackOfPower;
    }
}
