/*
 * Abstract base holding the picked-up dialog's three EditTexts and its total container as public
 * final fields. It also holds the viewModel that a subclass assigns through setViewModel and then
 * reads both while binding and when edited text is copied back into the model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.swiggy.delivery.viewmodel.PickedupDialogViewModel;

public abstract class PickedupDialogBinding2 extends ViewDataBinding {

    @NonNull
    public final EditText firstInput;
    @NonNull
    public final EditText secondInput;
    @NonNull
    public final EditText thirdInput;
    @NonNull
    public final LinearLayout totalContainer;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots that the subclass
     * registers.
     */
    protected PickedupDialogBinding2(DataBindingComponent _bindingComponent, View _root,
                                     int _localFieldCount, EditText firstInput,
                                     EditText secondInput, EditText thirdInput, LinearLayout totalContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.totalContainer = totalContainer;
    }

    public abstract void setViewModel(@Nullable PickedupDialogViewModel vm);

    /**
     * Null until setViewModel runs. The subclass's binding pass and its inverse text listeners
     * both treat a null model as having nothing to read or write.
     */
    protected PickedupDialogViewModel viewModel;
}
