/*
 * Empty placeholder class with no members and no behaviour.
 */
package com.db.carmatch.fragment;

public class DividerItemDecoration {
}
