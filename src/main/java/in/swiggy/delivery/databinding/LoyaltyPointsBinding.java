/*
 * Holds the public view references and the three bound variables of the loyalty points screen, and
 * leaves the binding logic to a concrete subclass. Its constructor only stores the ten views that
 * the subclass pulls out of its mapped view array. Callers change mViewModel, mDetailsVisible and
 * mLoading only through the abstract setters, which are expected to schedule the view updates.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.main.viewmodel.LoyaltyPointsViewModel;

public abstract class LoyaltyPointsBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final ImageView icon;
  @NonNull
  public final View divider;
  @NonNull
  public final LinearLayout detailContainer;
  @NonNull
  public final RelativeLayout homeDetailContainer;
  @NonNull
  public final TextView pointsConfig;
  @NonNull
  public final TextView detailsLabel;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView redeemButton;
  @NonNull
  public final TextView detailsText;
  /**
   * Written by the setters; LoyaltyPointsBindingImpl reads mDetailsVisible and mLoading when it
   * binds, and never reads mViewModel.
   */
  protected LoyaltyPointsViewModel mViewModel;
  protected boolean mDetailsVisible;
  protected boolean mLoading;

  protected LoyaltyPointsBinding(android.databinding.DataBindingComponent bindingComponent,
      View root_, int localFieldCount, ImageView icon, View divider, LinearLayout detailContainer,
      RelativeLayout homeDetailContainer, TextView pointsConfig, TextView detailsLabel,
      ProgressBar progressBar, RecyclerView recyclerView, TextView redeemButton,
      TextView detailsText) {
    // localFieldCount is the number of observable fields the binding tracks;
    // LoyaltyPointsBindingImpl passes 0.
    super(bindingComponent, root_, localFieldCount);
    this.icon = icon;
    this.divider = divider;
    this.detailContainer = detailContainer;
    this.homeDetailContainer = homeDetailContainer;
    this.pointsConfig = pointsConfig;
    this.detailsLabel = detailsLabel;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.redeemButton = redeemButton;
    this.detailsText = detailsText;
  }
  /**
   * In LoyaltyPointsBindingImpl this only stores the model and does not rebind.
   */
  public abstract void setViewModel(@Nullable LoyaltyPointsViewModel ViewModel);
  /**
   * In LoyaltyPointsBindingImpl this toggles the details label and text between VISIBLE and
   * INVISIBLE.
   */
  public abstract void setDetailsVisible(boolean DetailsVisible);
  /**
   * In LoyaltyPointsBindingImpl this shows the progress bar when true and removes it (GONE) when
   * false.
   */
  public abstract void setLoading(boolean Loading);
}
