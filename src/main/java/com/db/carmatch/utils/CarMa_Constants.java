package com.db.carmatch.utils;

public class CarMa_Constants {

    // Indexes of the options chosen in the lists and dialogs, shared between the screens.
    public static int selectedBudget, selectedFuel, selectedTrans, selectedtd, selectedChangeBudget;

    // The server address the code names.
    public static final String SERVER = "https://203.0.113.10/carmatch/";

    /**
     * Returns the address with the SERVER prefix replaced by the system property
     * "carmatch.server" (default SERVER), read on every call. Other addresses are returned as given.
     */
    public static String url(String address) {
        if (address == null || !address.startsWith(SERVER)) {
            return address;
        }
        return System.getProperty("carmatch.server", SERVER) + address.substring(SERVER.length());
    }
}
