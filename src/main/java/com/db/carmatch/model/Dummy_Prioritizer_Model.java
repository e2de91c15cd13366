/*
 * Mutable holder for a title string and two child name strings, all set by the constructor and
 * each replaceable through its own setter.
 */
package com.db.carmatch.model;

public class Dummy_Prioritizer_Model {

    /**
     * Fields are package-private, so other classes in this package can bypass the accessors.
     */
    String titlename;
    String childonename;
    String childtwoname;

    public Dummy_Prioritizer_Model(String titlename, String childonename,String childtwoname){
        this.titlename = titlename;
        this.childonename = childonename;
        this.childtwoname = childtwoname;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public String getChildonename() {
        return childonename;
    }

    public void setChildonename(String childonename) {
        this.childonename = childonename;
    }

    public String getChildtwoname() {
        return childtwoname;
    }

    public void setChildtwoname(String childtwoname) {
        this.childtwoname = childtwoname;
    }
}
