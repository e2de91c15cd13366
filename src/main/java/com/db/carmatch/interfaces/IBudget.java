/*
 * Callback contract with one no-argument void method, callCtf, for implementers to supply.
 */
package com.db.carmatch.interfaces;

public interface IBudget {

    public void callCtf();

}
