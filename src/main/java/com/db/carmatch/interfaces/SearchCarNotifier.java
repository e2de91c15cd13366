/*
 * Callback contract with one no-argument void method, carnotifier, that implementers run when
 * signalled.
 */
package com.db.carmatch.interfaces;

public interface SearchCarNotifier {

    public void carnotifier();

}
