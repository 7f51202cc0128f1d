/*
 * Shows a confirm-or-cancel alert for a position picked on the map. The position travels in the
 * fragment arguments under the key "position", and onCreateDialog reads it back, prints it to four
 * decimals and wires Confirm to the hosting MapsActivity. The dialog is built only from its
 * arguments and getActivity(), so the system can re-create it after a rotation and it still shows
 * the same position and reaches the new activity.
 */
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

    /**
     * Confirming calls {@link MapsActivity#onPositionConfirmed()}; cancelling only closes the dialog.
     * The position to confirm is kept in the arguments and the activity is read back from
     * getActivity(), so a re-created dialog still works.
     */
    ConfirmPositionDialog(LatLng latLng, MapsActivity mapsActivity) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("position", latLng);
        setArguments(arguments);
    }

    /**
     * Used by the system when it re-creates the dialog, for example after a rotation.
     */
    public ConfirmPositionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // the activity that shows this dialog gets the confirmed position
            final MapsActivity mapsActivity = (MapsActivity) getActivity();
            LatLng latLng = requireArguments().getParcelable("position");
            // Locale.US keeps a dot as the decimal separator on every device; a tap giving (45,
            // 90) shows as "Latitude: 45.0000" and "Longitude: 90.0000".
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
        // Reached only when the fragment has no activity, since no dialog can be built or answered
        // then.
        throw new RuntimeException("Could not find activity for confirm dialog");
    }
}
