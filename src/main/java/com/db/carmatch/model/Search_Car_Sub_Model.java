/*
 * Mutable record for one car in a search result: seven scalar strings (id, name, price text, fuel,
 * image path, variant, rank) plus five string lists for specs, features, display blocks, prices
 * and cities. The constructor takes all twelve values by position and stores each list reference
 * as given, without copying, so later changes a caller makes to those lists show through the
 * getters, and the getters return the same list objects. Null lists are accepted and stay null.
 */
package com.db.carmatch.model;

import java.util.ArrayList;

public class Search_Car_Sub_Model {

    String ProductId;
    String name;
    String rupees;
    String fuel;
    String imgpath;
    String varient;
    String rank;
    ArrayList<String> specarray;
    ArrayList<String> featurearray;
    ArrayList<String> displayblockarray;
    /**
     * Nothing here keeps the lengths of these lists in step with one another.
     */
    ArrayList<String> srpricearray;
    ArrayList<String> srcityarray;

    /**
     * Seven Strings come first, then five lists; arguments are matched only by position, so two
     * same-typed values in the wrong slots still compile.
     */
    public Search_Car_Sub_Model(String ProductId,String name,String rupees,String fuel,String imgpath,String varient,String rank,ArrayList<String> specarray,ArrayList<String> featurearray,ArrayList<String> displayblockarray,ArrayList<String> srpricearray,ArrayList<String> srcityarray){

        this.ProductId=ProductId;
        this.name=name;
        this.rupees=rupees;
        this.fuel=fuel;
        this.imgpath=imgpath;
        this.varient=varient;
        this.rank=rank;
        this.specarray=specarray;
        this.featurearray=featurearray;
        this.displayblockarray=displayblockarray;
        this.srpricearray=srpricearray;
        this.srcityarray=srcityarray;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRupees() {
        return rupees;
    }

    public void setRupees(String rupees) {
        this.rupees = rupees;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getVarient() {
        return varient;
    }

    public void setVarient(String varient) {
        this.varient = varient;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public ArrayList<String> getSpecarray() {
        return specarray;
    }

    /**
     * Replaces the stored list reference; the previous list object is left untouched.
     */
    public void setSpecarray(ArrayList<String> specarray) {
        this.specarray = specarray;
    }

    public ArrayList<String> getFeaturearray() {
        return featurearray;
    }

    public void setFeaturearray(ArrayList<String> featurearray) {
        this.featurearray = featurearray;
    }

    public ArrayList<String> getDisplayblockarray() {
        return displayblockarray;
    }

    public void setDisplayblockarray(ArrayList<String> displayblockarray) {
        this.displayblockarray = displayblockarray;
    }

    public ArrayList<String> getSrpricearray() {
        return srpricearray;
    }

    public void setSrpricearray(ArrayList<String> srpricearray) {
        this.srpricearray = srpricearray;
    }

    public ArrayList<String> getSrcityarray() {
        return srcityarray;
    }

    public void setSrcityarray(ArrayList<String> srcityarray) {
        this.srcityarray = srcityarray;
    }
}
