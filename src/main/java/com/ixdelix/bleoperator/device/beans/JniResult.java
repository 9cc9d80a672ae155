/*
 * Holds one evaluation's values under BL_ prefixed names and converts them into an
 * EvaluationResultBean. Only gender, age, height, resistance and BL_Weight have setters; every
 * other BL_ field has no setter in this class and starts at 0. getBean reads all fields and
 * returns a new bean, renaming each one and scaling only the fat-percentage group. Unlike
 * EvaluationResultBean, this class is not Serializable.
 */
package com.ixdelix.bleoperator.device.beans;

/**
 * jni 计算结果
 */
public class JniResult {

    private int gender;
    private int height;
    private int age;

    /**
     * These fields have no Java setters here, so any that are never assigned reach getBean as 0
     * and appear as 0 in the bean.
     */
    private float BL_BMI;
    private float BL_BMIMax;
    private float BL_BMIMin;
    private float BL_BMIBest;

    private float BL_BMR;
    private float BL_BodyAge;

    private float BL_SkeletalMuscleWeight;
    private float BL_SkeletalMuscleWeightMax;
    private float BL_SkeletalMuscleWeightMin;

    private float BL_BoneWeight;
    private float BL_BoneWeightMax;
    private float BL_BoneWeightMin;

    private float BL_FatControl; // 脂肪量控制
    private float BL_FFM;//去脂体重
    private float BL_FatWeight;
    private float BL_FatWeightMax;
    private float BL_FatWeightMin;
    private float BL_FatWeightMid;
    private float BL_FatWeightBest;

    private float BL_FatPercent;
    private float BL_FatPercentMax;
    private float BL_FatPercentMin;
    private float BL_FatPercentMid;
    private float BL_FatPercentBest;

    private float BL_MuscleWeight;
    private float BL_MuscleWeightMax;
    private float BL_MuscleWeightMin;
    
    private float BL_MuscleControl; // 肌肉量控制

    private float BL_ProteinWeight; // 蛋白质重量
    private float BL_ProteinWeightMax;
    private float BL_ProteinWeightMin;

    private float BL_Score;

    private int resistance;

    private float BL_VisceraFatPercent;

    private float BL_VisceraFatPercentMax;
    private float BL_VisceraFatPercentMin;

    private float BL_WaterWeight;
    private float BL_WaterWeightMax;
    private float BL_WaterWeightMin;

    private float BL_Weight; // 体重
    private float BL_WeightMax;
    private float BL_WeightMin;
    private float BL_WeightBest;

    private int BL_FatLevel;
    private int BL_BodyType;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }

    public float getBL_Weight() {
        return BL_Weight;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public void setBL_Weight(float BL_Weight) {
        this.BL_Weight = BL_Weight;
    }

    /**
     * Creates a fresh EvaluationResultBean on every call and copies each primitive field across;
     * later changes to this object do not affect a bean already returned, and two calls yield two
     * independent beans.
     */
    public EvaluationResultBean getBean(){
        EvaluationResultBean bean = new EvaluationResultBean();
        bean.setResistance(resistance);
        bean.setAge(age);
        bean.setGender(gender);
        bean.setHeight(height);
        
        bean.setBmi(BL_BMI);
        bean.setBmiMax(BL_BMIMax);
        bean.setBmiMin(BL_BMIMin);
        bean.setBmiBest(BL_BMIBest);
        
        // Fat percentages are the only values scaled: each is divided by 100 as a float, so
        // BL_FatPercent 23.5 becomes fatPercentage 0.235, and a Min of 10 becomes 0.1.
        bean.setFatPercentage(BL_FatPercent / 100.f);
        bean.setFatPercentageMin(BL_FatPercentMin / 100.f);
        bean.setFatPercentageMax(BL_FatPercentMax / 100.f);
        bean.setFatPercentageMid(BL_FatPercentMid / 100.f);
        bean.setFatPercentageBest(BL_FatPercentBest / 100.f);
        
        // Fat weight is copied unscaled even though it sits beside the scaled percentages.
        bean.setFatWeight(BL_FatWeight);
        bean.setFatWeightMax(BL_FatWeightMax);
        bean.setFatWeightMin(BL_FatWeightMin);
        bean.setFatWeightMid(BL_FatWeightMid);
        bean.setFatWeightBest(BL_FatWeightBest);
        
        bean.setFatFreeBodyWeight(BL_FFM);
        
        bean.setWaterWeight(BL_WaterWeight);
        bean.setWaterWeightMax(BL_WaterWeightMax);
        bean.setWaterWeightMin(BL_WaterWeightMin);
        
        bean.setMuscleWeight(BL_MuscleWeight);
        bean.setMuscleWeightMax(BL_MuscleWeightMax);
        bean.setMuscleWeightMin(BL_MuscleWeightMin);
        
        bean.setProteinWeight(BL_ProteinWeight);
        bean.setProteinWeightMax(BL_ProteinWeightMax);
        bean.setProteinWeightMin(BL_ProteinWeightMin);
        
        bean.setBoneWeight(BL_BoneWeight);
        bean.setBoneWeightMax(BL_BoneWeightMax);
        bean.setBoneWeightMin(BL_BoneWeightMin);
        
        // Visceral fat values are copied as-is, with no division by 100.
        bean.setVisceralFatPercentage(BL_VisceraFatPercent);
        bean.setVisceralFatPercentageMax(BL_VisceraFatPercentMax);
        bean.setVisceralFatPercentageMin(BL_VisceraFatPercentMin);
        // The skeletal-muscle values fill the bean's boneMuscleWeight fields, separate from the
        // BL_Bone values set just above.
        bean.setBoneMuscleWeight(BL_SkeletalMuscleWeight);
        bean.setBoneMuscleWeightMax(BL_SkeletalMuscleWeightMax);
        bean.setBoneMuscleWeightMin(BL_SkeletalMuscleWeightMin);
        
        bean.setBodyAge(BL_BodyAge);
        // sw and weightBest (set below) both receive BL_WeightBest, so they are equal in the
        // returned bean.
        bean.setSw(BL_WeightBest);
        bean.setMuscleControl(BL_MuscleControl);
        bean.setFatControl(BL_FatControl);
        bean.setScore(BL_Score);
        bean.setBmr(BL_BMR);
        
        bean.setWeight(BL_Weight);
        bean.setWeightMax(BL_WeightMax);
        bean.setWeightMin(BL_WeightMin);
        bean.setWeightBest(BL_WeightBest);
        
        bean.setFatLevel(BL_FatLevel);
        // BL_BodyType maps to physique and BL_FatLevel to fatLevel as raw int codes.
        bean.setPhysique(BL_BodyType);
        return bean;
    }
}
