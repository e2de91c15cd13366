/*
 * Mutable holder for a priority name and image path; its fields and methods match
 * KnowMyPriorities_Model one for one, though neither type extends the other.
 */
package com.db.carmatch.model;

public class Dummy_KnowMyPriorities_Model {

    String priorityname;
    String imagepath;


    public String getPriorityname() {
        return priorityname;
    }

    public void setPriorityname(String priorityname) {
        this.priorityname = priorityname;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public Dummy_KnowMyPriorities_Model(String priorityname, String imagepath){
        this.priorityname = priorityname;
        this.imagepath = imagepath;
    }
}
