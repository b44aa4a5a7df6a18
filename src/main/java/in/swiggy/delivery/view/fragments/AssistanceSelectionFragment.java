/*
 * Lists assistance options to pick from, taken either from a tree of reasons or from a flat list
 * of actions in the arguments. onViewCreated works out which source is present, then binds the
 * view model, wires row clicks and fills the list with the names in order, so a clicked position
 * indexes the same source. A reason with sub-reasons opens a new level through the activity, and a
 * reason with exactly one action proceeds directly. A reason with several actions goes to the
 * activity's onActionClicked, and a direct action pick goes to onActionItemClicked.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.SyncCallbacks;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.databinding.AssistanceSelectionBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.viewmodel.AssistanceSelectionVModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssistanceSelectionFragment extends BaseFragment implements SyncCallbacks.SyncCallback {

    private AssistanceSelectionBinding binding;
    private AssistanceSelectionVModel viewModel;
    private AssistanceActivity activity;
    /**
     * onViewCreated sets one of model and action and leaves the other null; both stay null when
     * the argument is missing.
     */
    private DeAssistModel model;
    private SyncCallbacks.SyncCallback listener;
    private DeAssistModel.Action action;
    /**
     * Set only when a reason with exactly one action is picked, so it stays null for direct action
     * picks.
     */
    private String selectedReason;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (AssistanceActivity) getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_assistance_selection, container, false);
        listener = this;
        // The view model is bound only in onViewCreated, and only when the arguments carry a
        // source.
        viewModel = new AssistanceSelectionVModel(listener);
        viewModel.init();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Serializable serializable = getArguments().getSerializable("DE_ASSIST_MODEL");
        if (serializable != null) {
            // Any non-null value that is not a DeAssistModel is cast to Action.
            if (serializable instanceof DeAssistModel) {
                model = (DeAssistModel) serializable;
            } else {
                action = (DeAssistModel.Action) serializable;
            }
            binding.setViewModel(viewModel);
            setupReasonClicks();
            populateReasons();
        } else {
            // With no source, nothing is listed and only the activity's progress dialog is
            // dismissed.
            activity.dismissProgressDialog();
        }
    }

    private void setupReasonClicks() {
        binding.mOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While hasNoPendingItems() returns true, a click only shows the give-feedback
                // toast.
                if (activity.hasNoPendingItems()) {
                    activity.showToast(R.string.please_give_feedback);
                } else {
                    onReasonClicked(position);
                }
            }
        });

    }

    /**
     * Each label goes into R.id.title of item_assistance, and the list slides in from the left.
     */
    public void populateReasons() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.item_assistance, R.id.title, buildReasonLabels());
        binding.mOptionsList.setAdapter(arrayAdapter);
        binding.mOptionsList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_left));
    }

    private void onReasonClicked(int position) {
        if (activity != null && !activity.isFinishing()) {
            if (model != null) {
                DeAssistModel.ReasonsModel selectedModel = model.getReasons().get(position);
                // A leaf reason: with one action it records the reason name and proceeds, and with
                // several it lets the activity offer the choice.
                if (AppUtils.isEmptyList(selectedModel.getReasons())) {
                    DeAssistModel.Action action = selectedModel.getActions();
                    if (action.getActions().size() == 1) {
                        selectedReason = selectedModel.getName();
                        proceedWithAction(action.getActions().get(0));
                    } else {
                        activity.onActionClicked(action, selectedModel.getName());
                    }
                } else {
                    // Wraps the sub-reasons in a new DeAssistModel so the activity can show the
                    // next level.
                    activity.showModel(new DeAssistModel(selectedModel.getReasons()));
                }
            } else if (action != null) {
                // In flat-list mode the position indexes action.getActions(), and selectedReason
                // stays null.
                proceedWithAction(action.getActions().get(position));
            }
        }
    }

    public void proceedWithAction(DeAssistModel.ActionItem actionItem) {
        if (!activity.isFinishing()) {
            activity.onActionItemClicked(actionItem, selectedReason);
        }
    }

    private List<String> buildReasonLabels() {
        List<String> items = new ArrayList<>();
        if (model != null) {
            for (DeAssistModel.ReasonsModel item : model.getReasons()) {
                items.add(item.getName());
            }
        } else if (action != null) {
            for (DeAssistModel.ActionItem item : action.getActions()) {
                items.add(item.getName());
            }
        }
        return items;
    }

    @Override
    public String getScreenName() {
        return "assistance";
    }

}
