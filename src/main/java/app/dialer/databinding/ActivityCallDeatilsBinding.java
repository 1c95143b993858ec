/*
 * Inflates the call-details layout and looks up each of its views once, so the activity and its
 * listeners reach them through final fields.
 */
package app.dialer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import studio.awntech.wadialer.R;

/** View binding of R.layout.activity_call_deatils. */
public final class ActivityCallDeatilsBinding {
    public final View root;
    public final ImageView contactPhoto;
    public final TextView phoneNumber;
    public final FrameLayout adContainer;
    public final ProgressBar progressBar;
    public final RecyclerView callList;

    /**
     * Every lookup happens in this private constructor; an id that is missing from the layout
     * leaves its field null.
     */
    private ActivityCallDeatilsBinding(View root) {
        this.root = root;
        contactPhoto = root.findViewById(R.id.contactPhoto);
        phoneNumber = root.findViewById(R.id.phoneNumber);
        adContainer = root.findViewById(R.id.adContainer);
        progressBar = root.findViewById(R.id.progressBar);
        callList = root.findViewById(R.id.callList);
    }

    public static ActivityCallDeatilsBinding inflate(LayoutInflater inflater) {
        // With no parent the root is left unattached, so the caller must add it, as
        // CallDeatilsActivity does with setContentView(binding.root).
        return new ActivityCallDeatilsBinding(inflater.inflate(R.layout.activity_call_deatils, null, false));
    }
}
