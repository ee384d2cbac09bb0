/*
 * Mutable record for one photo, holding ids, a file name, an angle, an upload path and four status
 * strings, each reached through a getter and setter. The four status strings default to "0" and
 * observerId defaults to 0, while the ids, file name, path and angle start as null.
 */
package com.velvino.auto.common.dto;

public class Photo {
    /**
     * The fields are package-private, so classes in this package can set them directly without the
     * setters.
     */
    String id;
    String id_classified;
    String id_classified_photo;
    String file_name;
    /**
     * The statuses are strings, not ints, so comparisons must use equals against values such as
     * "0" or the constants below.
     */
    String status = "0";
    String display_status = "0";
    String photo_upload_to_s3 = "0";
    String photo_upload_status = "0";
    String photo_upload_path;
    /**
     * STATUS_UPLOADING and STATUS_UPLOADED are "1" and "2", distinct from the "0" default, so a
     * new Photo matches neither.
     */
    public static final String STATUS_UPLOADING = "1";
    public static final String STATUS_UPLOADED = "2";
    /**
     * UPLOADED_PATH holds the same text as the name of the photo_upload_path field.
     */
    public static final String UPLOADED_PATH = "photo_upload_path";
    int observerId = 0;
    String photo_angle;

    public String getPhoto_angle() {
        return photo_angle;
    }

    public void setPhoto_angle(String photo_angle) {
        this.photo_angle = photo_angle;
    }

    public int getObserverId() {
        return observerId;
    }

    public void setObserverId(int observerId) {
        this.observerId = observerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_classified() {
        return id_classified;
    }

    public void setId_classified(String id_classified) {
        this.id_classified = id_classified;
    }

    public String getId_classified_photo() {
        return id_classified_photo;
    }

    public void setId_classified_photo(String id_classified_photo) {
        this.id_classified_photo = id_classified_photo;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public String getPhoto_upload_to_s3() {
        return photo_upload_to_s3;
    }

    public void setPhoto_upload_to_s3(String photo_upload_to_s3) {
        this.photo_upload_to_s3 = photo_upload_to_s3;
    }

    public String getPhoto_upload_status() {
        return photo_upload_status;
    }

    public void setPhoto_upload_status(String photo_upload_status) {
        this.photo_upload_status = photo_upload_status;
    }

    public String getPhoto_upload_path() {
        return photo_upload_path;
    }

    public void setPhoto_upload_path(String photo_upload_path) {
        this.photo_upload_path = photo_upload_path;
    }

}
