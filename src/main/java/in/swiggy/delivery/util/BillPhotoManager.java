/*
 * Keeps a persisted set of order ids whose bill photos still need uploading, and drives those
 * uploads through two upload services. Pending ids live in the default SharedPreferences under
 * "key_bill_photos"; addBillPhoto and removeBillPhoto edit that set. uploadPendingBills walks the
 * set, uploading each bill through uploadBill, or deleting it through discardBill once its attempt
 * count reaches a threshold. Attempt counts are kept in a static in-memory map shared by all
 * instances, so they start again from zero in a new process.
 */
package in.swiggy.delivery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.feedback.service.UploadPhotoService;
import in.swiggy.delivery.feedback.service.UploadVideoService;
import in.swiggy.delivery.order.observer.BillSubmitTask;
import in.swiggy.delivery.order.observer.BillUploadTask;
import in.swiggy.delivery.order.upload.UploadPart;

public class BillPhotoManager {

    private static final String TAG = "c";
    /**
     * Maps order id to attempt count. An id gets an entry only through getUploadCount, and
     * incrementUploadCount ignores ids without one.
     */
    private static HashMap uploadCounts = new HashMap();

    Context context;

    /**
     * uploadQueue serves submitPhoto and uploadRetryQueue serves uploadBill; both are built with
     * the constructor's tag.
     */
    private UploadPhotoService uploadQueue;
    private UploadVideoService uploadRetryQueue;

    /**
     * Static flag raised for the duration of uploadPendingBills and shared by every instance.
     */
    public static boolean uploadInProgress;

    public BillPhotoManager(Context context) {
        this(context, TAG);
    }

    public BillPhotoManager(Context context, String tag) {
        this.context = context;
        uploadQueue = new UploadPhotoService(tag);
        uploadRetryQueue = new UploadVideoService(tag);
    }

    public int getUploadCount(String orderId) {
        if (uploadCounts.containsKey(orderId)) {
            return (int) uploadCounts.get(orderId);
        }
        // Records a zero so that a later incrementUploadCount on this id has an entry to raise.
        uploadCounts.put(orderId, 0);
        return 0;
    }

    public void incrementUploadCount(String orderId) {
        if (uploadCounts.containsKey(orderId)) {
            int uploadCount = (Integer) uploadCounts.get(orderId);
            uploadCount += 1;
            uploadCounts.put(orderId, uploadCount);
        }
    }

    public void clearUploadCount(String orderId) {
        if (uploadCounts.containsKey(orderId)) {
            uploadCounts.remove(orderId);
        }
    }

    public void addBillPhoto(String orderId){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> bills = preferences.getStringSet("key_bill_photos", new HashSet<String>());
        bills.add(orderId);
        // The set being written is the one returned by getStringSet, edited in place. Removing the
        // key in its own commit before putting the set back makes the put a fresh write.
        preferences.edit().remove("key_bill_photos").commit();
        preferences.edit().putStringSet("key_bill_photos", bills).commit();
    }

    public void removeBillPhoto(String orderId){
        // Dropping the in-memory count as well means an order that is added again starts counting
        // attempts from zero.
        clearUploadCount(orderId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> bills = preferences.getStringSet("key_bill_photos", new HashSet<String>());
        bills.remove(orderId);
        preferences.edit().remove("key_bill_photos").commit();
        preferences.edit().putStringSet("key_bill_photos", bills).commit();
    }

    public static File getBillFile(String orderId, boolean compressed) {
        // Bills are stored in the public Pictures directory, under "Order Bills".
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Order Bills");

        // Create the storage directory if it does not exist
        if (!file.exists() && !file.mkdirs()) {
            AppLogger.debug(TAG, "failed to create directory - Order Bills");
            return null;
        }

        // For example, order 42 compressed gives ".../Order Bills/BILL_ORDER_42_COMPRESSED.jpg".
        // The File is returned whether or not it exists on disk.
        String path = file.getPath() + File.separator + "BILL_ORDER_" + orderId + (compressed ? "_COMPRESSED" : "") + ".jpg";
        AppLogger.debug(TAG, "File path: " + path);
        return new File(path);
    }

    public void uploadBill(final String orderId) {
        // Only the compressed copy is uploaded. A null result means the directory could not be
        // created, so the order is taken off the pending set instead of being retried.
        File currentFile = getBillFile(orderId, true);
        if(currentFile == null){
            removeBillPhoto(orderId);
            AppLogger.info(TAG, "Missing bill image for order id: "+orderId);
            return;
        }
        // The task is attached to uploadRetryQueue before the part is loaded, the same order
        // submitPhoto uses with uploadQueue.
        new BillUploadTask(this, new UploadPart(orderId, currentFile)).observeUpload(uploadRetryQueue);
        uploadRetryQueue.load(new UploadPart(orderId, currentFile));
        AppLogger.debug(TAG, "Uploading bill no. "+ orderId);
    }

    public void submitPhoto(UploadPart part){
        // A null part is ignored.
        if(part == null)
            return;
        new BillSubmitTask(this, part.getContent()).observeUpload(uploadQueue);
        uploadQueue.load(part);
    }

    public void uploadPendingBills() {
        Set<String> photos = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("key_bill_photos", new HashSet<String>());
        if (photos.size() == 0) {
            return;
        }
        uploadInProgress = true;
        try {
            // Iterates an array copy, because discardBill removes ids from the stored set during
            // the loop.
            Object[] ids = photos.toArray();
            for (int i = 0; i < ids.length; i++) {
                String orderId = ids[i].toString();
                // bills that failed too often are dropped instead of retried
                if (getUploadCount(orderId) < PreferenceManager.getDefaultSharedPreferences(context).getInt("uploadCountThreshold", 20)) {
                    // With the default threshold of 20, an order uploads at counts 0 through 19,
                    // twenty attempts in all, and is discarded when it is seen at count 20.
                    // getUploadCount also creates the zero entry that incrementUploadCount needs.
                    incrementUploadCount(orderId);
                    uploadBill(orderId);
                } else {
                    discardBill(orderId);
                }
            }
        } catch (Exception e){
            // An exception skips the remaining ids for this pass, but it is caught, so
            // uploadInProgress is still cleared below.
            e.printStackTrace();
        }
        uploadInProgress = false;
    }

    /**
     * Removes the id from the pending set and from the count map, then deletes both the compressed
     * and the original file; the delete results are not checked.
     */
    public void discardBill(String orderId){
        removeBillPhoto(orderId);
        File compressedFile = getBillFile(orderId, true);
        File originalFile = getBillFile(orderId, false);
        if (compressedFile != null) compressedFile.delete();
        if (originalFile != null) originalFile.delete();
    }

}
