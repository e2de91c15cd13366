/*
 * Callback contract with one no-argument void method, insideNotifier, that implementers run when
 * signalled.
 */
package com.db.carmatch.interfaces;

public interface ReadmyMindInsideNotifier {

    public void insideNotifier();

}
