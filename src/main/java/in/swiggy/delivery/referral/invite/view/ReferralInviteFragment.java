/*
 * Screen for inviting a referral: the user enters a name and a phone number, typed or picked from
 * contacts, and chooses a city from the host activity's config. setupViews binds the rules list,
 * city spinner and click handlers, subscribes to the view model's three streams and calls
 * sendInvite. Submitting passes the form fields to submitForm. The referral info stream then
 * drives the loading state, field errors, error dialogs with retry, or a success dialog. Contact
 * picks return through onActivityResult and go to handleShareIntent.
 */
package in.swiggy.delivery.referral.invite.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.ReferralInviteBaseBinding;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.referral.invite.model.RulesResponse;
import in.swiggy.delivery.referral.invite.validator.IneligibleException;
import in.swiggy.delivery.referral.invite.viewmodel.ReferralInviteViewModel;
import in.swiggy.delivery.referral.model.City;
import in.swiggy.delivery.referral.model.config.ReferralData;
import in.swiggy.delivery.referral.view.ReferralActivity;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.validation.exception.NameValidatorException;
import in.swiggy.delivery.validation.exception.InvalidPhoneException;
import in.swiggy.uiwidget.adapter.BindingAdapter;
import in.swiggy.uiwidget.adapter.SimpleBindingAdapter;
import in.swiggy.uiwidget.dialog.BaseAlertDialog;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;
import in.swiggy.uiwidget.listener.SideClickListener;

public class ReferralInviteFragment extends BaseFragment {
    private ReferralInviteViewModel viewModel;
    private CityAdapter cityAdapter;
    private BindingAdapter rulesAdapter;

    private ReferralInviteBaseBinding binding;

    /**
     * Adds the fragment into fragment_container and onto the back stack, so Back removes it and
     * shows the previous screen.
     */
    public static void show(FragmentActivity context) {
        ReferralInviteFragment fragment = new ReferralInviteFragment();
        context.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                .addToBackStack("ReferralInviteFragment").commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders scopes the view model to this fragment, so it survives configuration
        // changes and view recreation.
        viewModel = ViewModelProviders.of(this).get(ReferralInviteViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_referral, container, false);
        binding.setViewModel(getViewModel());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // 41 is the binding variable id of the rule item layout
        rulesAdapter = new SimpleBindingAdapter<>(R.layout.rules_conditions_item, 41);
        // The host must be a ReferralActivity whose config data is already loaded; both the cast
        // and the getData chain depend on it.
        cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_item,
                ((ReferralActivity) getActivity()).getViewModel().getConfig().getData().getCities());

        binding.rulesList.setAdapter(rulesAdapter);

        binding.mobileNumberInput.setDrawableClickListener(this::onContactLaunch);

        binding.citySpinner.setAdapter(cityAdapter);
        // Preselects the user's own city. findPosition falls back to index 0 when that id is not
        // in the list.
        binding.citySpinner.setSelection(cityAdapter.findPosition(getCurrentCity().getDeCityId()));

        binding.formHintLabel.setOnClickListener(this::onInviteClicked);

        // The observers use the fragment as lifecycle owner and are all registered before
        // sendInvite is called.
        getViewModel().shareStatus.observe(this, this::bindCity);
        getViewModel().getReferralInfo().observe(this, this::handleInviteState);
        getViewModel().submitStatus.observe(this, this::updateRules);
        getViewModel().sendInvite();
        trackEvent("SCREENVIEW", new String[0]);
    }

    private void onContactLaunch(SideClickListener.Side side) {
        trackEvent("CLICK", new String[]{"Launch Contact"});
        launchContactPicker();
    }

    private void onInviteClicked(View view) {
        trackEvent("CLICK", new String[]{"Invite Now"});
        // Passes null because a first submit has no dialog to dismiss.
        submitInvite(null);
    }

    /**
     * Copies the stream's data into the view model's form field, so bindings on form refresh with
     * the new value.
     */
    private void bindCity(Resource resource) {
        ((ObservableField) getViewModel().form).set(resource.getData());
    }

    // Status 1 is loading, 2 is success, 3 is error
    private void handleInviteState(Resource resource) {
        // Any status other than 1 clears the loading indicator, including both success and error.
        setLoading(resource.getStatus() == 1);
        if (resource.getStatus() == 3) {
            BaseAlertDialog dialog;
            // The error type decides the feedback. Phone and name errors mark the matching input.
            // An ineligible lead shows the view model's message in a dialog. Anything else gets a
            // general dialog with a retry button.
            if (resource.getError() instanceof InvalidPhoneException) {
                logEvent("PhoneNumberValidatorException");
                binding.mobileNumberInput.setError(getString(R.string.invalid_number));
            } else if (resource.getError() instanceof NameValidatorException) {
                logEvent("NameValidatorException");
                binding.applicantNameInput.setError(getString(R.string.invalid_name));
            } else if (resource.getError() instanceof IneligibleException) {
                logEvent("ReferralValidatorException");
                String message = getViewModel().getErrorMessage((IneligibleException) resource.getError());
                // The returned dialog is not kept, so this dialog gets no custom button handler.
                showDialog((AppCompatActivity) getActivity(),
                        new AlertDialogInfo.AlertDialogInfoBuilder()
                                .setTitle(getString(R.string.invite_referral_error_title))
                                .setSubtitle(getString(R.string.invalid_referral_dialog_message_error_header))
                                .setMessage(message)
                                .setDrawableRes(R.drawable.network_service_error)
                                .build());
            } else {
                logEvent(getString(R.string.connection_error_title));
                dialog = showDialog((AppCompatActivity) getActivity(),
                        new AlertDialogInfo.AlertDialogInfoBuilder()
                                .setTitle(getString(R.string.invite_referral_error_title))
                                .setSubtitle(getString(R.string.invalid_referral_dialog_message_error_header))
                                .setMessage(getString(R.string.invite_referral_message_general_error))
                                .setDrawableRes(R.drawable.network_connection_issue)
                                .setButtonText(getString(R.string.try_again))
                                .build());
                // The retry handler is attached only when a dialog with a view exists. Retry
                // dismisses the dialog and resubmits the current form values.
                if (dialog != null && dialog.getView() != null) {
                    dialog.getView().findViewById(R.id.dialog_ok).setOnClickListener(view -> onRetryClicked(dialog, view));
                }
            }
        } else if (resource.getStatus() == 2) {
            BaseAlertDialog dialog = showDialog((AppCompatActivity) getActivity(),
                    new AlertDialogInfo.AlertDialogInfoBuilder()
                            .setTitle(getString(R.string.invite_referral_sent_title))
                            .setSubtitle(getString(R.string.invalid_referral_dialog_message_success_header))
                            .setMessage(getString(R.string.invite_referral_message_success))
                            .setDrawableRes(R.drawable.network_success)
                            .build());
            // Dismissing the success dialog calls returnToHomeAndReloadRules on the host activity.
            if (dialog.getDialog() != null) {
                dialog.getDialog().setOnDismissListener(this::onDialogDismissed);
            }
        }
    }

    private void onRetryClicked(BaseAlertDialog dialog, View view) {
        submitInvite(dialog);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // A detached fragment or a host of another type skips the navigation.
        if (getActivity() != null && getActivity() instanceof ReferralActivity) {
            ((ReferralActivity) getActivity()).returnToHomeAndReloadRules();
        }
    }

    private void updateRules(Resource resource) {
        // Only success replaces the list. Loading and error states leave the current rules shown.
        if (resource.getStatus() == 2) {
            rulesAdapter.setItems(((RulesResponse) resource.getData()).getRules());
        }
    }

    private void launchContactPicker() {
        // Picking from Phone.CONTENT_URI returns a phone data row, which ContactPickRequest reads
        // for both number and name.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Checked first because startActivityForResult throws ActivityNotFoundException when no
        // app can handle the intent.
        if (AppUtils.canHandleIntent(getActivity(), intent)) {
            startActivityForResult(intent, 1001);
        } else {
            showToast(R.string.launch_contact_app_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the request code in launchContactPicker. Cancelled picks and results for
        // other requests are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            getViewModel().handleShareIntent(data);
        }
    }

    protected void setLoading(boolean isLoading) {
        binding.setLoading(isLoading);
    }

    public ReferralInviteViewModel getViewModel() {
        return viewModel;
    }

    protected ReferralData getCurrentCity() {
        return ((ReferralActivity) getActivity()).getViewModel().getConfig().getData();
    }

    protected BaseAlertDialog showDialog(AppCompatActivity activity, AlertDialogInfo info) {
        return BaseAlertDialog.show(activity, info);
    }

    /**
     * Reads the name and phone inputs, the selected city's id and the first referral type from the
     * host config. Any exception raised while gathering these or inside submitForm shows a general
     * error toast instead. Examples are no selected city or an empty referral type list.
     */
    protected void submitInvite(BaseAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            getViewModel().submitForm(binding.applicantNameInput.getText().toString(),
                    binding.mobileNumberInput.getText().toString(),
                    String.valueOf(((City) binding.citySpinner.getSelectedItem()).getCityId()),
                    Long.valueOf(getCurrentCity().getReferralTypes().get(0).getTypeId().intValue()));
        } catch (Exception e) {
            showToast(R.string.invite_referral_message_general_error);
        }
    }

    @Override
    public void onDestroy() {
        trackClick();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "referral-invite";
    }
}
