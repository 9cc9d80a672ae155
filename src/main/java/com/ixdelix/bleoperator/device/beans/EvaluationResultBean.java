/*
 * Carries one body-composition evaluation as plain data. It holds the person's age, gender and
 * height, the measured resistance, and, for each metric (BMI, body fat, muscle, protein, bone,
 * water, visceral fat, weight), a value with, for several, lower and upper bounds and sometimes a
 * best or mid value. Every field has a plain getter and setter with no checks or derived values,
 * so the bean holds exactly what it is given. JniResult.getBean creates an instance and fills
 * every field from its own values. With only primitive fields, an instance serializes whole
 * through Java serialization, and toString renders it one field per line.
 */
package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

/**
 * 计算结果
 */
public class EvaluationResultBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after edits to the
     * class, as long as the field changes stay compatible; changing this number makes older
     * serialized data fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2048992680944109412L;

    /**
     * Age, gender and height are ints, unlike the float metrics below; when filled by
     * JniResult.getBean they are copied unchanged from the values set on that JniResult.
     */
    private int age;
    /**
     * Gender is stored as a raw int code; this class gives no meaning to its values and prints it
     * as a number in toString.
     */
    private int gender;

    /**
     * Each metric group pairs a value with its bounds, but nothing here enforces bmiMin <= bmi <=
     * bmiMax or any other ordering; a fresh instance has every field at 0 until a setter runs, so
     * 0 cannot be told apart from an unset value.
     */
    private float bmi; /// 指数
    private float bmiMax; /// 标准范围上限
    private float bmiMin; /// 标准范围下限
    private float bmiBest; /// 最标准数值

    /**
     * BMR and body age have no bounds fields; body age is a float, so it can be fractional unlike
     * the int age above.
     */
    private float bmr; /// 基础代谢
    private float bodyAge; /// 身体年龄

    private int height;
    /**
     * When built by JniResult.getBean, this group is filled from the BL_SkeletalMuscleWeight
     * values, not from a bone value; the bone values go to the boneWeight group below.
     */
    private float boneMuscleWeight;
    private float boneMuscleWeightMax; /// 标准上限
    private float boneMuscleWeightMin; /// 标准下限

    private float boneWeight;
    private float boneWeightMax; /// 标准上限
    private float boneWeightMin; /// 标准下限

    /**
     * Fat control and fat-free weight are single values with no bounds; JniResult.getBean copies
     * them from BL_FatControl and BL_FFM without scaling.
     */
    private float fatControl; /// 脂肪量控制
    private float fatFreeBodyWeight; /// 去脂体重

    /**
     * When filled by JniResult.getBean, all five fat-percentage fields are divided by 100, so they
     * hold fractions: a source value of 23.5 becomes 0.235 here, and the bounds get the same
     * scaling so comparisons between them stay consistent; showing a percent needs a multiply by
     * 100.
     */
    private float fatPercentage; /// 体脂率
    private float fatPercentageMax; /// 标准范围上限
    private float fatPercentageMin; /// 标准范围下限
    private float fatPercentageMid; /// 最标准数值上限
    private float fatPercentageBest; /// 最标准数值

    /**
     * Fat weight and its bounds are copied without the divide-by-100 applied to fatPercentage, so
     * they stay in the producer's weight units.
     */
    private float fatWeight;
    private float fatWeightMax; /// 标准范围上限
    private float fatWeightMin; /// 标准范围下限
    private float fatWeightMid; /// 最标准数值上限
    private float fatWeightBest; /// 最标准数值

    /**
     * Muscle control and muscle weight come from BL_MuscleControl and BL_MuscleWeight;
     * muscleWeight is a separate group from boneMuscleWeight, which JniResult fills from
     * skeletal-muscle values.
     */
    private float muscleControl; /// 肌肉量控制
    private float muscleWeight; /// 肌肉重量
    private float muscleWeightMax; /// 标准上限
    private float muscleWeightMin; /// 标准下限

    private float proteinWeight; /// 蛋白质重量
    private float proteinWeightMax; /// 标准上限
    private float proteinWeightMin; /// 标准下限

    /**
     * Score has no bounds. sw is filled by JniResult.getBean from BL_WeightBest, the same source
     * as weightBest, so the two hold equal values after that call.
     */
    private float score;
    private float sw;
    /**
     * Resistance is an int with no bounds kept for it.
     */
    private int resistance; /// 阻抗

    /**
     * Despite the Percentage name, visceral fat and its bounds are copied without the
     * divide-by-100 used for fatPercentage, so code comparing it with fatPercentage must not treat
     * the two as on the same scale.
     */
    private float visceralFatPercentage; /// 内蔵脂肪（内脏脂肪等级）
    private float visceralFatPercentageMax; /// 标准上限
    private float visceralFatPercentageMin; /// 标准下限

    private float waterWeight; /// 水分
    private float waterWeightMax; /// 标准上限
    private float waterWeightMin; /// 标准下限

    /**
     * Weight and its Min, Max and Best come from BL_Weight, BL_WeightMin, BL_WeightMax and
     * BL_WeightBest unchanged; among these, JniResult has a setter only for BL_Weight.
     */
    private float weight; /// 体重
    private float weightMin;
    private float weightMax;
    private float weightBest;

    /**
     * Fat level and physique are int codes; physique is filled from BL_BodyType. This class
     * defines no meaning for their values.
     */
    private int fatLevel;
    private int physique;

    /**
     * Accessors below only read or assign the matching field with no checks, rounding or unit
     * conversion, so any scaling is the caller's job; they are grouped loosely rather than in
     * field order.
     */
    public float getBmiBest() {
        return bmiBest;
    }

    public void setBmiBest(float bmiBest) {
        this.bmiBest = bmiBest;
    }

    public float getFatPercentageMid() {
        return fatPercentageMid;
    }

    public void setFatPercentageMid(float fatPercentageMid) {
        this.fatPercentageMid = fatPercentageMid;
    }

    public float getFatPercentageBest() {
        return fatPercentageBest;
    }

    public void setFatPercentageBest(float fatPercentageBest) {
        this.fatPercentageBest = fatPercentageBest;
    }

    public float getFatWeightMid() {
        return fatWeightMid;
    }

    public void setFatWeightMid(float fatWeightMid) {
        this.fatWeightMid = fatWeightMid;
    }

    public float getFatWeightBest() {
        return fatWeightBest;
    }

    public void setFatWeightBest(float fatWeightBest) {
        this.fatWeightBest = fatWeightBest;
    }

    public float getWeightMin() {
        return weightMin;
    }

    public void setWeightMin(float weightMin) {
        this.weightMin = weightMin;
    }

    public float getWeightMax() {
        return weightMax;
    }

    public void setWeightMax(float weightMax) {
        this.weightMax = weightMax;
    }

    public float getWeightBest() {
        return weightBest;
    }

    public void setWeightBest(float weightBest) {
        this.weightBest = weightBest;
    }

    public float getVisceralFatPercentageMax() {
        return visceralFatPercentageMax;
    }

    public void setVisceralFatPercentageMax(float visceralFatPercentageMax) {
        this.visceralFatPercentageMax = visceralFatPercentageMax;
    }

    public float getVisceralFatPercentageMin() {
        return visceralFatPercentageMin;
    }

    public void setVisceralFatPercentageMin(float visceralFatPercentageMin) {
        this.visceralFatPercentageMin = visceralFatPercentageMin;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPhysique() {
        return physique;
    }

    public void setPhysique(int physique) {
        this.physique = physique;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBmiMax() {
        return bmiMax;
    }

    public void setBmiMax(float bmiMax) {
        this.bmiMax = bmiMax;
    }

    public float getBmiMin() {
        return bmiMin;
    }

    public void setBmiMin(float bmiMin) {
        this.bmiMin = bmiMin;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(float bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getBoneMuscleWeight() {
        return boneMuscleWeight;
    }

    public void setBoneMuscleWeight(float boneMuscleWeight) {
        this.boneMuscleWeight = boneMuscleWeight;
    }

    public float getBoneMuscleWeightMax() {
        return boneMuscleWeightMax;
    }

    public void setBoneMuscleWeightMax(float boneMuscleWeightMax) {
        this.boneMuscleWeightMax = boneMuscleWeightMax;
    }

    public float getBoneMuscleWeightMin() {
        return boneMuscleWeightMin;
    }

    public void setBoneMuscleWeightMin(float boneMuscleWeightMin) {
        this.boneMuscleWeightMin = boneMuscleWeightMin;
    }

    public float getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(float boneWeight) {
        this.boneWeight = boneWeight;
    }

    public float getBoneWeightMax() {
        return boneWeightMax;
    }

    public void setBoneWeightMax(float boneWeightMax) {
        this.boneWeightMax = boneWeightMax;
    }

    public float getBoneWeightMin() {
        return boneWeightMin;
    }

    public void setBoneWeightMin(float boneWeightMin) {
        this.boneWeightMin = boneWeightMin;
    }

    public float getFatControl() {
        return fatControl;
    }

    public void setFatControl(float fatControl) {
        this.fatControl = fatControl;
    }

    public float getFatFreeBodyWeight() {
        return fatFreeBodyWeight;
    }

    public void setFatFreeBodyWeight(float fatFreeBodyWeight) {
        this.fatFreeBodyWeight = fatFreeBodyWeight;
    }

    public float getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(float fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public float getFatPercentageMax() {
        return fatPercentageMax;
    }

    public void setFatPercentageMax(float fatPercentageMax) {
        this.fatPercentageMax = fatPercentageMax;
    }

    public float getFatPercentageMin() {
        return fatPercentageMin;
    }

    public void setFatPercentageMin(float fatPercentageMin) {
        this.fatPercentageMin = fatPercentageMin;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public float getFatWeightMax() {
        return fatWeightMax;
    }

    public void setFatWeightMax(float fatWeightMax) {
        this.fatWeightMax = fatWeightMax;
    }

    public float getFatWeightMin() {
        return fatWeightMin;
    }

    public void setFatWeightMin(float fatWeightMin) {
        this.fatWeightMin = fatWeightMin;
    }

    public float getMuscleControl() {
        return muscleControl;
    }

    public void setMuscleControl(float muscleControl) {
        this.muscleControl = muscleControl;
    }

    public float getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public float getMuscleWeightMax() {
        return muscleWeightMax;
    }

    public void setMuscleWeightMax(float muscleWeightMax) {
        this.muscleWeightMax = muscleWeightMax;
    }

    public float getMuscleWeightMin() {
        return muscleWeightMin;
    }

    public void setMuscleWeightMin(float muscleWeightMin) {
        this.muscleWeightMin = muscleWeightMin;
    }

    public float getProteinWeight() {
        return proteinWeight;
    }

    public void setProteinWeight(float proteinWeight) {
        this.proteinWeight = proteinWeight;
    }

    public float getProteinWeightMax() {
        return proteinWeightMax;
    }

    public void setProteinWeightMax(float proteinWeightMax) {
        this.proteinWeightMax = proteinWeightMax;
    }

    public float getProteinWeightMin() {
        return proteinWeightMin;
    }

    public void setProteinWeightMin(float proteinWeightMin) {
        this.proteinWeightMin = proteinWeightMin;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    /**
     * The matching setter, setFatLevel, sits near the end of the class after the weight accessors.
     */
    public int getFatLevel() {
        return fatLevel;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getSw() {
        return sw;
    }

    public void setSw(float sw) {
        this.sw = sw;
    }

    public float getVisceralFatPercentage() {
        return visceralFatPercentage;
    }

    public void setVisceralFatPercentage(float visceralFatPercentage) {
        this.visceralFatPercentage = visceralFatPercentage;
    }

    public float getWaterWeight() {
        return waterWeight;
    }

    public void setWaterWeight(float waterWeight) {
        this.waterWeight = waterWeight;
    }

    public float getWaterWeightMax() {
        return waterWeightMax;
    }

    public void setWaterWeightMax(float waterWeightMax) {
        this.waterWeightMax = waterWeightMax;
    }

    public float getWaterWeightMin() {
        return waterWeightMin;
    }

    public void setWaterWeightMin(float waterWeightMin) {
        this.waterWeightMin = waterWeightMin;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setFatLevel(int fatLevel) {
        this.fatLevel = fatLevel;
    }

    /**
     * Builds a multi-line string with each field on its own line prefixed by a comma, covering
     * every field except resistance; gender's label has a space before the equals sign, so a
     * parser of this text should not assume a uniform name=value format.
     */
    @Override
    public String toString() {
        return "EvaluationResultBean{" + '\n' +
                "age=" + age + '\n' +
                ", gender =" + gender + '\n' +
                ", height=" + height + '\n' +
                ", bmi=" + bmi + '\n' +
                ", bmiMax=" + bmiMax + '\n' +
                ", bmiMin=" + bmiMin + '\n' +
                ", bmiBest=" + bmiBest + '\n' +
                ", bmr=" + bmr + '\n' +
                ", bodyAge=" + bodyAge + '\n' +
                ", boneMuscleWeight=" + boneMuscleWeight + '\n' +
                ", boneMuscleWeightMax=" + boneMuscleWeightMax + '\n' +
                ", boneMuscleWeightMin=" + boneMuscleWeightMin + '\n' +
                ", boneWeight=" + boneWeight + '\n' +
                ", boneWeightMax=" + boneWeightMax + '\n' +
                ", boneWeightMin=" + boneWeightMin + '\n' +
                ", fatControl=" + fatControl + '\n' +
                ", fatFreeBodyWeight=" + fatFreeBodyWeight + '\n' +
                ", fatPercentage=" + fatPercentage + '\n' +
                ", fatPercentageMax=" + fatPercentageMax + '\n' +
                ", fatPercentageMin=" + fatPercentageMin + '\n' +
                ", fatPercentageMid=" + fatPercentageMid + '\n' +
                ", fatPercentageBest=" + fatPercentageBest + '\n' +
                ", fatWeight=" + fatWeight + '\n' +
                ", fatWeightMax=" + fatWeightMax + '\n' +
                ", fatWeightMin=" + fatWeightMin + '\n' +
                ", fatWeightMid=" + fatWeightMid + '\n' +
                ", fatWeightBest=" + fatWeightBest + '\n' +
                ", muscleControl=" + muscleControl + '\n' +
                ", muscleWeight=" + muscleWeight + '\n' +
                ", muscleWeightMax=" + muscleWeightMax + '\n' +
                ", muscleWeightMin=" + muscleWeightMin + '\n' +
                ", proteinWeight=" + proteinWeight + '\n' +
                ", proteinWeightMax=" + proteinWeightMax + '\n' +
                ", proteinWeightMin=" + proteinWeightMin + '\n' +
                ", score=" + score + '\n' +
                ", sw=" + sw + '\n' +
                ", visceralFatPercentage=" + visceralFatPercentage + '\n' +
                ", visceralFatPercentageMax=" + visceralFatPercentageMax + '\n' +
                ", visceralFatPercentageMin=" + visceralFatPercentageMin + '\n' +
                ", waterWeight=" + waterWeight + '\n' +
                ", waterWeightMax=" + waterWeightMax + '\n' +
                ", waterWeightMin=" + waterWeightMin + '\n' +
                ", weight=" + weight + '\n' +
                ", weightMin=" + weightMin + '\n' +
                ", weightMax=" + weightMax + '\n' +
                ", weightBest=" + weightBest + '\n' +
                ", fatLevel=" + fatLevel + '\n' +
                ", physique=" + physique + '\n' +
                '}';
    }
}
