/*
 * Drives a rating scale of numbered cells running from minValue to maxValue, with at most one cell
 * selected. Each cell's holder copies parentWidth, minValue and maxValue when it is created, so
 * the setters should run before the list is first laid out. A tap calls selectPosition, which
 * records the position and rebinds every cell so that only that cell is drawn as selected.
 */
package com.renrirel.knownuggetssdk.rating;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.rating.viewholder.RatingViewHolder;

public class RatingAdapter extends RecyclerView.Adapter {

    /**
     * -1 matches no position, so no cell starts selected.
     */
    private int selectedPosition = -1;
    private RatingSelectListener listener;
    private int parentWidth;
    private String label;
    private int minValue,maxValue;

    public RatingViewHolder createSlider(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.Layout.rating_slider_item, parent, false);
        return new RatingViewHolder(v, parentWidth,minValue,maxValue);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * All cells are rebound, not just the old and new ones, and that rebinding is what clears the
     * previous selection.
     */
    public void selectPosition(int position, String label) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(RatingSelectListener listener) {
        this.listener = listener;
    }

    public void bindSlider(RatingViewHolder holder, int position) {
        // Only the cell whose position equals selectedPosition is bound as selected.
        holder.bind(this,listener,position==selectedPosition?true:false);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    @Override
    public int getItemCount() {
        // The range is inclusive: min 0 and max 10 give 11 cells, shown as 0 through 10.
        return maxValue - minValue + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSlider((RatingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSlider(parent, viewType);
    }

    public interface RatingSelectListener {
        void onValueSelected(String label, int position);
    }
}
