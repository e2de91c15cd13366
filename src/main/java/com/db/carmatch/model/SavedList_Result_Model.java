/*
 * Mutable record of one saved result: product id, name, price text, fuel, image path, variant and
 * rank, each held as a String rather than a number, so any parsing or ordering by rank or price is
 * left to callers.
 */
package com.db.carmatch.model;

public class SavedList_Result_Model {

    /**
     * The setter assigns this capitalised field without this, which works because its parameter is
     * spelled productId and so does not shadow it.
     */
    String ProductId;
            String name;
    String rupees;
    String fuel;
    String imgpath;
    String varient;
    String rank;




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

    /**
     * Arguments are stored positionally in declared field order; since all seven are Strings,
     * swapping two still compiles.
     */
    public SavedList_Result_Model(String ProductId,String name,String rupees,String fuel,String imgpath,String varient,String rank){
  this.ProductId=ProductId;
  this.name=name;
  this.rupees=rupees;
  this.fuel=fuel;
  this.imgpath=imgpath;
this.varient=varient;
this.rank=rank;
    }


}
