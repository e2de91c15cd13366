/*
 * Callback contract with one no-argument void method, readNotifier, that implementers run when
 * signalled.
 */
package com.db.carmatch.interfaces;

public interface ReadMindnotifier {

    public void readNotifier();

}
