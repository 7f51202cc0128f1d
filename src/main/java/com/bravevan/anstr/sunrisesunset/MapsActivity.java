package com.bravevan.anstr.sunrisesunset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Activity used to get position from a map
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set only once onMapReady runs; until then no click listener exists.
     */
    private GoogleMap mMap; // the map put into @activity_maps
    // Position to be returned to calling activity:
    private LatLng selectedPosition; // the position selected on the map


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // setup map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Without the fragment no map is requested, and no position can be picked.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Send position that was selected on map to the calling activity
     */
    void onPositionConfirmed() {
        // Sends whatever the last map click stored. A null position is ignored by MainActivity.
        Intent intent = new Intent();
        intent.putExtra("position", selectedPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // mark the clicked position on the map
                mMap.clear();
                // Saved before the dialog opens, so confirming returns this exact point.
                selectedPosition = latLng;
                mMap.addMarker(new MarkerOptions().position(latLng).title("Marker"));
                // Show dialog for confirmation of the position
                DialogFragment dialog = new ConfirmPositionDialog(latLng, MapsActivity.this);
                // clear() above leaves only this one marker on the map while the dialog is open.
                dialog.show(getSupportFragmentManager(), "confirm");
            }
        });


    }
}
