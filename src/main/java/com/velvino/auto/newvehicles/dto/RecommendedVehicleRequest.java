/*
 * Declares an empty class with no fields or methods.
 */
package com.velvino.auto.newvehicles.dto;

public class RecommendedVehicleRequest {
}
