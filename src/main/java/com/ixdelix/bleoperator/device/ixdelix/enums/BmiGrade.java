/*
 * Grades BMI into six bands plus an error value, each with a Chinese label, and maps an integer
 * index back to a grade.
 */
package com.ixdelix.bleoperator.device.ixdelix.enums;

public enum BmiGrade {
    Lighter("较轻"),
    Regular("正常"),
    MildObesity("轻度肥胖"),
    ModerateObesity("中度肥胖"),
    SevereObesity("重度肥胖"),
    ExtremeObesity("极度肥胖"),
    BMIGRADEError("数据出错");

    private String details;

    BmiGrade(String details) {
        this.details = details;
    }

    public String details() {
        return details;
    }

    /**
     * Looks up by declaration position, so callers must use that order: 2 gives MildObesity, while
     * 7 or a negative value throws.
     */
    public static BmiGrade valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[ordinal];
    }
}
