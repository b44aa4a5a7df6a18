/*
 * Renders one Voucher into a row: the product name as the title, the delivery status in an unnamed
 * text view, the meta-data order date as details, and the price formatted through a string
 * resource as points. setVoucherItem sets bit 0x1 and invalidateAll sets 0x2. executeBindings
 * reads and clears them and rewrites the four texts if either is set. The voucher's fields are not
 * observed, so edits to a bound voucher need another setVoucherItem call.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loyaltypoints.voucher.model.Voucher;
import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherMetaData;

public class VoucherItemBindingImpl extends VoucherItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The arrow has no bound expression, so mapBindings locates it by id and puts it in slot 5.
    sViewsWithIds.put(R.id.nextIV, 5);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final TextView mboundView4;

  public VoucherItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private VoucherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map as detailsText 3, titleText 1, nextIcon 5 and pointsText 2; slot 4 is the
    // delivery-status text, kept privately.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (ImageView) bindings[5]
        , (TextView) bindings[2]
        );
    this.detailsText.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.titleText.setTag(null);
    this.pointsText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 passes the 0x3 mask, so the first rebind writes every text and shows zero points
        // while no voucher is set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 5 is the only accepted id; others return false.
    if (5 == variableId) {
      setVoucherItem((Voucher) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVoucherItem(@Nullable Voucher VoucherItem) {
    this.voucherItem = VoucherItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are taken and reset under the lock, so a setVoucherItem call during this pass
      // schedules another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Voucher voucherItem = this.voucherItem;
    java.lang.String voucherItemMetaDataDetails = null;
    java.lang.String voucherItemTitle = null;
    java.lang.Integer voucherItemPoints = null;
    java.lang.String voucherItemDescription = null;
    VoucherMetaData voucherItemMetaData = null;
    java.lang.String pointsValueText = null;

    if ((dirtyFlags & 0x3L) != 0) {


        if (voucherItem != null) {
            voucherItemTitle = voucherItem.getProductName();
            voucherItemDescription = voucherItem.getDeliveryStatus();
            voucherItemPoints = voucherItem.getPrice();
            voucherItemMetaData = voucherItem.getMetaData();
        }

        // safeUnbox turns a null price, or a missing voucher, into 0, so the points text is never
        // built from null.
        int points = ViewDataBinding.safeUnbox(voucherItemPoints);

        // Without meta data the details text is cleared, while the other texts still update.
        if (voucherItemMetaData != null) {
            voucherItemMetaDataDetails = voucherItemMetaData.getOrderDate();
        }


        java.lang.String pointsString = String.valueOf(points);
        // The format string is looked up from pointsText's resources on every rebind; for a price
        // of 250, the format receives "250" as its argument.
        java.lang.String pointsFormat = pointsText.getResources().getString(R.string.loyalty_points_value);
        pointsValueText = java.lang.String.format(pointsFormat, pointsString);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.detailsText, voucherItemMetaDataDetails);
        TextViewBindingAdapter.setText(this.mboundView4, voucherItemDescription);
        TextViewBindingAdapter.setText(this.titleText, voucherItemTitle);
        TextViewBindingAdapter.setText(this.pointsText, pointsValueText);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so field changes are never reported here.
    return false;
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
