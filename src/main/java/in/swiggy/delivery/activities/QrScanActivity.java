/*
 * Scans a bag's QR code with the camera and compares it with the code saved under "qrCode" in the
 * default SharedPreferences, storing the scanned text under "qrScan". A mismatch offers one
 * rescan. After that, or on a match, a dialog reports the outcome and the activity ends with
 * RESULT_OK in every case, so callers learn the scan only from the stored preference. The scanner
 * view is rebuilt in onRestart, its preview follows pause and resume, and its camera is stopped in
 * onStop.
 */
package in.swiggy.delivery.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.Result;

import in.swiggy.delivery.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final String TAG = "QrScanActivity";
    private ZXingScannerView scanner;
    /**
     * Static, so the count survives activity recreation. It is reset only on a fresh create or
     * when the flow ends.
     */
    private static int scanRetryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Qr Activity create");
        // A null bundle means a new launch rather than a restore, so the retry budget starts again
        // at zero.
        if (savedInstanceState == null) {
            scanRetryCount = 0;
        }
        setContentView(R.layout.activity_qr_scan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        QrScanner(getCurrentFocus());
    }

    /**
     * Initialize QR Scanner.
     *
     * @param View View.
     */
    public void QrScanner(View View) {
        // Any earlier scanner view is removed first, so rebuilding in onRestart does not stack two
        // camera views in the layout.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.qr_scan_layout);
        if (scanner != null) {
            linearLayout.removeView(scanner);
        }
        scanner = new ZXingScannerView(this);
        scanner.setResultHandler(this);
        scanner.startCamera();
        linearLayout.addView(scanner);
    }

    /**
     * Handle scan result.
     *
     * @param rawResult QR scan result.
     */
    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getText();
        Log.d(TAG, result);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // commit writes synchronously, so the scanned text is saved before any dialog choice
        // finishes the activity.
        sharedPreferences.edit().putString("qrScan", result).commit();
        String qrCodeShared = sharedPreferences.getString("qrCode", "");
        // A scan is valid when it equals the stored code exactly, or when the stored code is the
        // fixed "ACMEFOOD" value, which accepts any scan.
        Boolean isValidQR = qrCodeShared.equals(result) || qrCodeShared.equals("ACMEFOOD");
        String message;
        // Allows one retry. With a count of 0, a bad scan offers a rescan, and OK raises the count
        // to 1. A second bad scan then falls to the else branch and reports failure.
        if (!isValidQR && scanRetryCount < 1) {
            message = "Bag scan was incorrect. Do you want to scan again?";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // resumeCameraPreview re-arms scanning with this activity as the handler, so
                    // the next code comes back to handleResult.
                    scanRetryCount++;
                    scanner.resumeCameraPreview(QrScanActivity.this);
                }
            }).setNegativeButton("Continue without scan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Skipping the scan still returns RESULT_OK and resets the retry budget for
                    // the next launch.
                    scanRetryCount = 0;
                    scanner.stopCameraPreview();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            showDialog(builder);
        } else {
            if (isValidQR) {
                message = "QR scan of bag is successful";
            } else {
                message = "Qr scan of bag failed.";
            }
            message += " Please proceed with bill image.";
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    scanRetryCount = 0;
                    scanner.stopCameraPreview();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            showDialog(builder);
        }
    }

    /**
     * Show dialog.
     *
     * @param builder AlertDialog.Builder
     */
    public void showDialog(AlertDialog.Builder builder) {
        final AlertDialog.Builder finalBuilder = builder;
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finalBuilder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on scanner having been set in onCreate or onRestart, which both run before
        // onResume.
        scanner.resumeCameraPreview(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onStop has stopped the camera, a new scanner view is built so that the camera
        // starts again before onResume resumes its preview.
        QrScanner(getCurrentFocus());
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.stopCameraPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.stopCamera();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
