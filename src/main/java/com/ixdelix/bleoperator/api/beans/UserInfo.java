/*
 * Keeps a user profile as three public, mutable ints: the constructor's gender goes into sex and
 * height into stature, and toString prints one field per line.
 */
package com.ixdelix.bleoperator.api.beans;

/**
 * Basic user profile information.
 */
public class UserInfo {
    public int age;
    public int sex;
    public int stature;

    public UserInfo(int gender, int age, int height) {
        this.sex = gender;
        this.age = age;
        this.stature = height;
    }

    public String toString() {
        return "sex:" + this.sex + "\n" + "age" + this.age + "\n" + "stature" + this.stature;
    }
}
