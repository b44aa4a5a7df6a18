/*
 * Renders one TaskImage as a card, with the image loaded progressively at fit-center and the
 * creation date formatted below it. Tapping the card reports the bound image and its current
 * adapter position to the listener.
 */
package com.renrirel.knownuggetssdk.images.viewholders;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.images.adapters.TaskImagesAdapter;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;
import com.renrirel.knownuggetssdk.utils.DateFormats;

public class TaskImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SimpleDraweeView imageView;
    private TextView dateView;
    private CardView cardView;

    private Context context;
    /**
     * Replaced on every bind, so a recycled card reports the item it currently shows, not an
     * earlier one.
     */
    private TaskImage image;
    private TaskImagesAdapter.OnImageClickListener listener;

    public TaskImageViewHolder(View parent) {
        super(parent);
        this.context = parent.getContext();
        bindViews(parent);
    }

    private void bindViews(View parent) {
        cardView = (CardView) parent.findViewById(R.id.cvItem);
        imageView = (SimpleDraweeView) parent.findViewById(R.id.ivTaskImage);
        dateView = (TextView) parent.findViewById(R.id.tvUploadedOn);
        // Taps are taken on the whole card rather than on the image view alone.
        cardView.setOnClickListener(this);
    }

    public void bind(TaskImage image, TaskImagesAdapter.OnImageClickListener listener) {
        this.image = image;
        this.listener = listener;

        Helper.setProgressiveImageFitCenter(imageView, image.getUrl());
        String formattedDate = DateFormats.formatTimestampWithComma(image.getCreatedAt());
        dateView.setText(formattedDate);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener was supplied to the adapter.
        if (v.getId() == R.id.cvItem && listener != null) {
            listener.onImageClicked(image, getAdapterPosition());
        }
    }
}
