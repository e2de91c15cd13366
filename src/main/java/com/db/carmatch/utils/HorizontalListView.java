package com.db.carmatch.utils;

/**
 * Only the type of two unused fields (View_Car, View_Car_Other_Variants); nothing creates it.
 */
public class HorizontalListView {
}
