package in.swiggy.delivery.view.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.PostOrderCallbacks;
import in.swiggy.delivery.data.pojo.PostOrderData;
import in.swiggy.delivery.databinding.OrderHistoryBinding;
import in.swiggy.delivery.view.fragments.OrderDetailsFragment;
import in.swiggy.delivery.view.fragments.OrderHistoryListFragment;
import in.swiggy.delivery.viewmodel.OrderHistoryViewModel;

/**
 * Order history (v2/v3). Without extras it shows the day's orders in OrderHistoryListFragment, and a
 * tapped order opens OrderDetailsFragment on the back stack. With the extra "ORDER_ID" (a payout
 * notice, a week's incentive entry) it loads that one order and shows its details directly, so
 * back closes the screen.
 */
public class OrderHistoryActivity extends BaseActivity implements PostOrderCallbacks.PostOrderView {

    private static final String DETAILS_TAG = OrderDetailsFragment.class.getSimpleName();

    private OrderHistoryBinding binding;
    private OrderHistoryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.order_history_activity);
        viewModel = new OrderHistoryViewModel(this);
        // init creates progressVisibility, which the binding reads.
        viewModel.init();
        binding.setViewModel(viewModel);

        // After a recreation the fragment manager restores the fragments shown before; an order
        // that was still loading, so that none was shown, is fetched again.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            String orderId = getIntent().getStringExtra("ORDER_ID");
            if (orderId != null) {
                viewModel.fetchOrder(orderId);
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new OrderHistoryListFragment())
                        .commit();
            }
        }
    }

    /**
     * The order fetched for "ORDER_ID" replaces the container without a back-stack entry. A screen
     * already destroyed, as by a rotation, shows nothing; its successor fetches the order itself.
     */
    @Override
    public void showPostOrder(PostOrderData postOrder) {
        if (isFinishing() || isDestroyed()) return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newDetailsFragment(postOrder), DETAILS_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Called by OrderHistoryListFragment for a tapped order; the list is hidden, not replaced, so
     * back returns to it as it was (its day).
     */
    public void showOrderDetails(PostOrderData order) {
        getSupportFragmentManager().beginTransaction()
                .hide(getSupportFragmentManager().findFragmentById(R.id.container))
                .add(R.id.container, newDetailsFragment(order), DETAILS_TAG)
                .addToBackStack(DETAILS_TAG)
                .commit();
    }

    private OrderDetailsFragment newDetailsFragment(PostOrderData order) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("Delivery_Order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "order-history";
    }
}
