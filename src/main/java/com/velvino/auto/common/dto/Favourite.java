/*
 * Data holder for a favourite vehicle. It extends Vehicle and adds its own id, name, type, image
 * and detail URLs, price, three detail column strings and a favourite type, each read and written
 * through a plain getter and setter. Every field starts as null until set, and getItemType always
 * reports 0.
 */
package com.velvino.auto.common.dto;

import com.velvino.auto.newvehicles.dto.Vehicle;

public class Favourite extends Vehicle {

    private String favouriteVehicleType;
    private String vehicleID;
    private String vehicleName;
    /**
     * vehicalType and favouriteVehicleType are separate fields, each with its own accessor pair;
     * setting one leaves the other unchanged.
     */
    private String vehicalType;
    private String vehicalImageUrl;
    private String vehicalDetailUrl;

    /**
     * Price and the three column values are kept as strings, so any formatting is up to the caller
     * that sets them.
     */
    private String vehiclePrice;
    private String vehicalDetailCol1;
    private String vehicalDetailCol2;
    private String vehicalDetailCol3;

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicalType() {
        return vehicalType;
    }

    public String getVehicalImageUrl() {
        return vehicalImageUrl;
    }

    public String getVehicalDetailUrl() {
        return vehicalDetailUrl;
    }


    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicalType(String vehicalType) {
        this.vehicalType = vehicalType;
    }

    public void setVehicalImageUrl(String vehicalImageUrl) {
        this.vehicalImageUrl = vehicalImageUrl;
    }

    public void setVehicalDetailUrl(String vehicalDetailUrl) {
        this.vehicalDetailUrl = vehicalDetailUrl;
    }

    public String getFavouriteVehicleType() {
        return favouriteVehicleType;
    }

    public void setFavouriteVehicleType(String favouriteVehicleType) {
        this.favouriteVehicleType = favouriteVehicleType;
    }

    public String getVehicalDetailCol1() {
        return vehicalDetailCol1;
    }

    public void setVehicalDetailCol1(String vehicalDetailCol1) {
        this.vehicalDetailCol1 = vehicalDetailCol1;
    }

    public String getVehicalDetailCol2() {
        return vehicalDetailCol2;
    }

    public void setVehicalDetailCol2(String vehicalDetailCol2) {
        this.vehicalDetailCol2 = vehicalDetailCol2;
    }

    public String getVehicalDetailCol3() {
        return vehicalDetailCol3;
    }

    public void setVehicalDetailCol3(String vehicalDetailCol3) {
        this.vehicalDetailCol3 = vehicalDetailCol3;
    }

    public String getVehiclePrice() {
        return vehiclePrice;
    }

    public void setVehiclePrice(String vehiclePrice) {
        this.vehiclePrice = vehiclePrice;
    }

    /**
     * Overrides Vehicle.getItemType with a constant 0, independent of favouriteVehicleType or any
     * other field.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
