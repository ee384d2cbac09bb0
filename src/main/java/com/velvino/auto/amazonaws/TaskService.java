/*
 * Uploads locally stored car photos to S3 from GCM-scheduled tasks and records each finished
 * upload in the local database. A periodic task loads every photo row and passes each one to
 * uploadCarImageToAws, while a one-off task passes a single photo's fields taken from its extras.
 * For each photo, a status query runs first, and UploadPhoto starts a transfer only if the row is
 * not already marked "2". When a transfer completes, the row is rewritten with status "2" and its
 * S3 location, and a broadcast tells the UI whether the photo succeeded or failed. The
 * TransferUtility and the latest query result live in static fields shared by all calls.
 */
package com.velvino.auto.amazonaws;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.db.UpdateQuery;
import com.velvino.auto.usedvehicles.ui.SellCarOtherInformationFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class TaskService extends GcmTaskService {

    /**
     * onRunTask compares these tag values against the "type" extra to choose the periodic or the
     * one-off path.
     */
    public static final String PERIODIC_TASK = "Periodic Task";
    public static final long PERIODIC_TASK_INTERVAL = 5L;

    public static final String ONEOFF_TASK = "Oneoff Task";
    public static final long ONEOFF_TASK_LOWER_INTERVAL = 0L;
    public static final long ONEOFF_TASK_UPPER_INTERVAL = 10L;

    private static final String TAG = "TaskService";

    /**
     * Shared by every callback: the all-photos query and each per-photo status query store their
     * result here, so it holds whichever query finished last.
     */
    static List<Photo> photoList = null;
    /**
     * Created lazily from the first context that reaches an upload with a non-empty path, then
     * reused by every later upload in this process.
     */
    private static TransferUtility transferUtility;

    /**
     * Returns RESULT_SUCCESS in every case, whether or not an upload started; the uploads
     * themselves finish later on callbacks.
     */
    @Override
    public int onRunTask(TaskParams taskParams) {
        try {
            Bundle bundle = taskParams.getExtras();
            // Any "type" value other than the two constants does no work, and the task still
            // reports success.
            switch (bundle.getString("type")) {
                case PERIODIC_TASK:
                    Log.i(TAG, "Periodic Task Starting");
                    uploadCarImages();
                    break;
                case ONEOFF_TASK:
                    // These extras carry the same fields the periodic path reads from a Photo row;
                    // "_id" is the row id used for the status query and for the final update.
                    String id_classified = bundle.getString("id_classified");
                    String photo_upload_path = bundle.getString("photo_upload_path");
                    String photo_upload_to_s3 = bundle.getString("photo_upload_to_s3");
                    String row_id = bundle.getString("_id");
                    String photo_angle = bundle.getString("photo_angle");
                    uploadCarImageToAws(getApplicationContext(), id_classified,row_id,photo_upload_path,photo_upload_to_s3, photo_angle);
                    break;
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return GcmNetworkManager.RESULT_SUCCESS;
    }


    /**
     * Runs an asynchronous query for all photo rows. The real work happens in the callback, which
     * calls uploadCarImageToAws once per row. A FileNotFoundException for one row is caught, so
     * the loop continues with the next row.
     */
    private void uploadCarImages() throws FileNotFoundException{
        final Context context = getApplicationContext();
        if(context != null){
            SelectQuery selectQuery = QueryProvider.getAllPhotoQuery(new IDataBaseResultNotifier() {
                @Override
                public <T> void OnDataBaseDataUpdated(T data) {
                    photoList = (List<Photo>) data;
                    if(photoList != null && photoList.size()>0){
                        Utility.debug(TAG, " uploadCarImages photoList "+photoList.size());
                        for (int count = 0;count<photoList.size(); count++){
                            try {
                                Photo photo = photoList.get(count);
                                uploadCarImageToAws(context, photo.getId_classified(), photo.getId(), photo.getPhoto_upload_path(), photo.getPhoto_upload_to_s3(), photo.getPhoto_angle());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            QueryExecutor executor = new QueryExecutor(context, selectQuery);
            executor.execute();
        }
    }

    /**
     * Does nothing when uploadFilePath is null or empty. Otherwise it looks up the stored status
     * for this classified id and row id and passes the result to UploadPhoto. A null result starts
     * no upload.
     */
    public static void uploadCarImageToAws(final Context context, final String id_classified,final String row_id,final String uploadFilePath,final String bucketPath, final String photo_angle) throws FileNotFoundException {

        if(!TextUtils.isEmpty(uploadFilePath)){
            if (transferUtility == null) {
                transferUtility = Util.getTransferUtility(context);
            }

            SelectQuery selectQuery = QueryProvider.getPhotoQueryStatus(new IDataBaseResultNotifier() {
                @Override
                public <T> void OnDataBaseDataUpdated(T data) {
                    photoList = (List<Photo>) data;
                    if(photoList != null){
                        UploadPhoto(context,id_classified,row_id,uploadFilePath,photoList,bucketPath, photo_angle);
                    }
                }
            } ,id_classified,row_id);

            QueryExecutor executor = new QueryExecutor(context.getApplicationContext(), selectQuery);
            executor.execute();
        }
    }

    /**
     * Starts at most one S3 transfer for this photo. It skips the photo when the first status row
     * is "2", the value written below after a finished upload. It also returns early when there is
     * no context, no network or no path. An empty status list still counts as not uploaded, and a
     * file missing on disk is skipped without any broadcast.
     */
    static void UploadPhoto(final Context context, final String id_classified , final String row_id, final String uploadFilePath, List<Photo> photoList, final String bucketPath, final String photo_angle){


        if(photoList != null && photoList.size() >0 && photoList.get(0).getStatus().equalsIgnoreCase("2")){
            Utility.debug(TAG ,  "Image Already Uploaded for Classified: "+id_classified+", row_id : "+row_id);
        }else{

            if(context == null || !NetworkUtils.isInternetOn(context) || TextUtils.isEmpty(uploadFilePath)){
                return;
            }

            Utility.debug(TAG ,  " start uploadCarImageToAws "+id_classified+", row_id : "+row_id);
            Utility.debug(TAG ,  " start uploadCarImageToAws uploadFilePath "+uploadFilePath);
            final File file = new File(uploadFilePath);
            if(file.exists()){
                Utility.debug(TAG ,  "  uploadCarImageToAws file "+file);
                Utility.debug(TAG ,  " file uploadCarImageToAws file.getName() "+file.getName());
                Utility.debug(TAG ,  "  uploadCarImageToAws transferUtility "+transferUtility);
                Utility.debug(TAG ,  "  uploadCarImageToAws bucketName "+bucketPath);

                // The object key is the bare file name under bucketPath, so
                // "/sdcard/cars/front.jpg" is stored as "front.jpg". transferUtility was already
                // set by uploadCarImageToAws, and results arrive later through the listener set
                // below.
                final TransferObserver observer = transferUtility.upload(bucketPath,file.getName(),file);
                Utility.debug(TAG ,  "  uploadCarImageToAws observer "+observer);
                Utility.debug(TAG ," onStateChanged getState "+ observer.getState());

                observer.setTransferListener(new TransferListener(){
                    @Override
                    public void onStateChanged(final int id, TransferState state) {
                        try{
                            Utility.debug(TAG , " onStateChanged uploadCarImageToAws state "+state);
                            Utility.debug(TAG , " onStateChanged uploadCarImageToAws id "+id);
                            if (state.equals(TransferState.COMPLETED)) {

                                Utility.debug(TAG ,  "Image Uploaded for Classified ID : "+id_classified+", row_id "+row_id);
                                Utility.debug(TAG , "uploadCarImageToAws "+id_classified+", row_id "+row_id);
                                Photo photo = new Photo();
                                photo.setId(row_id);
                                photo.setId_classified(id_classified);
                                photo.setFile_name(new File(uploadFilePath).getName());
                                photo.setPhoto_upload_path(uploadFilePath);
                                photo.setId_classified_photo(id_classified);
                                photo.setStatus("2");
                                photo.setPhoto_upload_status("2");
                                // The stored S3 location is bucketPath plus the file name: for
                                // example, bucketPath "orig" and file "front.jpg" give
                                // "orig/front.jpg", because the separator on Android is "/".
                                photo.setPhoto_upload_to_s3(bucketPath+ File.separator+photo.getFile_name());
                                photo.setPhoto_angle(photo_angle);
                                photo.setObserverId(observer.getId());

                                // Overwrites the row that matches the classified id and row id, so
                                // the next status check reads "2" and skips this photo.
                                UpdateQuery<Photo> updateQuery = QueryProvider.getUpdatePhotoItemQuery(id_classified , row_id  , photo);
                                QueryExecutor executor = new QueryExecutor(context, updateQuery);
                                executor.execute();
                                // Reports the uploaded location for this classified id before the
                                // UI broadcast goes out.
                                Utility.SendingUploadImageStatus(context, id_classified , bucketPath+ File.separator+photo.getFile_name());

                                // Receivers of PHOTO_UPLOAD_ACTION use the row_id extra to match
                                // the result to a photo.
                                Intent intent = new Intent(SellCarOtherInformationFragment.PHOTO_UPLOAD_ACTION);
                                intent.putExtra(SellCarOtherInformationFragment.PHOTO_STATUS , SellCarOtherInformationFragment.SUCCESS);
                                intent.putExtra(SellCarOtherInformationFragment.PHOTO_ID , row_id);
                                context.sendBroadcast(intent);

                            }else{
                                Utility.debug(TAG ,  "Image Upload Error for Classified ID : "+id_classified+", row_id : "+row_id);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Utility.debug(TAG ,  "Exception e "+e.getMessage());
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        Utility.debug(TAG ,  " onProgressChanged uploadCarImageToAws id "+id);
                        Utility.debug(TAG ,  " onProgressChanged uploadCarImageToAws bytesCurrent "+bytesCurrent);
                        Utility.debug(TAG ,  " onProgressChanged uploadCarImageToAws bytesTotal "+bytesTotal);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Utility.debug(TAG ,  " onError uploadCarImageToAws ex "+ex.getMessage());
                        if(context != null){
                            Intent intent = new Intent(SellCarOtherInformationFragment.PHOTO_UPLOAD_ACTION);
                            intent.putExtra(SellCarOtherInformationFragment.PHOTO_STATUS , SellCarOtherInformationFragment.FAILED);
                            intent.putExtra(SellCarOtherInformationFragment.PHOTO_ID , row_id);
                            context.sendBroadcast(intent);

                        }
                    }
                });
            }
        }
    }
}
