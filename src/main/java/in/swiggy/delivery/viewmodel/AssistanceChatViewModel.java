/*
 * Drives the assistance chat screen for one order: it loads assistance messages and the order's
 * CNR state history, and exposes loading, reason and state data to the view. init must run before
 * any other call, because it creates the observable fields and both repositories and adds their
 * result LiveData as sources of the stateData mediator. loadCnrStates sends the cancel request; if
 * that succeeds, a states fetch follows. A successful states fetch publishes the state data and
 * sets reasonField from the last state's call status. Assistance messages use a separate Retrofit
 * call and go straight to the listener.
 */
package in.swiggy.delivery.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.Log;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.AssistanceCallbacks;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.data.b.CallStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.CNRState;
import in.swiggy.delivery.data.pojo.CNRStatesResponse;
import in.swiggy.delivery.data.pojo.GetMessagePOJO;
import in.swiggy.delivery.cnr.repository.CloseCnrCall;
import in.swiggy.delivery.cnr.repository.CnrStatesCall;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.ErrorHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssistanceChatViewModel extends BaseViewModel {
    private static final String TAG = AssistanceChatViewModel.class.getSimpleName();
    private String orderId;
    public ObservableField<CNRStatesResponse.CancellationOptions> cancellationOptions;
    private AssistanceCallbacks.AssistanceListener callback;
    private ObservableBoolean reasonField;
    private ObservableBoolean loadingField;
    private MediatorLiveData<CNRStatesResponse.CNRStateData> stateData;
    private CloseCnrCall cancelRepo;
    private CnrStatesCall cnrStatesRepo;

    public AssistanceChatViewModel(String orderId, AssistanceCallbacks.AssistanceListener listener) {
        this.callback = listener;
        this.orderId = orderId;
    }

    @Override
    public void init() {
        super.init();
        reasonField = new ObservableBoolean();
        loadingField = new ObservableBoolean();
        stateData = new MediatorLiveData<>();
        cancellationOptions = new ObservableField<>();
        cancelRepo = new CloseCnrCall(getScreenName());
        cnrStatesRepo = new CnrStatesCall(getScreenName());
        // MediatorLiveData observes its sources only while it has an active observer, so these
        // handlers run only while something observes getStateData(). The mediator's own value is
        // set by hand in handleStatesResponse.
        stateData.addSource(cancelRepo.getResult(), resp -> handleCancelResponse(resp));
        stateData.addSource(cnrStatesRepo.getResult(), resp -> handleStatesResponse(resp));
    }

    private void handleCancelResponse(Resource<BaseResponse> resp) {
        // status 2: success, 3: error
        if (resp.getStatus() == 2) {
            // A successful cancel is followed by a new states fetch, so the screen shows the
            // updated call state.
            startCnrFetch();
            Toast.makeText(context, resp.getData().getMessage(), Toast.LENGTH_SHORT).show();
        } else if (resp.getStatus() == 3)
            showToastRes(R.string.error);
    }

    private void handleStatesResponse(Resource<CNRStatesResponse> resp) {
        // status 1: loading, 2: success, 3: error
        if (resp.getStatus() == 2) {
            loadingField.set(false);
            // getData() is unwrapped twice: first the resource's response body, then that
            // response's state payload.
            cancellationOptions.set(resp.getData().getData().getCancellationOption());
            stateData.setValue(resp.getData().getData());
            // updateReason reads stateData's current value, so it must run after setValue.
            updateReason();
        }
        else if (resp.getStatus() == 3) {
            loadingField.set(false);
            ErrorHandler.showThrowableError(context, resp.getError());
        }else if (resp.getStatus() == 1)
            loadingField.set(true);
    }

    /**
     * When the network is unavailable, nothing is requested and no callback fires. The orderId
     * argument is sent, not the field set in the constructor.
     */
    public void loadAssistanceMessages(String orderId) {
        if (systemServices.isNetworkAvailable()) {
            apiService.getAssistanceDetails(deliveryBoy.getAuthToken(), orderId).enqueue(new Callback<GetMessagePOJO>() {
                @Override
                public void onResponse(Call<GetMessagePOJO> call, Response<GetMessagePOJO> response) {
                    logApiResponse("/api/delivery_boy/get-assistance-details/{order_id}", orderId, response);
                    // A failed HTTP code or an empty body is logged but never reaches the
                    // listener.
                    if (response != null && response.isSuccessful() && response.body()!=null) {
                        callback.onAssistanceReceived(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<GetMessagePOJO> call, Throwable t) {
                    Log.d(TAG, t.getLocalizedMessage(), t);
                    callback.showToast(t.getLocalizedMessage());
                    logApiError("/api/delivery_boy/get-assistance-details/{order_id}", orderId, t);
                }
            });
        }
    }

    public ObservableBoolean getReasonField() {
        return reasonField;
    }

    public ObservableBoolean getLoadingField() {
        return loadingField;
    }

    /**
     * This sends the cancel request through cancelRepo; states are fetched only after it succeeds,
     * in handleCancelResponse.
     */
    public void loadCnrStates() {
        cancelRepo.load(orderId);
    }

    public LiveData<CNRStatesResponse.CNRStateData> getStateData() {
        return stateData;
    }

    private void startCnrFetch() {
        // The loading flag is raised at once; handleStatesResponse lowers it on success or error.
        loadingField.set(true);
        cnrStatesRepo.load(orderId);
    }

    private void updateReason() {
        // Runs only right after setValue in handleStatesResponse. The last state in the list is
        // treated as current: for states [A, B, C], C's call status decides reasonField. An empty
        // list leaves reasonField unchanged.
        List<CNRState> states = stateData.getValue().getStates();
        if (!AppUtils.isEmptyList(states)) {
            CallStatus reason = states.get(states.size() - 1).getCallStatus();
            reasonField.set(CallStatus.isClosed(reason));
        }
    }

    /**
     * Retry repeats only the states fetch, not the cancel request.
     */
    public void retry() {
        startCnrFetch();
    }

    @Override
    public String getScreenName() {
        return "assistance-details";
    }
}
