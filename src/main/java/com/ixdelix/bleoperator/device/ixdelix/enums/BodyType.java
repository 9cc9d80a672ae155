/*
 * Classifies body shape into nine categories plus an error value at index zero, each with a
 * Chinese label, and resolves an integer index to a category.
 */
package com.ixdelix.bleoperator.device.ixdelix.enums;

public enum BodyType {
    MuscleGradeError("数据出错"),
    RecessivenessFat("隐形肥胖型"),
    Fatty("脂肪过多型"),
    Fat("肥胖型"),
    LowMuscle("肌肉不足型"),
    Healthy("健康匀称型"),
    Muscularity("超重肌肉型"),
    Thin("消瘦型"),
    LowFat("低脂肪型"),
    Athlete("运动员型");

    private String details;

    BodyType(String details) {
        this.details = details;
    }

    public String details() {
        return details;
    }

    /**
     * The index follows declaration order: 0 is MuscleGradeError and 9 is Athlete, while 10 or a
     * negative value throws IndexOutOfBoundsException.
     */
    public static BodyType valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[ordinal];
    }
}
