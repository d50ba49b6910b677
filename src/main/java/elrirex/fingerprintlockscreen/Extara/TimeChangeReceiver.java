/*
 * Refreshes a clock, an AM/PM label and a date label each time a minute-tick broadcast arrives,
 * using the views passed to the constructor. The time format preference is read on every tick, so
 * a change takes effect at the next minute. The formatting follows FragmentSlide.updateDateTime
 * step for step, and that method fills the same views before the first tick.
 */
package elrirex.fingerprintlockscreen.Extara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppPreferences;

public class TimeChangeReceiver extends BroadcastReceiver {

    private TextView timeText, formatText, dateText;
    /**
     * Context given at construction; onReceive reads preferences through this field, not through
     * the broadcast's context.
     */
    private Context context;

    /**
     * Leaves the views and context null, so only an instance built with the four-argument
     * constructor can update anything on a tick.
     */
    public TimeChangeReceiver() {
    }

    public TimeChangeReceiver(Context context, TextView timeText,
                              TextView formatText, TextView dateText) {
        this.context = context;
        this.timeText = timeText;
        this.formatText = formatText;
        this.dateText = dateText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {

            Time now = new Time();
            now.setToNow();
            int hour;
            int minute;
            Calendar cal = Calendar.getInstance();
            String amPm = "AM";
            String day;
            String date;
            String month;

            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumIntegerDigits(2);

            // get current day
            SimpleDateFormat simpleDateformat = new SimpleDateFormat(
                    "EEEE", Locale.US); // the day of the week spelled out
            // completely
            day = simpleDateformat.format(Calendar.getInstance().getTime());
            // get current date
            date = String.format("%td", cal);

            // get current month
            month = String.format("%tb", cal);

            // 12 hour time format
            if (AppPreferences.getTimeFormat(this.context) == 1) {
                // check if it's AM or PM
                if (now.hour < 12) {
                    // Same 12-hour mapping as FragmentSlide: hour 0 becomes 12 AM, 12 stays 12 PM,
                    // and 13 to 23 become 1 to 11 PM.
                    hour = now.hour == 0 ? 12 : now.hour;
                    minute = now.minute;
                    amPm = "AM";
                } else {
                    hour = now.hour % 12 == 0 ? 12 : now.hour % 12;
                    minute = now.minute;
                    amPm = "PM";
                }

                // show text
                formatText.setVisibility(View.VISIBLE);
            }

            // 24 hour time format
            else {


                // Hides the suffix label; hour and minute pass through unchanged, so 21:05 shows
                // as 21:05.
                formatText.setVisibility(View.GONE);
                hour = now.hour;
                minute = now.minute;


            }

            // format current time
            timeText.setText(numberFormat.format(hour) + ":"
                    + numberFormat.format(minute));
            // Written in both modes; in 24-hour mode the label is hidden and holds the default AM
            // text.
            formatText.setText(" " + amPm);

            // set date in page
            dateText.setText(day + ", " + month + " " + date);
        }
    }


}
