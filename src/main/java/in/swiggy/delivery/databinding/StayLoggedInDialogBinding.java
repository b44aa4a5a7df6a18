/*
 * Declares the views of a stay-logged-in dialog and its two bound values, a logged-in flag and a
 * message, for a subclass to bind. The constructor only stores the five views it is given.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class StayLoggedInDialogBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final Button primaryButton;
  @NonNull
  public final TextView closeText;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final RelativeLayout containerLayout;
  @NonNull
  public final TextView messageText;
  /**
   * Set only through the abstract setters; StayLoggedInDialogBindingImpl uses mLoggedIn to pick
   * button and confirm texts, and mMessage as the message text.
   */
  protected boolean mLoggedIn;
  protected String mMessage;

  protected StayLoggedInDialogBinding(android.databinding.DataBindingComponent bindingComponent,
      View root_, int localFieldCount, Button primaryButton, TextView closeText, Button actionButton,
      RelativeLayout containerLayout, TextView messageText) {
    super(bindingComponent, root_, localFieldCount);
    this.primaryButton = primaryButton;
    this.closeText = closeText;
    this.actionButton = actionButton;
    this.containerLayout = containerLayout;
    this.messageText = messageText;
  }
  /**
   * Changes the primary button and confirm texts in StayLoggedInDialogBindingImpl.
   */
  public abstract void setLoggedIn(boolean LoggedIn);
  /**
   * Null is allowed; StayLoggedInDialogBindingImpl passes it on unchanged to the message view.
   */
  public abstract void setMessage(@Nullable String Message);
}
