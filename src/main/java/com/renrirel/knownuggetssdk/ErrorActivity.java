/*
 * Shows the string from the "error" extra in a modal dialog that neither an outside tap nor the
 * back key dismisses; its single button leaves the activity and cancels the dialog.
 */
package com.renrirel.knownuggetssdk;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class ErrorActivity extends AppCompatActivity {

    /**
     * Kept as a field so the button's click handler can cancel the same dialog it belongs to.
     */
    AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_error);

        AlertDialog.Builder alert = new AlertDialog.Builder(ErrorActivity.this);
        // Non-cancelable, so the "ok" button is the only way out of the dialog.
        alert.setCancelable(false);
        alert.setMessage(getIntent().getStringExtra("error"));
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going back leaves the activity first; the dialog is then cancelled through the
                // field.
                onBackPressed();
                ErrorActivity.this.dialog.cancel();
            }
        });

        dialog = alert.create();
        dialog.show();
    }
}
