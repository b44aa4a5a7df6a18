/*
 * Shows a non-cancelable dialog with a list of options and reports the chosen one to a
 * DeAssistListener. The list comes from either a DeAssistModel, which holds reasons, or a
 * DeAssistModel.Action, which holds action items. The factories pack the model, order id and
 * reason into arguments, and onCreate unpacks them so at most one of deAssistModel or action is
 * set. getOptionLabels and submitSelection both branch on which one is set, so list positions line
 * up with the model's own list. selectedIndex is written by the item click listener and read when
 * ActionHandler handles Submit. The listener is set through setListener and cleared on dismiss.
 */
package in.swiggy.delivery.view.fragments;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.databinding.DEAssistDialogBinding;
import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DEAssistDialogFragment extends DialogFragment {

    private String orderId;
    private DeAssistListener listener;
    private DeAssistModel deAssistModel;
    private DEAssistDialogBinding binding;
    private DeAssistModel.Action action;
    /**
     * -1 means nothing is picked yet; onSubmitClick shows a hint instead of submitting while it
     * stays below zero.
     */
    private int selectedIndex = -1;
    /**
     * Read from the arguments only in action mode and handed back unchanged through
     * onActionItemSelected.
     */
    private String reason;

    public static DEAssistDialogFragment newInstanceForAction(DeAssistModel.Action deAssistModel, String orderId, String batchedReason) {
        return createInstance(deAssistModel, orderId, batchedReason);
    }

    public static DEAssistDialogFragment newInstanceForModel(DeAssistModel deAssistModel, String orderId) {
        // Model dialogs carry an empty reason, which onCreate never reads in that mode.
        return createInstance(deAssistModel, orderId, "");
    }

    public void setListener(DeAssistListener listener) {
        this.listener = listener;
    }

    @NonNull
    private static DEAssistDialogFragment createInstance(Serializable deAssistModel, String orderId, String reason) {
        DEAssistDialogFragment fragment = new DEAssistDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("DE_ASSIST_MODEL", deAssistModel);
        args.putString("ORDER_ID", orderId);
        args.putString("reason", reason);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An argument of any other type leaves both fields null, so the option list comes out
        // empty.
        Serializable reasonsModel = getArguments().getSerializable("DE_ASSIST_MODEL");
        orderId = getArguments().getString("ORDER_ID", "");
        if (reasonsModel != null) {
            if (reasonsModel instanceof DeAssistModel) {
                deAssistModel = (DeAssistModel) reasonsModel;
            } else if (reasonsModel instanceof DeAssistModel.Action) {
                action = (DeAssistModel.Action) reasonsModel;
                reason = getArguments().getString("reason");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_de_assist, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The heading comes from the action when there is one; otherwise the generic select_one
        // string is shown.
        binding.setViewModel(new ActionHandler(orderId, action != null ? action.getHeading() : getString(R.string.select_one)));
        // Labels keep the model's list order, so a clicked position indexes that list directly in
        // submitSelection.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_assist_options, R.id.title, getOptionLabels());
        binding.mOptionsList.setAdapter(adapter);
        binding.mOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; nothing reaches the listener until Submit.
                selectedIndex = position;
            }
        });
    }

    private List<String> getOptionLabels() {
        List<String> labels = new ArrayList<>();
        if (deAssistModel != null) {
            for (DeAssistModel.ReasonsModel reason : deAssistModel.getReasons()) {
                labels.add(reason.getName());
            }
        } else if (action != null) {
            for (DeAssistModel.ActionItem item : action.getActions()) {
                labels.add(item.getName());
            }
        }
        return labels;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the listener so a dismissed dialog cannot call back into its host.
        listener = null;
    }

    /**
     * Reached only with selectedIndex >= 0, and it indexes the same list getOptionLabels read.
     * Does nothing when no listener is set.
     */
    private void submitSelection() {
        if (listener != null) {
            if (deAssistModel != null) {
                // This local reason shadows the field of the same name inside this branch.
                DeAssistModel.ReasonsModel reason = deAssistModel.getReasons().get(selectedIndex);
                // A reason without sub-reasons leads straight to its actions
                if (AppUtils.isEmptyList(reason.getReasons())) {
                    listener.onActionSelected(orderId, reason.getActions(), reason.getName());
                } else {
                    // Nested reasons are wrapped in a new DeAssistModel so the host can open
                    // another level of the same dialog.
                    listener.onReasonSelected(new DeAssistModel(reason.getReasons()), orderId);
                }
            } else if (action != null) {
                DeAssistModel.ActionItem actionItem = action.getActions().get(selectedIndex);
                // Here reason is the field read from the arguments, not the local from the other
                // branch.
                listener.onActionItemSelected(orderId, reason, actionItem);
            }
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = null;
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound as the layout's view model; as an inner class it reads the fragment's listener and
     * selectedIndex.
     */
    public class ActionHandler {
        private String orderId, reason;

        private ActionHandler(String orderId, String reason) {
            this.orderId = orderId;
            this.reason = reason;
        }

        public String getOrderLabel() {
            return getString(R.string.order_id, orderId);
        }

        public String getReasonText() {
            return reason;
        }

        /**
         * Does not dismiss the dialog itself; it only asks the listener to cancel.
         */
        public void onCloseClick(View view) {
            if (listener != null) {
                listener.onCancelRequested();
            }
        }

        public void onSubmitClick(View view) {
            if (selectedIndex < 0) {
                Toast.makeText(getContext(), getString(R.string.select_option_hint), Toast.LENGTH_SHORT).show();
            } else {
                submitSelection();
            }
        }
    }

    /**
     * Package-private, so implementations must sit in this package.
     */
    interface DeAssistListener {
        void onReasonSelected(DeAssistModel reasons, String orderId);

        void onActionSelected(String orderId, DeAssistModel.Action actionList, String reason);

        void onActionItemSelected(String orderId, String reason, DeAssistModel.ActionItem item);

        void onCancelRequested();
    }
}
