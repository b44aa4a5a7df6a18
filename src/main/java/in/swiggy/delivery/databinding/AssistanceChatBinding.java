/*
 * Declares the views and bound variables of the assistance chat layout. A concrete subclass such
 * as CnrAssistanceChatBinding fills the five view fields from its bound-view array and implements
 * the three setters.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.AssistanceChatViewModel;

public abstract class AssistanceChatBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView chatRecycler;
    @NonNull
    public final LinearLayout chatContainer;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout cnrContainer;
    @NonNull
    public final RecyclerView cnrRecycler;
    //variable holders
    protected boolean loading;
    /**
     * Held for the subclass's executeBindings. In CnrAssistanceChatBinding it becomes the cancel
     * title text, and null is accepted.
     */
    protected String title;
    /**
     * Source of the loading, reason and cancellation-options observables. CnrAssistanceChatBinding
     * registers them and re-reads them whenever this value changes.
     */
    protected AssistanceChatViewModel viewModel;

    /**
     * localFieldCount tells the base class how many observables the subclass may register.
     */
    protected AssistanceChatBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView chatRecycler, LinearLayout chatContainer, TextView titleView, LinearLayout cnrContainer, RecyclerView cnrRecycler) {
        super(bindingComponent, root, localFieldCount);
        this.chatRecycler = chatRecycler;
        this.chatContainer = chatContainer;
        this.titleView = titleView;
        this.cnrContainer = cnrContainer;
        this.cnrRecycler = cnrRecycler;
    }

    public abstract void setViewModel(@Nullable AssistanceChatViewModel viewModel);

    public abstract void setTitle(@Nullable String title);

    public abstract void setLoading(boolean loading);

}
