/*
 * Declares the binding for a ticket metadata form. It exposes the text input layout, its edit
 * field and a hint label as public final fields. A concrete subclass implements the view-model
 * setter and reads the protected view-model field when it refreshes those views.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.TicketMetaDataViewModel;

public abstract class TicketMetaDataBinding extends ViewDataBinding {

    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextInputEditText inputEdit;
    @NonNull
    public final TextView hintView;

    protected TicketMetaDataViewModel viewModel;

    /**
     * The three views are assigned once here and never replaced.
     */
    protected TicketMetaDataBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextInputLayout inputLayout, TextInputEditText inputEdit, TextView hintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.hintView = hintView;
    }

    public abstract void setViewModel(@Nullable TicketMetaDataViewModel viewModel);
}
