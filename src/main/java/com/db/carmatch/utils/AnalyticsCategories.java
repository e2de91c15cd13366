package com.db.carmatch.utils;

/**
 * The Mixpanel project token. The real token is the owner's secret and is not in this code:
 * this is a plain placeholder, to be replaced by the owner's token.
 */
public class AnalyticsCategories {

    public static final String MixPanelProjectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
}
