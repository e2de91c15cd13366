/*
 * Mutable holder for a variant name and its price, with the price kept as a String.
 */
package com.db.carmatch.model;

public class Variant_Model {

    String varName;
    String varPrice;

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getVarPrice() {
        return varPrice;
    }

    public void setVarPrice(String varPrice) {
        this.varPrice = varPrice;
    }

    /**
     * Name comes first, then price; both are stored as given, null included.
     */
    public Variant_Model(String varName,String varPrice){
        this.varName = varName;
        this.varPrice = varPrice;
    }
}
