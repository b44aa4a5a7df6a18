/*
 * Draws one numbered cell of the rating scale and forwards taps on it. The constructor makes the
 * cell square, sized from the parent width. bind picks the text colour and one of six backgrounds,
 * based on whether the cell is selected and whether it is the first, last or a middle cell, then
 * sets its number to position plus minValue. onClick records the selection in the adapter first,
 * then reports the value text and position to the listener.
 */
package com.renrirel.knownuggetssdk.rating.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.rating.RatingAdapter;

public class RatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView sliderText;
    private LinearLayout sliderLayout;
    private RatingAdapter.RatingSelectListener listener;
    private Context context;
    private RatingAdapter adapter;
    private int minValue,maxValue;

    public RatingViewHolder(View itemView, int parentWidth, int minValue,int maxValue) {
        super(itemView);
        context = itemView.getContext();
        this.minValue =minValue;
        this.maxValue =maxValue;
        bindViews(itemView);
        // square cell: ten cells across the parent width less 60
        int size = (parentWidth - 60) / 10;
        // The same size goes to both the wrapper layout and the text, so the clickable text covers
        // the whole square.
        sliderLayout.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        sliderText.setWidth(size);
        sliderText.setHeight(size);
    }

    private void bindViews(View v) {
        sliderLayout = (LinearLayout) v.findViewById(AppResources.Id.llSlider);
        sliderText = (TextView) v.findViewById(AppResources.Id.tvSlider);
        sliderText.setOnClickListener(this);
    }

    private void applyColors(boolean selected) {
        if(selected){
            sliderText.setTextColor(Color.parseColor("#FFFFFF"));
            // Position 0 is the minimum end and position maxValue - minValue is the maximum end.
            // With min 0 and max 10, those are positions 0 and 10, and each gets its own end
            // background.
            if(getAdapterPosition()==0){
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_min_bg));
            }
            else if(getAdapterPosition() == maxValue-minValue){
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_max_bg));
            }
            else{
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_value_bg));
            }
        }
        else{
            // Unselected cells use dark text and the unselect variant of the same first, last or
            // middle background.
            sliderText.setTextColor(Color.parseColor("#1C2625"));
            if(getAdapterPosition()==0){
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_min_unselect_bg));
            }
            else if(getAdapterPosition() == maxValue-minValue){
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_max_unselect_bg));
            }
            else{
                sliderText.setBackground(ContextCompat.getDrawable(context, AppResources.Drawable2.rating_value_unselect_bg));
            }
        }
    }

    /**
     * The adapter and listener are stored for onClick. The label is built from getAdapterPosition,
     * so with minValue 1, position 0 shows "1".
     */
    public void bind(RatingAdapter adapter, RatingAdapter.RatingSelectListener listener, boolean selected) {
        this.listener = listener;
        this.adapter = adapter;
        applyColors(selected);
        sliderText.setText(String.valueOf(getAdapterPosition()+minValue));
    }

    @Override
    public void onClick(View v) {
        // The selection is recorded in the adapter before the listener is told, and the cell's
        // displayed number is passed on as the label.
        if (v.getId() == AppResources.Id.tvSlider) {
            if (adapter != null) {
                adapter.selectPosition(getAdapterPosition(), sliderText.getText().toString());
            }
            if (listener != null) {
                listener.onValueSelected(sliderText.getText().toString(), getAdapterPosition());
            }
        }
    }
}
