/*
 * Holds one raw reading, a float weight and an int resistance, set by the constructor or the
 * setters and returned unchanged by the getters, with no validation or unit conversion.
 */
package com.ixdelix.bleoperator.api.beans;

/**
 * Raw measurement data model.
 */
public class BlOriginBean {
    private float weight;
    private int resistance;

    public float getWeight() {
        return this.weight;
    }

    public int getResistance() {
        return this.resistance;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public BlOriginBean(float weight, int resistance) {
        this.weight = weight;
        this.resistance = resistance;
    }
}
