/*
 * Declares the views of a web page screen (container, progress bar, status text, web view) and an
 * int state that a subclass maps to their visibility.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.uiwidget.view.HorizontalProgressBar;

public abstract class WebPageBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final RelativeLayout container;
  @NonNull
  public final HorizontalProgressBar progressBar;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final WebView webView;
  /**
   * LoyaltyPointsBindingImpl is not involved; WebPageBindingImpl shows the progress bar for 1, the
   * web view for 2 and the status text for 3, and hides all three for any other value.
   */
  protected int mState;

  protected WebPageBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
      int localFieldCount, RelativeLayout container, HorizontalProgressBar progressBar,
      TextView statusText, WebView webView) {
    super(bindingComponent, root_, localFieldCount);
    this.container = container;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.webView = webView;
  }
  /**
   * In WebPageBindingImpl this schedules a rebind of the three views' visibility.
   */
  public abstract void setState(int State);
}
