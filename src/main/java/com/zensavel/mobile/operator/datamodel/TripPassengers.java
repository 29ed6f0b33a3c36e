/*
 * Stores one passenger on a trip as a Sugar ORM record, so instances map to rows of a table and
 * the fields to its columns. A passenger is tied to its booking only through the ticket string,
 * which the four-argument constructor leaves null; call setTicket before saving if that link is
 * needed.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class TripPassengers extends SugarRecord implements Serializable {


    private String ticket;
    private String Passenger_Name;
    private String Seat_Num;
    private String GENDER_TYPE;
    private String Age;

    /**
     * Sugar ORM needs a no-argument constructor to create instances when it loads rows.
     */
    public TripPassengers() {

    }

    public String getAge(){
        return Age;
    }

    public String getGENDER_TYPE() {
        return GENDER_TYPE;
    }

    public String getPassenger_Name(){
        return Passenger_Name;
    }

    public String getSeat_Num(){
        return Seat_Num;
    }

    public String getTicket(){
        return ticket;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public void setGENDER_TYPE(String GENDER_TYPE) {
        this.GENDER_TYPE = GENDER_TYPE;
    }

    public void setPassenger_Name(String passenger_Name) {
        this.Passenger_Name = passenger_Name;
    }

    public void setSeat_Num(String seat_Num) {
        this.Seat_Num = seat_Num;
    }

    public void setTicket(String ticket){
        this.ticket = ticket;
    }

    public TripPassengers(String passenger_Name, String seat_Num, String GENDER_TYPE, String age) {

        this.Passenger_Name = passenger_Name;
        this.Seat_Num = seat_Num;
        this.GENDER_TYPE = GENDER_TYPE;
        this.Age = age;
    }

}
