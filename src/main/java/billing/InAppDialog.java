/*
 * Each buy tap creates a BillingManager with this dialog as its listener, and the outcome comes
 * back through the three BillingListener methods.
 */
package billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welmebex.esportlogomaker.R;

/**
 * The remove-ads offer. Its activity implements Callback; buying goes through BillingManager.
 */
public class InAppDialog extends DialogFragment implements BillingListener {

    public interface Callback {
        void onDialogClose();

        void onPurchaseCompleted();
    }

    public static InAppDialog newInstance() {
        return new InAppDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_app, container, false);
        // The host activity must implement Callback or this cast fails; nothing here dismisses the
        // dialog, which is left to onDialogClose.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> ((Callback) requireActivity()).onDialogClose());
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> new BillingManager(requireContext(), this));
        return view;
    }

    @Override
    public void onBillingNotSupported(boolean isBillingNotSupported) {
        // The flag is not read; every report gives the same toast.
        Toast.makeText(requireContext(), R.string.purchase_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingError(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * requireActivity and requireContext throw if a billing report arrives after the dialog is
     * detached.
     */
    @Override
    public void onBillingPurchase(String details) {
        ((Callback) requireActivity()).onPurchaseCompleted();
    }
}
