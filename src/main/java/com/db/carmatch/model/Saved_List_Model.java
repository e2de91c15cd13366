/*
 * Mutable record of one saved search: a product collection string, search title, search id,
 * creation date and image path, all plain strings set by the constructor.
 */
package com.db.carmatch.model;

public class Saved_List_Model {

    String ProductCollection;
    String SearchTitle;
    String SearchId;
    /**
     * The date is kept as a String, so no parsing or format check happens here.
     */
    String CreatedDate;
    String imgpath;

    public Saved_List_Model(String ProductCollection,String SearchTitle,String SearchId,String CreatedDate,String imgpath){
    this.ProductCollection=ProductCollection;
    this.SearchTitle=SearchTitle;
    this.SearchId=SearchId;
    this.CreatedDate=CreatedDate;
    this.imgpath=imgpath;
    }

    public String getProductCollection() {
        return ProductCollection;
    }

    /**
     * Writes the capitalised field without this, which works because the lower-case parameter name
     * differs from it.
     */
    public void setProductCollection(String productCollection) {
        ProductCollection = productCollection;
    }

    public String getSearchTitle() {
        return SearchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        SearchTitle = searchTitle;
    }

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
