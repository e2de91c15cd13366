/*
 * Mutable holder pairing a fuel label with a fuel id, both kept as strings.
 */
package com.db.carmatch.model;

public class Fuel_Model {
    String fuel,fuelid;

    /**
     * Argument order is label first, then id; both are stored as given.
     */
    public Fuel_Model(String fuel, String fuelid) {
        this.fuel = fuel;
        this.fuelid = fuelid;
    }

    public String getFuelid() {
        return fuelid;
    }

    public void setFuelid(String fuelid) {
        this.fuelid = fuelid;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }
}
