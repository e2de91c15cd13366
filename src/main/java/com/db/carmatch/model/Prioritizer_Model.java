/*
 * Mutable holder for a prioritizer name and its image path, both strings set by the constructor
 * and replaceable through setters.
 */
package com.db.carmatch.model;

public class Prioritizer_Model {

    /**
     * Package-private, so code in this package may change it directly and skip the setters.
     */
    String prioritizername;
    String prioritizerimagepath;

    public Prioritizer_Model(String prioritizername, String prioritizerimagepath){
        this.prioritizername = prioritizername;
        this.prioritizerimagepath = prioritizerimagepath;
    }

    public String getPrioritizerimagepath() {
        return prioritizerimagepath;
    }

    public void setPrioritizerimagepath(String prioritizerimagepath) {
        this.prioritizerimagepath = prioritizerimagepath;
    }

    public String getPrioritizername() {
        return prioritizername;
    }

    public void setPrioritizername(String prioritizername) {
        this.prioritizername = prioritizername;
    }
}
