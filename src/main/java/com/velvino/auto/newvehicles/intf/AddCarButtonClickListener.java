/*
 * Callback that receives a chosen vehicle's image path, slot position and variant.
 */
package com.velvino.auto.newvehicles.intf;

public interface AddCarButtonClickListener {
    void onAddCarButtonClicked(String imagePath, int position, String variant);
}
