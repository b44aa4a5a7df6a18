package in.swiggy.delivery.view.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.google.gson.Gson;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.SearchCallbacks;
import in.swiggy.delivery.data.network.response.TicketTreeResponse;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.databinding.TicketingBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.fragments.TicketDetailsFragment;
import in.swiggy.delivery.view.fragments.TicketMetaDataFragment;
import in.swiggy.delivery.view.fragments.TicketSelectionFragment;
import in.swiggy.delivery.view.fragments.TicketingListFragment;
import in.swiggy.delivery.viewmodel.TicketingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Help tickets. Opened from the drawer it lists the rider's tickets and keeps the issue tree up to
 * date; "raise a ticket" walks the tree one level per screen (TicketSelectionFragment), asks for
 * the free text a node needs (TicketMetaDataFragment) and creates the ticket from the chosen path.
 * Opened with a TICKET_ID extra (ticket push, banner, earnings deduction) it shows that ticket.
 * The resolved-or-not prompt of TicketingViewModel sits under the fragments.
 */
public class TicketingActivity extends BaseActivity implements SearchCallbacks.SearchView {

    private static final String LIST_TAG = TicketingListFragment.class.getSimpleName();
    private static final String SELECTION_TAG = TicketSelectionFragment.class.getSimpleName();
    private static final String META_DATA_TAG = TicketMetaDataFragment.class.getSimpleName();
    private static final String DETAILS_TAG = TicketDetailsFragment.class.getSimpleName();
    private static final String SELECTED_NODES = "SELECTED_NODES";

    private TicketingBinding binding;
    private TicketingViewModel viewModel;
    private FragmentManager fragmentManager;
    /**
     * The nodes chosen so far, from the first level under the tree root down to the current one.
     * This is the path createTicket sends.
     */
    private ArrayList<TicketNode> selectedNodes = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticketing);
        fragmentManager = getSupportFragmentManager();
        viewModel = new TicketingViewModel(this);
        viewModel.init();
        binding.setViewModel(viewModel);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(SELECTED_NODES) != null) {
                selectedNodes = (ArrayList<TicketNode>) savedInstanceState.getSerializable(SELECTED_NODES);
            }
            return;
        }

        String ticketId = getIntent().getStringExtra("TICKET_ID");
        if (!AppUtils.isNullOrEmpty(ticketId)) {
            showFragment(newTicketDetails(ticketId), DETAILS_TAG, false);
        } else {
            showFragment(new TicketingListFragment(), LIST_TAG, false);
            viewModel.loadTicketTree();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SELECTED_NODES, selectedNodes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region Navigation asked for by the fragments

    /**
     * Starts a new ticket from the root of the stored issue tree: its children are offered first.
     */
    public void startTicketFlow(TicketNode root) {
        selectedNodes.clear();
        showFragment(newNodeFragment(new TicketSelectionFragment(), root), SELECTION_TAG, true);
    }

    /**
     * Called by the selection screen of a node each time it is shown, also when the user comes
     * back to it: the path is cut back to that node. The tree root is not part of the path.
     */
    public void setCurrentNode(TicketNode node) {
        int index = indexOfSelected(node);
        if (index < 0) {
            selectedNodes.clear();
            return;
        }
        while (selectedNodes.size() > index + 1) {
            selectedNodes.remove(selectedNodes.size() - 1);
        }
        selectedNodes.set(index, node);
    }

    /**
     * A chosen node joins the path. A node with free text still to fill asks for it first, a node
     * with children offers them, and a leaf raises the ticket.
     */
    public void openNode(TicketNode node) {
        selectedNodes.add(node);
        if (needsText(node)) {
            showFragment(newNodeFragment(new TicketMetaDataFragment(), node), META_DATA_TAG, true);
        } else {
            continueFrom(node);
        }
    }

    /**
     * The node comes back from the free-text screen with its values filled in.
     */
    public void submitTicket(TicketNode node) {
        int index = indexOfSelected(node);
        if (index < 0) {
            selectedNodes.add(node);
        } else {
            selectedNodes.set(index, node);
        }
        continueFrom(node);
    }

    public void openTicket(String ticketId) {
        showFragment(newTicketDetails(ticketId), DETAILS_TAG, true);
    }

    /**
     * Shows the resolved-or-not prompt for a closed ticket.
     */
    public void showFeedback(String ticketId) {
        viewModel.setFeedbackId(ticketId);
    }

    private void continueFrom(TicketNode node) {
        if (!AppUtils.isEmptyList(node.getChildren())) {
            showFragment(newNodeFragment(new TicketSelectionFragment(), node), SELECTION_TAG, true);
        } else {
            ArrayList<TicketNode> path = new ArrayList<>(selectedNodes);
            selectedNodes.remove(selectedNodes.size() - 1);
            viewModel.createTicket(path);
        }
    }

    private boolean needsText(TicketNode node) {
        if (!AppUtils.isEmptyList(node.getMetaData())) {
            for (TicketNode.MetaData metaData : node.getMetaData()) {
                if (metaData.isText() && AppUtils.isNullOrEmpty(metaData.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nodes travel through fragment arguments, so after a restore they are copies: they are
     * matched by id as well as by instance.
     */
    private int indexOfSelected(TicketNode node) {
        for (int i = selectedNodes.size() - 1; i >= 0; i--) {
            TicketNode selected = selectedNodes.get(i);
            if (selected == node || (node.getId() != null && node.getId().equals(selected.getId()))) {
                return i;
            }
        }
        return -1;
    }

    private Fragment newNodeFragment(Fragment fragment, TicketNode node) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TICKET_NODE", node);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment newTicketDetails(String ticketId) {
        TicketDetailsFragment fragment = new TicketDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TICKET_ID", ticketId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    //endregion

    //region TicketingViewModel callbacks

    /**
     * A new tree (and its version) replaces the stored one. No node means the stored tree is still
     * current.
     */
    @Override
    public void saveTicketTree(TicketTreeResponse.TicketTreeData data) {
        if (data == null || data.getNode() == null) {
            return;
        }
        settings.putString("TICKET_NODE", new Gson().toJson(data.getNode()));
        if (data.getVersion() != null) {
            settings.putString("TICKET_VERSION", String.valueOf(data.getVersion()));
        }
    }

    /**
     * The tree refresh may be cancelled; creating a ticket may not.
     */
    @Override
    public void showLoadingState(String message, boolean isBlocking) {
        showProgressDialog("", message, !isBlocking);
    }

    /**
     * Receives the id of the ticket just created: the issue screens are closed and the new ticket
     * is shown over the list.
     */
    @Override
    public void showCreatedTicket(String ticketId) {
        selectedNodes.clear();
        if (isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!AppUtils.isNullOrEmpty(ticketId)) {
            openTicket(ticketId);
        }
    }

    @Override
    public void hideLoadingState() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The ticket whose resolved-or-not answer is still owed, if any.
     */
    @Override
    public String getFeedbackTicketId() {
        return settings.getString("TICKET_FEEDBACK_ID", null);
    }

    //endregion

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
