/*
 * Mutable holder for a dialog name and image path string, set by the constructor and replaceable
 * through setters.
 */
package com.db.carmatch.model;

public class Dialog_Model {
    /**
     * Package-private, so classes in this package can read or change it without the accessors.
     */
    String dialogname;
    String dialogimagepath;

    public Dialog_Model(String dialogname, String dialogimagepath) {
        this.dialogname = dialogname;
        this.dialogimagepath = dialogimagepath;
    }

    public String getDialogimagepath() {
        return dialogimagepath;
    }

    public void setDialogimagepath(String dialogimagepath) {
        this.dialogimagepath = dialogimagepath;
    }

    public String getDialogname() {
        return dialogname;
    }

    public void setDialogname(String dialogname) {
        this.dialogname = dialogname;
    }
}
