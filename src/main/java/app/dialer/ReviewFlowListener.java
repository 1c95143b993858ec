/*
 * Receives the result of a request for review info. On success it passes the returned ReviewInfo,
 * together with the held activity, to launchReviewFlow. On failure it writes the task's exception
 * to the Crashlytics log.
 */
package app.dialer;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import studio.awntech.wadialer.MainActivity;

/** Launches the review flow once the request for it succeeded; a failed request is logged. */
public class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager manager;

    public ReviewFlowListener(MainActivity activity, ReviewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // getResult is read only inside the success branch, where the task holds a ReviewInfo.
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            FirebaseCrashlytics.getInstance().log("MainActivity:review request failed: " + task.getException());
        }
    }
}
