package com.bravevan.anstr.sunrisesunset;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Dialog asking the user to confirm the position picked on the map
 */
public class ConfirmPositionDialog extends DialogFragment {

    // position to confirm
    private final LatLng latLng;
    // activity that gets the confirmed position
    private final MapsActivity mapsActivity;

    /**
     * Confirming calls {@link MapsActivity#onPositionConfirmed()}; cancelling only closes the dialog.
     */
    ConfirmPositionDialog(LatLng latLng, MapsActivity mapsActivity) {
        this.latLng = latLng;
        this.mapsActivity = mapsActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Use this position?")
                    .setMessage(String.format(Locale.US, "Latitude: %.4f\nLongitude: %.4f",
                            latLng.latitude, latLng.longitude))
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mapsActivity.onPositionConfirmed();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create();
        }
        throw new RuntimeException("Could not find activity for confirm dialog");
    }
}
