/*
 * Immutable pair of two strings, a text and a statement, fixed at construction and read back only
 * through getters.
 */
package com.db.carmatch.model;

public class CustomData {

    private String mText;
    private String statement;

    public CustomData(String text, String stext) {
        mText = text;
        statement = stext;
       }

    public String getText() {
        return mText;
    }
    public String getSText() {
        return statement;
    }

}
