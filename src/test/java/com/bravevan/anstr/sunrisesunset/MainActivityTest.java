/*
 * Robolectric tests driving MainActivity through its views: typed coordinates and yyyy-MM-dd
 * dates, the date picker, the last known location, and a point picked on MapsActivity's map and
 * sent back as an activity result. The default time zone is pinned to UTC around each test so
 * expected times do not depend on the machine. Clicks mostly post work to the main looper, so
 * idle() runs it before anything is checked, and the map steps rely on the stub fragment turning a
 * tap straight into latitude and longitude.
 */
package com.bravevan.anstr.sunrisesunset;

import static android.content.Context.LOCATION_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read when JUnit creates the test instance, before setUp changes the default, so tearDown
     * restores the machine's own zone.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so the date it fills in at start is in the same zone
        // as the expectations.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns whatever the result view holds after the click, which stays the earlier text when
     * the input is rejected.
     */
    private String calculate(String latitude, String longitude) {
        field(R.id.edit_text_latitude).setText(latitude);
        field(R.id.edit_text_longitude).setText(longitude);
        activity.findViewById(R.id.calculate).performClick();
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    private void idle() {
        // Runs all work queued on Robolectric's paused main looper; dialogs and callbacks started
        // by a click appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTodaysDate() {
        assertEquals("", field(R.id.edit_text_latitude).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                field(R.id.date_edit_text).getText().toString());
    }

    @Test
    public void calculatesSunriseAndSunsetInTheDeviceZone() {
        field(R.id.date_edit_text).setText("2024-06-21");
        String zone = TimeZone.getDefault().getDisplayName();
        // Oslo on 21 June gives 1:53 and 20:43 UTC; the longitude typed with a comma gives the
        // same times as the dot form below.
        assertEquals("Sunrise: 1:53 " + zone + "\nSunset: 20:43 " + zone, calculate("59.91", "10,75"));
        // At 69.65 N on 21 June the sun stays up all day, so neither time exists.
        assertEquals("No sunrise this date\nNo sunset this date", calculate("69.65", "18.96"));
        // Switching the default zone between calculations moves the shown times by its two-hour
        // summer offset, 1:53 UTC becoming 3:53.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        zone = TimeZone.getDefault().getDisplayName();
        assertEquals("Sunrise: 3:53 " + zone + "\nSunset: 22:43 " + zone, calculate("59.91", "10.75"));
    }

    @Test
    public void invalidCoordinatesShowToastAndKeepTheResult() {
        String result = calculate("59.91", "10.75");
        // Latitude 90 itself is rejected: a toast appears and the result keeps its earlier text.
        assertEquals(result, calculate("90", "10.75"));
        assertEquals("invalid coordinates", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals(result, calculate("59.91", ""));
        assertEquals("invalid coordinates", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The field is set first because the picker opens on the date written there.
     */
    private DatePickerDialog openDatePicker(String date) {
        field(R.id.date_edit_text).setText(date);
        field(R.id.date_edit_text).performClick();
        idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickedDateIsWrittenBackAndUsed() {
        DatePickerDialog dialog = openDatePicker("2024-06-21");
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2024, picker.getYear());
        // DatePicker months count from 0, so June is 5 and the 2 set below is March.
        assertEquals(5, picker.getMonth());
        assertEquals(21, picker.getDayOfMonth());
        picker.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming writes the date back zero-padded as yyyy-MM-dd, and the calculation below
        // uses it.
        assertEquals("2024-03-05", field(R.id.date_edit_text).getText().toString());
        String zone = TimeZone.getDefault().getDisplayName();
        assertEquals("Sunrise: 6:01 " + zone + "\nSunset: 16:56 " + zone, calculate("59.91", "10.75"));
    }

    @Test
    public void datePickerSurvivesRecreationAndWritesIntoTheNewScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        openDatePicker("2024-06-21");
        // activity is reassigned so field() reads the new screen, and the picker shown after
        // re-creation must write there.
        activity = controller.recreate().get();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-05", field(R.id.date_edit_text).getText().toString());
    }

    @Test
    public void datePickerOpensOnTodayWhenTheFieldIsNoDate() {
        // A field that does not parse as a date opens the picker on today.
        DatePicker picker = openDatePicker("x-y-z").getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    private void setLastKnownLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
        // The stub fused client takes the newest last known fix among enabled providers, so this
        // GPS fix is what get_position reads.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private String position() {
        return field(R.id.edit_text_latitude).getText() + " " + field(R.id.edit_text_longitude).getText();
    }

    @Test
    public void getPositionWritesTheLastKnownLocation() {
        // With the permission already granted, the click reads the location without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLastKnownLocation(59.91273, 10.74609);
        activity.findViewById(R.id.get_position).performClick();
        idle();
        // Values are written to four decimals: 59.91273 becomes 59.9127, 10.74609 becomes 10.7461.
        assertEquals("59.9127 10.7461", position());
    }

    @Test
    public void getPositionWithoutAKnownLocationShowsToast() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.get_position).performClick();
        idle();
        assertEquals("Could not find your position", ShadowToast.getTextOfLatestToast());
        // With no fix both fields stay empty, leaving only the separating space.
        assertEquals(" ", position());
    }

    @Test
    public void getPositionAsksForPermissionAndGoesOnOnceGranted() {
        setLastKnownLocation(-33.8688, 151.2093);
        activity.findViewById(R.id.get_position).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code the activity chose must be handed back unchanged to onRequestPermissionsResult.
        assertEquals(MainActivity.PERMISSION_ACCESS_COARSE_LOCATION, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        assertEquals(" ", position());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("-33.8688 151.2093", position());
    }

    /**
     * Starts MapsActivity from the intent MainActivity sent for a result and taps three quarters
     * across, a quarter down; the stub turns that into latitude 45, longitude 90 and the confirm
     * dialog opens.
     */
    private ActivityController<MapsActivity> openMapAndTap() {
        activity.findViewById(R.id.find_on_map).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        View surface = controller.get().getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float x = surface.getWidth() * 0.75f;
        float y = surface.getHeight() * 0.25f;
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return controller;
    }

    private MapsActivity tapMapAndPress(int dialogButton) {
        MapsActivity maps = openMapAndTap().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton).performClick();
        idle();
        return maps;
    }

    @Test
    public void positionPickedOnTheMapIsWrittenIntoTheFields() {
        MapsActivity maps = tapMapAndPress(DialogInterface.BUTTON_POSITIVE);
        assertTrue(maps.isFinishing());
        // Robolectric does not deliver results itself; receiveResult hands MainActivity the map's
        // result code and intent against the request it started.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(),
                shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals("45.0000 90.0000", position());
    }

    @Test
    public void cancellingTheMapDialogKeepsTheMapOpen() {
        MapsActivity maps = tapMapAndPress(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(maps.isFinishing());
        assertNull(shadowOf(maps).getResultIntent());
    }

    @Test
    public void confirmDialogSurvivesRecreationOfTheMap() {
        // Re-creation rebuilds the dialog through its no-argument constructor, so the message must
        // come from the saved arguments.
        MapsActivity maps = openMapAndTap().recreate().get();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Latitude: 45.0000\nLongitude: 90.0000", shadowOf(dialog).getMessage().toString());
        // The rebuilt dialog reaches the new activity through getActivity(), so confirming still
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(maps.isFinishing());
    }
}
