/*
 * Holds the computed results of one measurement as CalculateRes8ItemBean items, one per field.
 * These cover whole-body figures, the four control and target values, and per-limb and trunk
 * groups with the suffixes MW, FP and MP. getArrayList gathers all 36 items into a list in a fixed
 * order, so consumers can read the result by index instead of by getter. Each field is set through
 * its own setter and read back unchanged; nothing here computes or checks the values.
 */
package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every field starts null and is filled only through setters, so any field left unset comes back
 * null from its getter and leaves a null slot in getArrayList. Because the class is Serializable,
 * each non-null item must also be serializable for the whole object to be written.
 */
public class CalculateRes8InfoBean implements Serializable {
    /**
     * The capitalised names BMI, BMR and FFM carry through to their accessors, for example getBMI,
     * setBMR and getFFM.
     */
    private CalculateRes8ItemBean BMI; //体重指数
    private CalculateRes8ItemBean weight; //体重数值
    private CalculateRes8ItemBean fatPercent; //脂肪百分比
    private CalculateRes8ItemBean fatWeight; //脂肪重量
    private CalculateRes8ItemBean proteinWeight;//蛋白质
    private CalculateRes8ItemBean boneWeight; //骨重量
    private CalculateRes8ItemBean mineralWeight; //矿物质重量
    private CalculateRes8ItemBean boneExtraMineralWeight; //骨外矿物质重量
    private CalculateRes8ItemBean waterWeight; //水分重量
    private CalculateRes8ItemBean muscleWeight; //肌肉重量
    private CalculateRes8ItemBean skeletalMuscleWeight; //骨骼肌重量
    private CalculateRes8ItemBean visceraFatPercent; //内脏脂肪
    private CalculateRes8ItemBean bodyAge; //身体年龄
    private CalculateRes8ItemBean score; //得分
    private CalculateRes8ItemBean BMR; //基础代谢率
    private CalculateRes8ItemBean bodyType; //身体类型
    private CalculateRes8ItemBean fatLevel; //脂肪等级

    /**
     * Sits at index 17 of getArrayList, after fatLevel and before fatControl.
     */
    private CalculateRes8ItemBean FFM; //去脂体重

    //以下为减轻体重需要计算的数据
    private CalculateRes8ItemBean fatControl;
    /**
     * Together with fatControl above, these four take list indexes 18 to 21 in the order
     * fatControl, muscleControl, weightControl, weightTarget.
     */
    private CalculateRes8ItemBean muscleControl;
    private CalculateRes8ItemBean weightControl;
    private CalculateRes8ItemBean weightTarget;

    /**
     * Five MW items at list indexes 22 to 26, in the order right arm, left arm, right leg, left
     * leg, then trunk.
     */
    private CalculateRes8ItemBean rightArmMW;
    private CalculateRes8ItemBean leftArmMW;
    private CalculateRes8ItemBean rightLegMW;
    private CalculateRes8ItemBean leftLegMW;
    private CalculateRes8ItemBean trunkMW;

    /**
     * FP items follow the same limb order as MW and take list indexes 27 to 31.
     */
    private CalculateRes8ItemBean rightArmFP;
    private CalculateRes8ItemBean leftArmFP;
    private CalculateRes8ItemBean rightLegFP;
    private CalculateRes8ItemBean leftLegFP;
    private CalculateRes8ItemBean trunkFP;

    /**
     * Only four MP items exist and there is no trunk entry, so this group ends the list at indexes
     * 32 to 35 and the list holds 36 items, not 37.
     */
    private CalculateRes8ItemBean rightArmMP;
    private CalculateRes8ItemBean leftArmMP;
    private CalculateRes8ItemBean rightLegMP;
    private CalculateRes8ItemBean leftLegMP;

    /**
     * Returns a new resizable ArrayList on every call, so callers may add or remove entries
     * without touching this bean. The size is always 36, and null fields stay in place as null
     * entries so that each index remains stable.
     */
    public List<CalculateRes8ItemBean> getArrayList() {
        // The order here defines every index that consumers rely on: BMI is 0, weight is 1,
        // fatPercent is 2, and so on down to leftLegMP at 35. A new field must be added here as
        // well or the list will not include it, and inserting one in the middle shifts every later
        // index.
        CalculateRes8ItemBean[] beans = {BMI, weight, fatPercent, fatWeight, proteinWeight, boneWeight, mineralWeight,
                boneExtraMineralWeight, waterWeight, muscleWeight, skeletalMuscleWeight, visceraFatPercent,
                bodyAge, score, BMR, bodyType, fatLevel, FFM,
                fatControl, muscleControl, weightControl, weightTarget,
                rightArmMW, leftArmMW, rightLegMW, leftLegMW, trunkMW,
                rightArmFP, leftArmFP, rightLegFP, leftLegFP, trunkFP,
                rightArmMP, leftArmMP, rightLegMP, leftLegMP,
        };
        // Arrays.asList alone would give a fixed-size view, where add or remove throws
        // UnsupportedOperationException; copying it into an ArrayList removes that limit.
        return new ArrayList<>(Arrays.asList(beans));
    }

    /**
     * The accessors below only read or replace the field reference. Replacing a field changes what
     * later calls to getArrayList return, but lists already returned keep the old item.
     */
    public CalculateRes8ItemBean getBMI() {
        return BMI;
    }

    public void setBMI(CalculateRes8ItemBean BMI) {
        this.BMI = BMI;
    }

    public CalculateRes8ItemBean getWeight() {
        return weight;
    }

    /**
     * This setter takes a CalculateRes8ItemBean, unlike Bl8OriginBean.setWeight, which takes a raw
     * float; the two values are kept separately.
     */
    public void setWeight(CalculateRes8ItemBean weight) {
        this.weight = weight;
    }

    public CalculateRes8ItemBean getFatPercent() {
        return fatPercent;
    }

    public void setFatPercent(CalculateRes8ItemBean fatPercent) {
        this.fatPercent = fatPercent;
    }

    public CalculateRes8ItemBean getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(CalculateRes8ItemBean fatWeight) {
        this.fatWeight = fatWeight;
    }

    public CalculateRes8ItemBean getProteinWeight() {
        return proteinWeight;
    }

    public void setProteinWeight(CalculateRes8ItemBean proteinWeight) {
        this.proteinWeight = proteinWeight;
    }

    public CalculateRes8ItemBean getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(CalculateRes8ItemBean boneWeight) {
        this.boneWeight = boneWeight;
    }

    public CalculateRes8ItemBean getMineralWeight() {
        return mineralWeight;
    }

    public void setMineralWeight(CalculateRes8ItemBean mineralWeight) {
        this.mineralWeight = mineralWeight;
    }

    public CalculateRes8ItemBean getBoneExtraMineralWeight() {
        return boneExtraMineralWeight;
    }

    public void setBoneExtraMineralWeight(CalculateRes8ItemBean boneExtraMineralWeight) {
        this.boneExtraMineralWeight = boneExtraMineralWeight;
    }

    public CalculateRes8ItemBean getWaterWeight() {
        return waterWeight;
    }

    public void setWaterWeight(CalculateRes8ItemBean waterWeight) {
        this.waterWeight = waterWeight;
    }

    public CalculateRes8ItemBean getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(CalculateRes8ItemBean muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public CalculateRes8ItemBean getSkeletalMuscleWeight() {
        return skeletalMuscleWeight;
    }

    public void setSkeletalMuscleWeight(CalculateRes8ItemBean skeletalMuscleWeight) {
        this.skeletalMuscleWeight = skeletalMuscleWeight;
    }

    public CalculateRes8ItemBean getVisceraFatPercent() {
        return visceraFatPercent;
    }

    public void setVisceraFatPercent(CalculateRes8ItemBean visceraFatPercent) {
        this.visceraFatPercent = visceraFatPercent;
    }

    public CalculateRes8ItemBean getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(CalculateRes8ItemBean bodyAge) {
        this.bodyAge = bodyAge;
    }

    public CalculateRes8ItemBean getScore() {
        return score;
    }

    public void setScore(CalculateRes8ItemBean score) {
        this.score = score;
    }

    public CalculateRes8ItemBean getBMR() {
        return BMR;
    }

    public void setBMR(CalculateRes8ItemBean BMR) {
        this.BMR = BMR;
    }

    public CalculateRes8ItemBean getBodyType() {
        return bodyType;
    }

    public void setBodyType(CalculateRes8ItemBean bodyType) {
        this.bodyType = bodyType;
    }

    public CalculateRes8ItemBean getFatLevel() {
        return fatLevel;
    }

    public void setFatLevel(CalculateRes8ItemBean fatLevel) {
        this.fatLevel = fatLevel;
    }

    public CalculateRes8ItemBean getFFM() {
        return FFM;
    }

    public void setFFM(CalculateRes8ItemBean FFM) {
        this.FFM = FFM;
    }

    public CalculateRes8ItemBean getFatControl() {
        return fatControl;
    }

    public void setFatControl(CalculateRes8ItemBean fatControl) {
        this.fatControl = fatControl;
    }

    public CalculateRes8ItemBean getMuscleControl() {
        return muscleControl;
    }

    public void setMuscleControl(CalculateRes8ItemBean muscleControl) {
        this.muscleControl = muscleControl;
    }

    public CalculateRes8ItemBean getWeightControl() {
        return weightControl;
    }

    public void setWeightControl(CalculateRes8ItemBean weightControl) {
        this.weightControl = weightControl;
    }

    public CalculateRes8ItemBean getWeightTarget() {
        return weightTarget;
    }

    public void setWeightTarget(CalculateRes8ItemBean weightTarget) {
        this.weightTarget = weightTarget;
    }

    public CalculateRes8ItemBean getRightArmMW() {
        return rightArmMW;
    }

    public void setRightArmMW(CalculateRes8ItemBean rightArmMW) {
        this.rightArmMW = rightArmMW;
    }

    public CalculateRes8ItemBean getLeftArmMW() {
        return leftArmMW;
    }

    public void setLeftArmMW(CalculateRes8ItemBean leftArmMW) {
        this.leftArmMW = leftArmMW;
    }

    public CalculateRes8ItemBean getRightLegMW() {
        return rightLegMW;
    }

    public void setRightLegMW(CalculateRes8ItemBean rightLegMW) {
        this.rightLegMW = rightLegMW;
    }

    public CalculateRes8ItemBean getLeftLegMW() {
        return leftLegMW;
    }

    public void setLeftLegMW(CalculateRes8ItemBean leftLegMW) {
        this.leftLegMW = leftLegMW;
    }

    public CalculateRes8ItemBean getTrunkMW() {
        return trunkMW;
    }

    public void setTrunkMW(CalculateRes8ItemBean trunkMW) {
        this.trunkMW = trunkMW;
    }

    public CalculateRes8ItemBean getRightArmFP() {
        return rightArmFP;
    }

    public void setRightArmFP(CalculateRes8ItemBean rightArmFP) {
        this.rightArmFP = rightArmFP;
    }

    public CalculateRes8ItemBean getLeftArmFP() {
        return leftArmFP;
    }

    public void setLeftArmFP(CalculateRes8ItemBean leftArmFP) {
        this.leftArmFP = leftArmFP;
    }

    public CalculateRes8ItemBean getRightLegFP() {
        return rightLegFP;
    }

    public void setRightLegFP(CalculateRes8ItemBean rightLegFP) {
        this.rightLegFP = rightLegFP;
    }

    public CalculateRes8ItemBean getLeftLegFP() {
        return leftLegFP;
    }

    public void setLeftLegFP(CalculateRes8ItemBean leftLegFP) {
        this.leftLegFP = leftLegFP;
    }

    public CalculateRes8ItemBean getTrunkFP() {
        return trunkFP;
    }

    public void setTrunkFP(CalculateRes8ItemBean trunkFP) {
        this.trunkFP = trunkFP;
    }

    /**
     * There is no trunk MP accessor because no such field exists, so code must not expect a fifth
     * MP value.
     */
    public CalculateRes8ItemBean getRightArmMP() {
        return rightArmMP;
    }

    public void setRightArmMP(CalculateRes8ItemBean rightArmMP) {
        this.rightArmMP = rightArmMP;
    }

    public CalculateRes8ItemBean getLeftArmMP() {
        return leftArmMP;
    }

    public void setLeftArmMP(CalculateRes8ItemBean leftArmMP) {
        this.leftArmMP = leftArmMP;
    }

    public CalculateRes8ItemBean getRightLegMP() {
        return rightLegMP;
    }

    public void setRightLegMP(CalculateRes8ItemBean rightLegMP) {
        this.rightLegMP = rightLegMP;
    }

    public CalculateRes8ItemBean getLeftLegMP() {
        return leftLegMP;
    }

    public void setLeftLegMP(CalculateRes8ItemBean leftLegMP) {
        this.leftLegMP = leftLegMP;
    }
}
