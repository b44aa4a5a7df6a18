/*
 * Declares the heat-map screen's binding contract. It holds the map, bottom container and header
 * text view passed in by HeatMapBindingImpl, and keeps the header and map visibility flags and the
 * view model in protected fields. Their setters are left abstract for the subclass, which
 * implements them with dirty-bit tracking.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import in.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel;

public abstract class HeatMapBinding extends ViewDataBinding {

    @NonNull
    public final MapView mMapView;

    @NonNull
    public final LinearLayout mBottomContainer;

    @NonNull
    public final TextView mHeaderText;

    protected boolean mHeaderVisible;

    protected boolean mMapVisible;

    protected HeatMapViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the base class tracks; HeatMapBindingImpl
     * passes 0.
     */
    protected HeatMapBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, MapView mMapView, LinearLayout mBottomContainer, TextView mHeaderText) {
        super(bindingComponent, root, localFieldCount);
        this.mMapView = mMapView;
        this.mBottomContainer = mBottomContainer;
        this.mHeaderText = mHeaderText;
    }
    public abstract void setHeaderVisible(boolean ViewModelViewHeaderVisibility);
    public abstract void setMapVisible(boolean ViewModelViewMapVisibility);
    public abstract void setViewModel(@Nullable HeatMapViewModel ViewModel);

}
