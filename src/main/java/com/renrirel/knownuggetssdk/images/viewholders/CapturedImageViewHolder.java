/*
 * Shows one captured image with a close button; tapping close asks the adapter given in bind to
 * remove the row at the holder's current adapter position.
 */
package com.renrirel.knownuggetssdk.images.viewholders;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.images.adapters.CapturedImagesAdapter;

public class CapturedImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private ImageView capturedImageView;
    private ImageView closeButton;
    /**
     * Assigned in bind; before the first bind, close taps do nothing.
     */
    private CapturedImagesAdapter listener;

    public CapturedImageViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        bindViews(itemView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            onCloseClicked();
        }
    }

    private void onCloseClicked() {
        if (listener != null) {
            // getAdapterPosition accounts for removals made since this row was bound, so the
            // tapped row is the one removed even after earlier rows have gone.
            listener.removeImage(getAdapterPosition());
        }
    }

    private void bindViews(View parent) {
        capturedImageView = (ImageView) parent.findViewById(R.id.ivCaptured);
        closeButton = (ImageView) parent.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
    }

    public void bind(Uri uri, CapturedImagesAdapter adapter) {
        this.listener = adapter;
        capturedImageView.setImageURI(uri);
    }
}
