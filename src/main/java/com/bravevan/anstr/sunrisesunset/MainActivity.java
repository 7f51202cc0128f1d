package com.bravevan.anstr.sunrisesunset;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Main screen: reads coordinates and a date, then shows sunrise and sunset in the device time
 * zone.
 */
public class MainActivity extends AppCompatActivity {

    // edit texts
    private EditText latitudeEditText;
    private EditText longitudeEditText;
    private TextView resultTextView;
    private EditText dateEditText;

    // latitude and longitude limits
    private static final float LATITUDE_LIMIT = 90f;
    /**
     * Exclusive bounds, applied in isValidCoordinate.
     */
    private static final float LONGITUDE_LIMIT = 180f;

    // permission location
    public static final int PERMISSION_ACCESS_COARSE_LOCATION = 33;

    // intent to create map
    private static final int LAT_LNG_MAP_REQUEST = 73;

    // for location
    private FusedLocationProviderClient fusedLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // textEdits
        latitudeEditText = findViewById(R.id.edit_text_latitude);
        longitudeEditText = findViewById(R.id.edit_text_longitude);
        dateEditText = findViewById(R.id.date_edit_text);
        makeEditTextDatePicker(dateEditText, this);

        // text view
        resultTextView = findViewById(R.id.result);

        // find position
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


    }

    /**
     * Check permission coarse location.
     * The users coordinates won't be find if permission is not given.
     * Asks for permission if needed
     *
     * @return false if permission is already given, otherwise true
     */
    private boolean checkNotPermission() {
        // Returning true means a request was launched. The answer arrives in
        // onRequestPermissionsResult, which calls location() again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_ACCESS_COARSE_LOCATION);
            return true;
        }
        return false;
    }

    /**
     * Checks permission, and request permissions if not given
     */
    private void location() {
        // check for permission
        if (checkNotPermission()) {
            return;
        }
        // Only done if permission is granted
        setLastKnownLocation();
    }


    /**
     * Insert the current known location into the location fields
     */
    @SuppressLint("MissingPermission")
    private void setLastKnownLocation() {
        // get last known location
        Task<Location> task = fusedLocationClient.getLastLocation();
        // if can't find location toast message displayed
        task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can deliver null when no recent fix exists.
                if (location != null) {
                    setLocationEditText(location.getLatitude(), location.getLongitude());
                } else {
                    // can't find location
                    Toast.makeText(MainActivity.this,
                            "Could not find your position",
                            Toast.LENGTH_LONG).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // can't find location
                Toast.makeText(MainActivity.this, e.toString(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * get a float value from an edit text. Replaces ',' with '.'
     *
     * @param editText text field to parse for a double
     * @throws NumberFormatException if illegal string for double
     */
    private float getEditTextFloat(EditText editText) throws NumberFormatException {
        // create string 'double' value from the content of the edit text
        String doubleString = editText
                .getText()
                .toString()
                .replace(",", ".");
        // Throws NumberFormatException on empty or malformed text. "12,5" becomes 12.5 after the
        // comma replacement.
        return Float.parseFloat(doubleString);
    }

    /**
     * Get day in year from a date string on format yyyy-mm-dd
     *
     * @return -1 if invalid input, otherwise day in year 1-365/366
     */
    private int getDayOfYearFromString(String dateString) {
        // Exactly 4-2-2 digits are required. Calendar is lenient by default, so "2023-02-30" rolls
        // over to 2 March, day 61, instead of failing.
        if (dateString.matches("([0-9]{4}-[0-9]{2}-[0-9]{2})")) {
            // split string and set calendar
            Calendar calendar = Calendar.getInstance();
            String[] dateArr = dateString.split("-");
            // in java month is from 0-11
            int month = Integer.parseInt(dateArr[1]) - 1;
            calendar.set(Integer.parseInt(dateArr[0]), month, Integer.parseInt(dateArr[2]));
            return calendar.get(Calendar.DAY_OF_YEAR);
        }
        return -1;
    }

    /**
     * Parses date edit text for current day
     *
     * @return day in year 1-365/366
     */
    private int getDayInYear() {
        // Empty or unparsable dates both fall back to today's day of year.
        String dateValue;
        // if nothing has been chosen for date, use current date
        if (dateEditText == null ||
                dateEditText.getText() == null ||
                dateEditText.getText().toString().equals("")) {
            Calendar calendar = Calendar.getInstance();
            return calendar.get(Calendar.DAY_OF_YEAR);
        }
        // get input date
        dateValue = dateEditText.getText().toString();
        int returnDate = getDayOfYearFromString(dateValue);
        // if non valid date value, use current date
        if (returnDate == -1) {
            Calendar calendar = Calendar.getInstance();
            return calendar.get(Calendar.DAY_OF_YEAR);
        }
        return returnDate;
    }

    /**
     * Parse hours decimal time to hours and minutes
     *
     * @param hoursFloat time in hours decimal
     * @return a string on format xx:xx timezone
     */
    private String hoursDecimalToString(double hoursFloat) {
        String retStr;
        // Truncates rather than rounds. For example, 6.999 gives hours 6 and minutes 59, so
        // "6:59". Hours are not zero-padded.
        int hours = (int) hoursFloat;
        retStr = String.valueOf(hours) + ":";
        int minutes = (int) ((hoursFloat - hours) * 60);
        retStr += (minutes < 10 ? "0" : "") + String.valueOf(minutes);
        // add timezone identifier
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // Uses the device's default zone, the same zone whose offset calculateSun passes to
        // Calculator.
        retStr = retStr + " " + timeZone.getDisplayName();
        return retStr;
    }


    /**
     * OnClick for buttons @layout content_main
     *
     * @param view the clicked button
     */
    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.calculate:
                calculateSun();
                break;
            case R.id.find_on_map:
                showMap();
                break;
            case R.id.get_position:
                location();
                break;
        }
    }

    /**
     * Start activity to show a map
     */
    private void showMap() {
        // start map activity
        Intent intent = new Intent(this, MapsActivity.class);
        // The result comes back to onActivityResult under LAT_LNG_MAP_REQUEST.
        startActivityForResult(intent, LAT_LNG_MAP_REQUEST);
    }


    private void calculateSun() {

        float latitude, longitude;
        // parse latitude and longitude, both are set invalid on error
        try {
            // If either field fails to parse, both are set to MAX_VALUE so the range check below
            // rejects them.
            latitude = getEditTextFloat(latitudeEditText);
            longitude = getEditTextFloat(longitudeEditText);
        } catch (NumberFormatException e) {
            latitude = Float.MAX_VALUE;
            longitude = Float.MAX_VALUE;
        }

        if (!isValidCoordinate(latitude, longitude)) {
            Toast.makeText(MainActivity.this,
                    "invalid coordinates",
                    Toast.LENGTH_LONG).show();
            return;
        }

        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int dayInYear = getDayInYear();
        // the chosen date, in its own year when the field holds a valid one
        Calendar chosenDate = Calendar.getInstance();
        String dateText = dateEditText.getText().toString();
        if (getDayOfYearFromString(dateText) != -1) {
            chosenDate.set(Calendar.YEAR, Integer.parseInt(dateText.split("-")[0]));
        }
        chosenDate.set(Calendar.DAY_OF_YEAR, dayInYear);
        // getOffset includes the daylight-saving shift in force on the chosen date.
        long timeZoneOffset = timeZone.getOffset(chosenDate.getTimeInMillis());

        // Both values are hours (decimal), or -1. Both use Zenith.OFFICIAL.
        double sunriseHours = Calculator
                .calculateSunRise(dayInYear, latitude, longitude, SunState.SUNRISE,
                        timeZoneOffset, Zenith.OFFICIAL);
        double sunsetHours = Calculator
                .calculateSunRise(dayInYear, latitude, longitude, SunState.SUNSET,
                        timeZoneOffset, Zenith.OFFICIAL);

        String outputString = generateResultString(sunriseHours, sunsetHours);
        // show result on screen
        resultTextView.setText(outputString);
    }

    /**
     * Makes a string on format "Sunrise: 6:28 CET\nSunset: 21:00 CET"
     *
     * @return the string that is used by the textviewer for the result
     */
    private String generateResultString(double sunriseHours, double sunsetHours) {

        String outputString = null;
        // Exact comparison with Calculator's -1 sentinel; any other value is formatted as a time.
        if (sunriseHours != -1) {
            String sunriseStr = hoursDecimalToString(sunriseHours);
            outputString = "Sunrise: " + sunriseStr;
        } else {
            outputString = "No sunrise this date";
        }
        // no sunset
        if (sunsetHours != -1) {
            String sunsetStr = hoursDecimalToString(sunsetHours);
            outputString += "\nSunset: " + sunsetStr;
        } else {
            outputString += "\nNo sunset this date";
        }
        return outputString;
    }

    /**
     * Make an edit text a date picker.
     * Will only allow it to be set from the datepicker
     * The edit text will display the current date gotten from {@link #getDateToday()}
     *
     * @param editText the edit text to be used as date picker
     * @param activity Necessary for the opening of the datepicker
     */
    private static void makeEditTextDatePicker(final EditText editText, final Context activity) {
        // get edit text
        editText.setClickable(true);
        // Not focusable and with no input type, so no keyboard opens; the text changes only
        // through the picker.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setInputType(InputType.TYPE_NULL);
        // datepicker when clicked
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment writes the chosen date back into this editText.
                DialogFragment fragment = new DatePickerFragment(editText);
                FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                fragment.show(fm, "datePicker");
            }
        });
        // set today's date
        editText.setText(MainActivity.getDateToday());
    }

    /**
     * Only the first grant result is checked. A denial does nothing, with no retry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission coarse location
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
            location();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results map
        if (requestCode == LAT_LNG_MAP_REQUEST &&
                resultCode == RESULT_OK) {
            // map: get latitidue longitude from the intent
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The key "position" must match the one MapsActivity puts in the result
                    // intent.
                    LatLng latLng = extras.getParcelable("position");

                    if (latLng != null) {
                        // insert latitude and longitude into edit texts
                        setLocationEditText(latLng.latitude, latLng.longitude);
                    }

                }

            }
        }
    }


    /**
     * insert latitude and longitude the edit texts @activity_main
     *
     * @param latitude  latitude to insert
     * @param longitude longitude to insert
     */
    void setLocationEditText(double latitude, double longitude) {
        // Locale.US forces '.' as the decimal separator, which Float.parseFloat reads. For
        // example, 59.91273 becomes "59.9127".
        latitudeEditText.setText(String.format(Locale.US, "%.4f", latitude));
        longitudeEditText.setText(String.format(Locale.US, "%.4f", longitude));
    }

    /**
     * @return the current date with format yyyy-MM-dd
     */
    public static String getDateToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Same yyyy-MM-dd shape that getDayOfYearFromString and DatePickerFragment parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * check if latitude and longitude is inside limit values
     *
     * @param latitude  latitude to check
     * @param longitude longitude to check
     */
    private boolean isValidCoordinate(float latitude, float longitude) {
        // Strict comparisons, so exactly ±90 latitude or ±180 longitude is rejected.
        if (latitude > -LATITUDE_LIMIT && latitude < LATITUDE_LIMIT) {
            if (longitude > -LONGITUDE_LIMIT && longitude < LONGITUDE_LIMIT) {
                return true;
            }
        }
        return false;
    }

}
