/*
 * Callback contract with one no-argument void method, prenotifier, that implementers run when
 * signalled.
 */
package com.db.carmatch.interfaces;

public interface PresetNotifier {

    public void prenotifier();

}
