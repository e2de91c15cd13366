/*
 * Mutable holder for one preset search entry: an id, a name and an image path, all strings set by
 * the constructor in that order.
 */
package com.db.carmatch.model;

public class PreSetSearch_Model {

    /**
     * Package-private fields; the constructor stores each argument as given, null included, with
     * no checks.
     */
    String presetid,presetname,presetimagepath;

    public PreSetSearch_Model(String presetid, String presetname,String presetimagepath) {
        this.presetid = presetid;
        this.presetname = presetname;
        this.presetimagepath = presetimagepath;
    }

    public String getPresetimagepath() {
        return presetimagepath;
    }

    public void setPresetimagepath(String presetimagepath) {
        this.presetimagepath = presetimagepath;
    }

    public String getPresetid() {
        return presetid;
    }

    public void setPresetid(String presetid) {
        this.presetid = presetid;
    }

    public String getPresetname() {
        return presetname;
    }

    public void setPresetname(String presetname) {
        this.presetname = presetname;
    }
}
