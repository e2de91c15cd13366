/*
 * Callback contract with one no-argument void method, notifier, that implementers run when
 * signalled.
 */
package com.db.carmatch.interfaces;

public interface BugetNotifier {

    public void notifier();

}
