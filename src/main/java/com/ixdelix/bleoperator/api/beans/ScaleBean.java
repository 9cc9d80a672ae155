package com.ixdelix.bleoperator.api.beans;

import com.ixdelix.bleoperator.device.beans.EvaluationResultBean;

/**
 * Top-level scale data container.
 * Contains weight value and body analysis results.
 */
public class ScaleBean {
    private EvaluationResultBean analysis;
    private boolean bareFoot;
    private float weight;

    /**
     * No setters, so fields are fixed at construction. analysis is kept as passed, so
     * getResultBean returns that same object, or null if given null.
     */
    public ScaleBean(float weight, boolean bareFoot, EvaluationResultBean analysis) {
        this.weight = weight;
        this.bareFoot = bareFoot;
        this.analysis = analysis;
    }

    /** Returns the weight value. */
    public float getWeight() {
        return weight;
    }

    /** Returns whether the user stands barefoot. */
    public boolean isBarefoot() {
        return bareFoot;
    }

    /** Returns the body analysis result. */
    public EvaluationResultBean getResultBean() {
        return analysis;
    }
}
