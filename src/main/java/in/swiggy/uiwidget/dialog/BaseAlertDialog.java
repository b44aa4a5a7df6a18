/*
 * Shows an AlertDialogInfo as a bottom-sheet dialog fragment. show packs the info into the
 * fragment arguments and adds the fragment under a tag derived from the activity. onCreate reads
 * the info back, onCreateView inflates the layout and hands the info to the binding, and
 * onViewCreated wires the close icon and the resource-based extras. Tapping the close icon
 * dismisses the dialog, and dismissFrom finds it by the same tag to dismiss it from outside.
 */
package in.swiggy.uiwidget.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.uiwidget.R;
import in.swiggy.uiwidget.databinding.DialogMainBinding;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

public class BaseAlertDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private DialogMainBinding binding;

    private AlertDialogInfo info;

    /**
     * The tag is the activity's local class name plus "BaseAlertDialog", so dismissFrom only finds a
     * dialog shown from the same activity.
     */
    public static BaseAlertDialog show(AppCompatActivity context, AlertDialogInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("extraInfo", info);

        BaseAlertDialog fragment = new BaseAlertDialog();
        fragment.setArguments(args);
        try{
            fragment.show(context.getSupportFragmentManager(), context.getLocalClassName() + "BaseAlertDialog");
            // Running pending transactions adds the fragment before show returns, so a dismissFrom
            // call made right afterwards can find it by tag. Any exception is logged, and the
            // fragment is still returned.
            context.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            Log.e("BaseAlertDialog", "Error while showing dialog");
        }
        return fragment;
    }

    public static void dismissFrom(AppCompatActivity context){
        try {
            // When no dialog is stored under this tag, the lookup gives null, and the exception
            // this raises is only logged.
            BaseAlertDialog baseAlertDialog = ((BaseAlertDialog)context.getSupportFragmentManager().findFragmentByTag(context.getLocalClassName() + "BaseAlertDialog"));
            baseAlertDialog.dismiss();
        } catch (Exception e) {
            Log.d("BaseAlertDialog", "error while dismissing dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The info is read from the arguments, which the framework restores when it recreates the
        // fragment, so the dialog content survives recreation.
        info = args.getParcelable("extraInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_main, container, false);
        // Setting the info here schedules the text bindings before the root view is returned.
        binding.setInfo(info);
        View view = binding.getRoot();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    private void bindViews() {
        binding.closeIcon.setOnClickListener(this);

        // An id equal to NO_RESOURCE (-1) means there is no icon, so the icon view is removed
        // instead of showing an empty image.
        if (info.getDrawableRes()!= AlertDialogInfo.NO_RESOURCE){
            binding.messageIcon.setImageResource(info.getDrawableRes());
        }else {
            binding.messageIcon.setVisibility(View.GONE);
        }
        if (info.getStringRes()!=AlertDialogInfo.NO_RESOURCE){
            binding.messageText.setBackgroundResource(info.getStringRes());
        }
    }

}
