/*
 * Runs the referral home screen in two chained loads: the configuration (contact result) first,
 * then the referral list (rules result). setupViews builds the list adapter, observes both results
 * of ReferralHomeViewModel and starts loadContact. A successful configuration enables and fades in
 * the invite button, appends the referral message, passes the resource to the host
 * ReferralActivity's view model, and only then calls loadRules. Each stage has its own error
 * dialog whose retry re-runs just that stage. Tapping a list item opens ReferralDetailsFragment,
 * and the invite button opens ReferralInviteFragment.
 */
package in.swiggy.delivery.referral.home.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.databinding.ReferralHomeBaseBinding;
import in.swiggy.delivery.referral.model.config.ReferralResponse;
import in.swiggy.delivery.referral.model.list.ReferralListResponse;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;
import in.swiggy.delivery.referral.detail.view.ReferralDetailsFragment;
import in.swiggy.delivery.referral.home.viewmodel.ReferralHomeViewModel;
import in.swiggy.delivery.referral.invite.view.ReferralInviteFragment;
import in.swiggy.delivery.referral.view.ReferralActivity;
import in.swiggy.uiwidget.adapter.ItemListAdapter;
import in.swiggy.uiwidget.animation.ResizeAnimation;
import in.swiggy.uiwidget.callback.ResultCallback;
import in.swiggy.uiwidget.dialog.BaseAlertDialog;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

import java.util.List;

public class ReferralHomeFragment extends BaseFragment implements ResultCallback<ReferralDetail> {

  private ReferralHomeBaseBinding binding;
  private ReferralHomeViewModel viewModel;
  /**
   * Milliseconds, used as the invite button's fade duration, as its start delay, and as the header
   * collapse duration.
   */
  private final int animationDelay = 700;
  /**
   * Created in setupViews; the result handlers clear and fill it, so they rely on setupViews
   * having run first.
   */
  private ItemListAdapter adapter;

  public ReferralHomeFragment() {
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(ReferralHomeViewModel.class);

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_referral_home, container, false);
    binding.setViewModel(getViewModel());
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  @VisibleForTesting
  void showReferrals(final List<ReferralDetail> referrals) {
    binding.progressBar.setVisibility(View.GONE);
    // A null or empty list only hides the spinner: the list container keeps its visibility and the
    // header is not collapsed.
    if (referrals != null && !referrals.isEmpty()) {
      binding.referralListContainer.setVisibility(View.VISIBLE);
      binding.referralCount.setText(getString(R.string.referral_count_label, referrals.size()));
      // Clearing before adding keeps a repeated success from duplicating rows. For example, 3
      // referrals give a count label formatted with 3 and exactly 3 rows.
      adapter.clear();
      adapter.addAll(referrals);
      animateListIn();

    }
  }

  private void onInviteSuccess(final Resource<ReferralResponse> resource) {
    binding.inviteButton.setEnabled(true);
    // The button starts at alpha 0 from the loading state. With a 700 ms delay and a 700 ms fade,
    // it becomes fully visible 1400 ms after success.
    binding.inviteButton.animate().alpha(1).setDuration(animationDelay)
        .setStartDelay(animationDelay);
    // The message is appended to the current text, so every successful configuration load adds
    // another line.
    binding.inviteMessage.setText(binding.inviteMessage.getText() + "\n" + resource.getData()
        .getData().getReferralMessage());
    binding.progressBar.setVisibility(View.GONE);
    ((ReferralActivity) getActivity()).getViewModel().setConfigResource(resource);

    // The referral list is requested only after the configuration has succeeded.
    getViewModel().loadRules();
  }

  @VisibleForTesting
  void showInviteError(final Throwable throwable) {
    logEvent(getString(R.string.connection_error_title));
    binding.progressBar.setVisibility(View.GONE);
    adapter.clear();
    // Any dialog already showing is dismissed before the new one, so a repeated failure leaves one
    // dialog.
    BaseAlertDialog.dismissFrom((AppCompatActivity) getActivity());

    final BaseAlertDialog dialog =
        BaseAlertDialog.show((AppCompatActivity) getActivity(), new AlertDialogInfo.AlertDialogInfoBuilder()
            .setTitle(getString(R.string.invite_referral_error_title))
            .setMessage(getString(R.string.invite_referral_message_general_error))
            .setButtonText(getString(R.string.try_again)).setDrawableRes(R.drawable.network_connection_issue)
            .setStringRes(R.drawable.button_orange).build());
    // show may return null or a dialog without a view, so the retry button is wired only when both
    // exist.
    if (dialog != null && dialog.getView() != null) {
      dialog.getView().findViewById(R.id.dialog_ok).setOnClickListener(view -> onInviteErrorRetry(view));
    }
  }

  private void onInviteErrorRetry(final View view) {
    BaseAlertDialog.dismissFrom((AppCompatActivity) getActivity());
    // This retries the configuration load; its success calls loadRules again, so both stages
    // re-run.
    getViewModel().loadContact();
  }

  @VisibleForTesting
  void showLoadError(final Throwable throwable) {
    logEvent(getString(R.string.connection_error_title));
    binding.progressBar.setVisibility(View.GONE);
    adapter.clear();
    final BaseAlertDialog dialog =
        BaseAlertDialog.show((AppCompatActivity) getActivity(), new AlertDialogInfo.AlertDialogInfoBuilder()
            .setTitle(getString(R.string.invite_referral_error_title))
            .setMessage(getString(R.string.invite_referral_message_general_error))
            .setButtonText(getString(R.string.try_again)).setDrawableRes(R.drawable.network_connection_issue)
            .setStringRes(R.drawable.button_orange).build());
    if (dialog != null && dialog.getView() != null) {
      dialog.getView().findViewById(R.id.dialog_ok).setOnClickListener(view -> onLoadErrorRetry(view));
    }
  }

  private void onLoadErrorRetry(final View view) {
    BaseAlertDialog.dismissFrom((AppCompatActivity) getActivity());
    // This retries only the list load, because the configuration had already succeeded.
    getViewModel().loadRules();
  }

  private void setupViews() {
    // 63 is the data binding variable id of the item layout
    adapter = new ItemListAdapter<ReferralDetail>(R.layout.referral_item, 63);
    // Tapping an item calls onResult on this fragment.
    adapter.setCallback(this);
    final DividerItemDecoration itemDecoration =
        new DividerItemDecoration(binding.referralList.getContext(), DividerItemDecoration.VERTICAL);
    binding.referralList.addItemDecoration(itemDecoration);
    binding.referralList.setAdapter(adapter);

    // Both observers are registered before loadContact, so they receive its loading state. They
    // are tied to the fragment's lifecycle, so results are delivered only while it is active.
    getViewModel().getRulesResult().observe(this, response -> onReferralListState(response));

    getViewModel().getContactResult().observe(this, response -> onInviteState(response));

    getViewModel().loadContact();
    binding.inviteButton.setOnClickListener(view -> onInviteClicked(view));
  }

  // Status 1 is loading, 3 is error, anything else is success.
  private void onReferralListState(final Resource<ReferralListResponse> response) {
    if (response.getStatus() == 1) {
      binding.progressBar.setVisibility(View.VISIBLE);
    } else if (response.getStatus() == 3) {
      showLoadError(response.getError());
    } else {
      // A success is assumed to carry data; a null data or inner payload would throw here.
      showReferrals(response.getData().getData().getReferralList());
    }
  }

  private void onInviteState(final Resource<ReferralResponse> response) {
    if (response.getStatus() == 1) {
      // Disabling the button and making it transparent stops a tap before the configuration is
      // available, and gives onInviteSuccess a start point for its fade.
      binding.inviteButton.setEnabled(false);
      binding.inviteButton.setAlpha(0f);
      binding.progressBar.setVisibility(View.VISIBLE);

    } else if (response.getStatus() == 3) {
      showInviteError(response.getError());
    } else {
      onInviteSuccess(response);
    }
  }

  private void onInviteClicked(final View view) {
    trackEvent("CLICK", new String[]{"Invite Now"});
    ReferralInviteFragment.show(getActivity());
  }

  @Override
  public void onResult(final ReferralDetail referralDetail) {
    trackEvent("CLICK", new String[]{"Referral Details"});
    // The details screen is stacked on top of this one through the back stack, so Back returns
    // here.
    ReferralDetailsFragment.show(getActivity(), referralDetail);
  }

  private void animateListIn() {
    // The header shrinks to zero height over animationDelay, giving its space to the list that has
    // just been filled.
    ResizeAnimation animation =
        new ResizeAnimation.ResizeAnimationBuilder(binding.collapsibleHeader).setEndHeight(0).build();
    animation.setDuration(animationDelay);
    binding.collapsibleHeader.startAnimation(animation);
  }

  @Override
  public String getScreenName() {
    return "referral-home";
  }

  public ReferralHomeViewModel getViewModel() {
    return viewModel;
  }
}
