/*
 * Declares an empty placeholder type with no fields or methods.
 */
package com.velvino.auto.home.dto;

public class FeaturedModelsItem {
}
