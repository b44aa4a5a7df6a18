/*
 * Holds an in-memory list of image Uris and shows each one in a captured_image_item row; a row's
 * close button calls back into removeImage through its view holder.
 */
package com.renrirel.knownuggetssdk.images.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.images.viewholders.CapturedImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CapturedImagesAdapter extends RecyclerView.Adapter<CapturedImageViewHolder> {

    private List<Uri> images = new ArrayList<>();

    @Override
    public CapturedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.captured_image_item, parent, false);
        return new CapturedImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CapturedImageViewHolder holder, int position) {
        // Passing the adapter lets the holder remove its own row when its close button is tapped.
        holder.bind(images.get(position), this);
    }

    // Adds without notifying the adapter
    public void addImage(Uri imageUri) {
        images.add(imageUri);
    }

    public void insertImage(Uri imageUri) {
        images.add(imageUri);
        // Notifies the new last index; for example, adding to a list of 2 images reports an
        // insertion at position 2.
        notifyItemInserted(images.size() - 1);
    }


    public void removeImage(int position) {
        // Position must lie within the list; for RecyclerView.NO_POSITION (-1), List.remove throws
        // IndexOutOfBoundsException.
        images.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }
}
