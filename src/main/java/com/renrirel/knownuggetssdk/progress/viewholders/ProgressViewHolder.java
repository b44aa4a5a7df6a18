/*
 * Holds a loading-indicator row and makes its llProgress view visible when the holder is created.
 */
package com.renrirel.knownuggetssdk.progress.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrirel.knownuggetssdk.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View parent) {
        super(parent);
        parent.findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
    }
}
