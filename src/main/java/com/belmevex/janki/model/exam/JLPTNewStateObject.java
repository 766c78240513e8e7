/*
 * Holds one saved exam state: three listQuestion strings, three detail strings and three kquaTab
 * strings, each set numbered 1 to 3, plus a time, a point total and a passed flag. The constructor
 * sets every value at once, and setters can change them one at a time. Nothing links the three
 * numbered sets to each other, so keeping them aligned is up to the caller.
 */
package com.belmevex.janki.model.exam;

public class JLPTNewStateObject {
    /**
     * Fields are named with underscores (listQuestion_1) while their accessors drop them
     * (getListQuestion1).
     */
    private String listQuestion_1;
    private String listQuestion_2;
    private String listQuestion_3;
    /**
     * Stored as a double, unlike point, which is an int.
     */
    private double time;
    private int point;
    private boolean passed;
    private String detail_1;
    private String detail_2;
    private String detail_3;
    /**
     * The kquaTab strings, like the detail and listQuestion strings, are neither parsed nor
     * checked here.
     */
    private String kquaTab1;
    private String kquaTab2;
    private String kquaTab3;

    /**
     * Parameter order is lists 1-3, time, point, passed, details 1-3, kquaTab 1-3. Nine of the
     * twelve parameters are Strings, so swapping two of them still compiles and silently stores
     * values in the wrong fields.
     */
    public JLPTNewStateObject(String listQuestion_1, String listQuestion_2, String listQuestion_3,
                              double time, int point, boolean passed, String detail_1,
                              String detail_2, String detail_3, String kquaTab1, String kquaTab2,
                              String kquaTab3) {
        this.listQuestion_1 = listQuestion_1;
        this.listQuestion_2 = listQuestion_2;
        this.listQuestion_3 = listQuestion_3;
        this.time = time;
        this.point = point;
        this.passed = passed;
        this.detail_1 = detail_1;
        this.detail_2 = detail_2;
        this.detail_3 = detail_3;
        this.kquaTab1 = kquaTab1;
        this.kquaTab2 = kquaTab2;
        this.kquaTab3 = kquaTab3;
    }

    public String getDetail1() {
        return detail_1;
    }

    public String getDetail2() {
        return detail_2;
    }

    public String getDetail3() {
        return detail_3;
    }

    public String getKquaTab1() {
        return kquaTab1;
    }

    public String getKquaTab2() {
        return kquaTab2;
    }

    public String getKquaTab3() {
        return kquaTab3;
    }

    public String getListQuestion1() {
        return listQuestion_1;
    }

    public String getListQuestion2() {
        return listQuestion_2;
    }

    public String getListQuestion3() {
        return listQuestion_3;
    }

    public boolean getPassed() {
        return passed;
    }

    public int getPoint() {
        return point;
    }

    public double getTime() {
        return time;
    }

    public void setDetail1(String detail1) {
        this.detail_1 = detail1;
    }

    public void setDetail2(String detail2) {
        this.detail_2 = detail2;
    }

    public void setDetail3(String detail3) {
        this.detail_3 = detail3;
    }

    public void setKquaTab1(String kquaTab1) {
        this.kquaTab1 = kquaTab1;
    }

    public void setKquaTab2(String kquaTab2) {
        this.kquaTab2 = kquaTab2;
    }

    public void setKquaTab3(String kquaTab3) {
        this.kquaTab3 = kquaTab3;
    }

    public void setListQuestion1(String listQuestion1) {
        this.listQuestion_1 = listQuestion1;
    }

    public void setListQuestion2(String listQuestion2) {
        this.listQuestion_2 = listQuestion2;
    }

    public void setListQuestion3(String listQuestion3) {
        this.listQuestion_3 = listQuestion3;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
