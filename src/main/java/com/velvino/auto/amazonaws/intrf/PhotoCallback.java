/*
 * Callback pair for a photo outcome: success gets the path, while failure also gets the classified
 * id and row id.
 */
package com.velvino.auto.amazonaws.intrf;

public interface PhotoCallback {

    public void PhotoCallbackSuccess(String photoPath);

    public void PhotoCallbackFailure(String classified_id, String row_id, String photoPath);
}
