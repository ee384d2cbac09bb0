package com.velvino.auto.amazonaws;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Builds the S3 client and TransferUtility that upload the sell-form photos.
 */
public class Util {

    /**
     * The S3 address: the system property velvino.s3 (e.g. "http://127.0.0.1:9000"), else S3
     * itself.
     */
    private static final String S3_ENDPOINT = System.getProperty("velvino.s3", "https://s3.amazonaws.com");

    /**
     * The Cognito identity pool sign-in (COGNITO_POOL_ID) is replaced by these fixed credentials.
     */
    private static final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    private static AmazonS3Client sS3Client;

    private static TransferUtility sTransferUtility;

    /**
     * The client addresses buckets by path (endpoint/bucket/key), so any endpoint works.
     */
    private static synchronized AmazonS3Client getS3Client() {
        if (sS3Client == null) {
            sS3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
            sS3Client.setEndpoint(S3_ENDPOINT);
            sS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return sS3Client;
    }

    public static synchronized TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .s3Client(getS3Client())
                    .context(context.getApplicationContext())
                    .build();
        }
        return sTransferUtility;
    }
}
