/*
 * Holds one passenger's age, first name, last name and gender, set through setters after the
 * implicit no-argument constructor. Every field is a String, so nothing checks that the age is
 * numeric; being Serializable lets an instance be written out together with its field values.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class PassengerRequestModel implements Serializable {
    private String adultage;

    private String adultname;

    private String gender;

    private String lastname;


    public String getAdultage() {
        return adultage;
    }

    public String getAdultname() {
        return adultname;
    }

    public String getGender() {
        return gender;
    }

    public String getLastname() {
        return lastname;
    }

    public void setAdultage(String adultage) {
        this.adultage = adultage;
    }

    public void setAdultname(String adultname) {
        this.adultname = adultname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
