package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SingleSeatString {
    public String seattype;
    public String title;


    public SingleSeatString(String seattype, String title) {
        this.seattype = seattype;
        this.title = title;
    }

    public String getSeattype() {
        return seattype;
    }

    public String getTitle() {
        return title;
    }

    public void setSeattype(String seattype) {
        this.seattype = seattype;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * This constructor leaves seattype null.
     */
    public SingleSeatString(String title) {
        this.title = title;
    }

    /**
     * Each compare call reassigns these. Afterwards they hold the split fields of the last pair
     * compared.
     */
    static List<String> firstsingleseatDetailList = new ArrayList<>();
    static List<String> secondsingleseatDetailList = new ArrayList<>();

    // Compares seat strings by their third comma-separated field (spaces ignored)
    public static Comparator<String> coloumnwiseComparator = new Comparator<String>() {


        @Override
        public int compare(String seatstring1, String seatstring2) {
            seatstring1 = seatstring1.replace(" ", "");
            seatstring2 = seatstring2.replace(" ", "");
            // Each string needs at least three comma-separated fields, or get(2) throws
            // IndexOutOfBoundsException. The third is a column number and compares as a number
            // (one that is not throws NumberFormatException), so 9 sorts before 10.
            firstsingleseatDetailList = Arrays.asList(seatstring1.split(","));
            secondsingleseatDetailList = Arrays.asList(seatstring2.split(","));
            return Integer.valueOf(firstsingleseatDetailList.get(2)).compareTo(Integer.valueOf(secondsingleseatDetailList.get(2)));
        }
    };

}
