/*
 * Subclasses report their item type through getItemType, using CARS (0) or BIKES (1).
 */
package com.velvino.auto.newvehicles.dto;

public abstract class Vehicle {

    public abstract int getItemType();

    public static final int CARS = 0;
    public static final int BIKES = 1;

}
