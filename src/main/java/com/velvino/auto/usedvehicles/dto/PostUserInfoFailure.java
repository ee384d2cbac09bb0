/*
 * Gson model of the "error" object returned after posting user details. Each JSON key names one
 * submitted field and maps to a list of messages for it. A key the server omits leaves its list
 * null, so callers must check for null before reading; an empty JSON array gives an empty list.
 * The getters return the stored lists themselves, so changes a caller makes to them show in this
 * object.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostUserInfoFailure {

    /**
     * A list can hold more than one message for the same field, kept in the order of the JSON
     * array.
     */
    @SerializedName("name")
    private ArrayList<String> mNameFailureMsg;

    @SerializedName("email")
    private ArrayList<String> mEmailFailureMsg;

    @SerializedName("mobile")
    private ArrayList<String> mMobileNoFailureMsg;

    /**
     * "id_pincode" and "pincode" are separate keys, and each fills its own separate list.
     */
    @SerializedName("id_pincode")
    private ArrayList<String> mPinCodeIdFailureMsg;

    @SerializedName("pincode")
    private ArrayList<String> mPinCodeFailureMsg;

    /**
     * Filled from the "user_agreement" key; its name lacks the FailureMsg suffix that the other
     * fields use, but it holds the same kind of message list.
     */
    @SerializedName("user_agreement")
    private ArrayList<String> mUserAgreement;

    public ArrayList<String> getNameFailureMsg() {
        return mNameFailureMsg;
    }

    public void setNameFailureMsg(ArrayList<String> mNameFailureMsg) {
        this.mNameFailureMsg = mNameFailureMsg;
    }

    public ArrayList<String> getEmailFailureMsg() {
        return mEmailFailureMsg;
    }

    public void setEmailFailureMsg(ArrayList<String> mEmailFailureMsg) {
        this.mEmailFailureMsg = mEmailFailureMsg;
    }

    public ArrayList<String> getMobileNoFailureMsg() {
        return mMobileNoFailureMsg;
    }

    public void setMobileNoFailureMsg(ArrayList<String> mMobileNoFailureMsg) {
        this.mMobileNoFailureMsg = mMobileNoFailureMsg;
    }

    public ArrayList<String> getPinCodeIdFailureMsg() {
        return mPinCodeIdFailureMsg;
    }

    public void setPinCodeIdFailureMsg(ArrayList<String> mPinCodeIdFailureMsg) {
        this.mPinCodeIdFailureMsg = mPinCodeIdFailureMsg;
    }

    public ArrayList<String> getPinCodeFailureMsg() {
        return mPinCodeFailureMsg;
    }

    public void setPinCodeFailureMsg(ArrayList<String> mPinCodeFailureMsg) {
        this.mPinCodeFailureMsg = mPinCodeFailureMsg;
    }

    public ArrayList<String> getUserAgreement() {
        return mUserAgreement;
    }

    public void setUserAgreement(ArrayList<String> mUserAgreement) {
        this.mUserAgreement = mUserAgreement;
    }
}
