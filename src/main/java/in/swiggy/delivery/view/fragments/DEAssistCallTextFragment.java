/*
 * Shows a dialog that cannot be cancelled, with one text and an OK button, built from either an
 * assistance action item or a post response. The two factories store the object under one bundle
 * key, and onCreate sorts it back into the matching field. onViewCreated turns that field into the
 * ActionButton bound to the layout, whose click handler dismisses the dialog.
 */
package in.swiggy.delivery.view.fragments;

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

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.databinding.DEAssistCallTextBinding;

import java.io.Serializable;

public class DEAssistCallTextFragment extends DialogFragment {

    private DeAssistModel.ActionItem actionItem;
    private DEAssistPostResponse postResponse;
    private DEAssistCallTextBinding binding;

    public static DEAssistCallTextFragment newInstance(DeAssistModel.ActionItem actionItem) {
        return newInstanceWithData(actionItem);
    }

    public static DEAssistCallTextFragment newInstance(DEAssistPostResponse postResponse) {
        return newInstanceWithData(postResponse);
    }

    @NonNull
    private static DEAssistCallTextFragment newInstanceWithData(Serializable data) {
        DEAssistCallTextFragment fragment = new DEAssistCallTextFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("DE_ASSIST_DATA", data);
        fragment.setArguments(dataBundle);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable bundledData = getArguments().getSerializable("DE_ASSIST_DATA");
        if (bundledData != null) {
            // Any value that is not an ActionItem is cast to DEAssistPostResponse.
            if (bundledData instanceof DeAssistModel.ActionItem) {
                actionItem = (DeAssistModel.ActionItem) bundledData;
            } else {
                postResponse = (DEAssistPostResponse) bundledData;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The title is dropped before the layout is inflated, so the window feature request comes
        // before any content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_assist_call, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When neither field is set, the bound view model stays null.
        ActionButton actionButton = null;
        if (actionItem != null) {
            actionButton = new ActionButton(actionItem.getName(), "OK");
        } else if (postResponse != null) {
            actionButton = new ActionButton(postResponse.getData().getText(), "OK");
        }
        binding.setViewModel(actionButton);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment through a transaction committed directly instead of the default show.
        // An IllegalStateException, such as a commit after state is saved, is printed and the
        // dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * View model for the layout: text is the message and label is the button caption.
     */
    public class ActionButton {
        public String text, label;

        private ActionButton(String text, String label) {
            this.text = text;
            this.label = label;
        }

        public void onDismissClick(View view) {
            // Dismisses the enclosing dialog fragment, not just a view.
            DEAssistCallTextFragment.this.dismiss();
        }
    }
}
