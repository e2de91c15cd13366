/*
 * Mutable holder that pairs a name string and an image path string with a selection flag, all set
 * by the constructor and changeable through setters.
 */
package com.db.carmatch.model;

public class Construction_model {
    /**
     * The empty-string defaults never survive construction, because the only constructor
     * overwrites both fields, so a null argument leaves the field null.
     */
    String conName = "";
    String conImgPath = "" ;
    private boolean selected;

    public Construction_model(String conName, String conImgPath,boolean selected) {
        this.conName = conName;
        this.conImgPath = conImgPath;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public String getConImgPath() {
        return conImgPath;
    }

    public void setConImgPath(String conImgPath) {
        this.conImgPath = conImgPath;
    }
}
