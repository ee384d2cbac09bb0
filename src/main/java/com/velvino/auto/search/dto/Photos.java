/*
 * Declares an empty type with no fields, methods or JSON mapping.
 */
package com.velvino.auto.search.dto;

public class Photos {
}
