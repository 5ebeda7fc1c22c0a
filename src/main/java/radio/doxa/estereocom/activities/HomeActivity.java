/*
 * Shows the radio stream URL handed over by the splash screen. navigate packs the URL and two
 * program lists into an Intent, starts this screen and closes the caller. onCreate unpacks the
 * same three extras under the same keys and puts the URL into the streamUrl view.
 */
package radio.doxa.estereocom.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import radio.doxa.estereocom.R;
import radio.doxa.estereocom.model.RadioScheduleModel;
import radio.doxa.estereocom.model.RadioUpcomingModel;

/**
 * Receives the stream URL, schedule and upcoming programs from the splash screen and shows the
 * stream URL.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Extra keys shared by navigate and onCreate; renaming one on a single side makes onCreate
     * read null for that value.
     */
    private static final String EXTRA_RADIO_URL = "radioUrl";
    private static final String EXTRA_SCHEDULE = "schedule";
    private static final String EXTRA_UPCOMING = "upcoming";

    private String mRadioUrl;
    private List<RadioScheduleModel> mRadioScheduleModelList;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;

    /**
     * Opens the home screen with the three values and finishes the calling activity.
     */
    public void navigate(Activity activity, List<RadioScheduleModel> radioScheduleModelList,
                         List<RadioUpcomingModel> radioUpcomingModelList, String radioUrl) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_RADIO_URL, radioUrl);
        // The cast needs the list object itself to implement Serializable, as ArrayList does, or
        // it throws ClassCastException.
        intent.putExtra(EXTRA_SCHEDULE, (Serializable) radioScheduleModelList);
        intent.putExtra(EXTRA_UPCOMING, (Serializable) radioUpcomingModelList);
        activity.startActivity(intent);
        // Finishing the caller removes it from the back stack, so Back from the home screen does
        // not return to it.
        activity.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup of streamUrl returns null.
        setContentView(R.layout.activity_home);
        Intent intent = getIntent();
        mRadioUrl = intent.getStringExtra(EXTRA_RADIO_URL);
        mRadioScheduleModelList = (List<RadioScheduleModel>) intent.getSerializableExtra(EXTRA_SCHEDULE);
        mRadioUpcomingModelList = (List<RadioUpcomingModel>) intent.getSerializableExtra(EXTRA_UPCOMING);
        TextView streamUrl = findViewById(R.id.streamUrl);
        streamUrl.setText(mRadioUrl);
    }
}
