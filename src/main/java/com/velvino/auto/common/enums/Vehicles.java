/*
 * Distinguishes two vehicle categories, cars and bikes, as enum constants.
 */
package com.velvino.auto.common.enums;

public enum Vehicles
{
    CARS,BIKES
}
