/*
 * Shows the details of one referral on top of the referral home screen and refreshes them from the
 * server. show() stores the tapped ReferralDetail in the arguments, and the fragment seeds
 * ReferralDetailViewModel with it when the view is built. Once the fragment observes the view
 * model's result, it sends a request. A loading result shows the spinner. An error result shows a
 * retry dialog that re-seeds and requests again. A success result fills an empty source from the
 * host ReferralActivity's view model and then publishes the detail to the bound ObservableField.
 */
package in.swiggy.delivery.referral.detail.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.databinding.ReferralDetailBinding;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;
import in.swiggy.delivery.referral.detail.model.ReferralDetailResponse;
import in.swiggy.delivery.referral.detail.viewmodel.ReferralDetailViewModel;
import in.swiggy.delivery.referral.view.ReferralActivity;
import in.swiggy.uiwidget.dialog.BaseAlertDialog;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

public class ReferralDetailsFragment extends BaseFragment {


  private ReferralDetailBinding binding;
  private ReferralDetailViewModel viewModel;

  /**
   * The detail travels as a Parcelable under "referral_info", the key that onCreateView and
   * loadReferralDetails read. The fragment is added rather than replaced and goes on the back
   * stack, so Back removes it and shows the home screen it was stacked on. The activity must
   * contain R.id.fragment_container.
   */
  public static void show(final FragmentActivity activity, final ReferralDetail info) {

    final ReferralDetailsFragment fragment = new ReferralDetailsFragment();
    final Bundle bundle = new Bundle();
    bundle.putParcelable("referral_info", info);
    fragment.setArguments(bundle);
    activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
        .addToBackStack(ReferralDetailsFragment.class.getSimpleName()).commit();

  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to this fragment, so the view model and its pending request outlive a configuration
    // change.
    viewModel = ViewModelProviders.of(this).get(ReferralDetailViewModel.class);

  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_referral_details, container, false);
    // getArguments() is only set by show(); a fragment created any other way fails here.
    ReferralDetail info = getArguments().getParcelable("referral_info");
    getViewModel().setReferralInfo(info);
    binding.setViewModel(getViewModel());
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.referral_detail_title);

    // The observer is registered after onCreateView seeded the result, so it can also receive that
    // seeded value once the fragment becomes active.
    getViewModel().getResult().observe(this, response -> updateState(response));

    loadReferralDetails();
    trackEvent("SCREENVIEW", new String[0]);

  }

  // Status 1 is loading, 2 is success, 3 is error.
  private void updateState(final Resource response) {
    binding.progressBar.setVisibility(response.getStatus() == 1 ? View.VISIBLE : View.GONE);
    if (response.getStatus() == 3) {
      logEvent(getString(R.string.connection_error_title));
      // show may return null or a dialog without a view, so the retry button is wired only when
      // both exist.
      BaseAlertDialog dialog =
          BaseAlertDialog.show((AppCompatActivity) getActivity(), new AlertDialogInfo.AlertDialogInfoBuilder()
              .setTitle(getString(R.string.invite_referral_error_title))
              .setMessage(getString(R.string.invite_referral_message_general_error))
              .setButtonText(getString(R.string.try_again)).setDrawableRes(R.drawable.network_connection_issue).build());
      if (dialog != null && dialog.getView() != null) {
        dialog.getView().findViewById(R.id.dialog_ok).setOnClickListener(view -> onRetryClicked(view));
      }

    } else if (response.getStatus() == 2) {
      // Must run before the set below, because it fills the source on the same object that the
      // layout then receives.
      ensureReferralCode(response);
      getViewModel().getReferralInfo().set(((ReferralDetailResponse) response.getData()).getData());

    }

  }

  private void onRetryClicked(final View view) {
    BaseAlertDialog.dismissFrom((AppCompatActivity) getActivity());
    loadReferralDetails();

  }

  /**
   * The seed is written again before each request because requestReferral reads its input from the
   * result's current value. By a retry, the repository's last result, such as the error, has
   * replaced the seeded detail.
   */
  private void loadReferralDetails() {
    getViewModel().setReferralInfo((ReferralDetail) getArguments().getParcelable("referral_info"));
    getViewModel().requestReferral();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Puts back the title of the screen underneath, since onViewCreated replaced it.
    getActivity().setTitle(R.string.invite_contact);
  }

  @Override
  public String getScreenName() {
    return "referral-details";
  }

  public ReferralDetailViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Only an empty or null source is replaced. For example, source "" with cityId 7 becomes
   * getOptionLabel(7). The host activity must be a ReferralActivity, or the cast throws.
   */
  public void ensureReferralCode(final Resource<ReferralDetailResponse> response) {
    if (TextUtils.isEmpty(response.getData().getData().getSource())) {
      response.getData().getData().setSource(((ReferralActivity) getActivity()).getViewModel()
          .getOptionLabel(response.getData().getData().getCityId()));
    }
  }

  @Override
  public void onDestroy() {
    // The click is tracked before super.onDestroy() while the fragment is still attached.
    trackClick();
    super.onDestroy();
  }
}
