/*
 * Binds the stay-logged-in dialog: the logged-in flag picks the texts of the primary button and
 * the confirm line from string resources, and the message string goes into the message view.
 * Setters set loggedIn bit 0x1 or message bit 0x2 and schedule a rebind, and invalidateAll sets
 * the whole-layout bit 0x4. executeBindings copies and clears the bits. It then refreshes the two
 * flag-driven texts under mask 0x5 and the message under mask 0x6, so changing one value does not
 * reset the other.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;

public class StayLoggedInDialogBindingImpl extends StayLoggedInDialogBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three views with no bound expression are found by id at slots 4 to 6; slots 0 to 3
        // come from binding tags.
        sViewsWithIds.put(R.id.relativeLayout, 4);
        sViewsWithIds.put(R.id.close, 5);
        sViewsWithIds.put(R.id.do_action, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView confirmText;

    public StayLoggedInDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root layout 0, confirm text 1, message 2, primary button 3, container 4,
        // close text 5, action button 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StayLoggedInDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The four tag-mapped views have their binding tags cleared; the id-mapped ones had none.
        this.primaryButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmText = (android.widget.TextView) bindings[1];
        this.confirmText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // The first pass therefore fills both the flag-driven texts and the message.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Covered by both masks 0x5 and 0x6, so one bit refreshes all three texts.
                mDirtyFlags = 0x4L;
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
        // Id 11 routes to setLoggedIn and id 62 to setMessage; other ids return false. A null for
        // id 11 throws NullPointerException on unboxing, while null is a valid message.
        if (11 == variableId) {
            setLoggedIn((boolean) variable);
        }
        else if (62 == variableId) {
            setMessage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoggedIn(boolean LoggedIn) {
        this.mLoggedIn = LoggedIn;
        synchronized(this) {
            // Logged-in bit; matched by mask 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable String Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Message bit; matched by mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean loggedIn = false;
        java.lang.String message = null;
        String MPrimaryButtonGetResourcesGetStringMStayLoggedInMConfirmText = null;
        String MPrimaryButtonGetResourcesGetStringMStayOnline = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setter running during binding is picked up next
            // pass.
            mDirtyFlags = 0;
        }
        loggedIn = mLoggedIn;
        message = mMessage;
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(loggedIn) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

            // Strings come from each view's own Resources, so they follow that view's
            // configuration. Example: loggedIn true sets the primary button to
            // R.string.stay_logged_in and the confirm line to R.string.confirm_log_out; false
            // gives R.string.stay_online and R.string.confirm_stop_duty.
            if (loggedIn) {
                    MPrimaryButtonGetResourcesGetStringMStayLoggedInMConfirmText = primaryButton.getResources().getString(R.string.stay_logged_in);
            } else {
                    MPrimaryButtonGetResourcesGetStringMStayLoggedInMConfirmText = primaryButton.getResources().getString(R.string.stay_online);
            }
            if (loggedIn) {
                    MPrimaryButtonGetResourcesGetStringMStayOnline = confirmText.getResources().getString(R.string.confirm_log_out);
            } else {
                    MPrimaryButtonGetResourcesGetStringMStayOnline = confirmText.getResources().getString(R.string.confirm_stop_duty);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, MPrimaryButtonGetResourcesGetStringMStayLoggedInMConfirmText);
            // Both texts are written together, since both depend only on loggedIn.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmText, MPrimaryButtonGetResourcesGetStringMStayOnline);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setMessage alone sets 0x2, which matches 0x6 but not 0x5, so only the
            // message view is rewritten.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, message);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks never cause a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
