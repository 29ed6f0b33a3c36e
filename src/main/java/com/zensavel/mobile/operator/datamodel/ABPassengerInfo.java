/*
 * A Sugar-persisted and Serializable passenger record. It travels between screens inside Bundles
 * and is saved as a row that the confirmation and payment screens read back, replace by full name
 * and number through passengerid.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One passenger as entered on ABPassengerInfoActivity; saved rows feed the name suggestions.
 */
public class ABPassengerInfo extends SugarRecord implements Serializable {
    /**
     * Every value is a string. gender holds a code as entered and a word after the confirmation
     * screen saves it. passengerid holds a decimal number that later saves parse and increment.
     */
    private String fullname, age, gender, email, mobilenumber, passengerid;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getPassengerid() {
        return passengerid;
    }

    public void setPassengerid(String passengerid) {
        this.passengerid = passengerid;
    }
}
