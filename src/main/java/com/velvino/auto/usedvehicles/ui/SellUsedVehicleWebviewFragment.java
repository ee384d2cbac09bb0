/*
 * An empty class with no members or behaviour.
 */
package com.velvino.auto.usedvehicles.ui;

public class SellUsedVehicleWebviewFragment{


}
