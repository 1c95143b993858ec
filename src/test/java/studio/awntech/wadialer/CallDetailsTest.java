/*
 * Drives CallDeatilsActivity, started with an intent that carries a phone number, against the
 * shared device data. The tests check which calls it lists and in what order, which contact photo
 * it shows, and how it inflates, fills and hides parts of the native ad it loads. The ad content
 * comes from the properties asset named in c.d.b.b.a.d_2.assetFile; one test changes that value
 * and the @After method restores it. Each test polls with waitFor until the activity's background
 * loading has updated the views.
 */
package studio.awntech.wadialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CallDetailsTest extends AppTest {

    /**
     * Only builds the controller, so each test chooses how far to drive the lifecycle: setup, or
     * just create.
     */
    private static ActivityController<CallDeatilsActivity> details(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDeatilsActivity.class)
                .putExtra(CallDeatilsActivity.EXTRA_NUMBER, number);
        return Robolectric.buildActivity(CallDeatilsActivity.class, intent);
    }

    @After
    public void defaultAd() {
        // The field is static, so without this reset a changed value would carry over into later
        // tests.
        c.d.b.b.a.d_2.assetFile = "test-native-ad.properties";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCallsWithTheNumberInAnyFormat() {
        // (212) 555-0199 matches both 2125550199 and +1 212-555-0199 in the call log, so two calls
        // appear, while the header keeps the number as it was given.
        CallDeatilsActivity activity = details("(212) 555-0199").setup().get();
        waitFor(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        assertEquals("(212) 555-0199", activity.binding.phoneNumber.getText().toString());
        assertEquals(2, activity.callLogs.size());
        RecyclerView list = laidOut(activity.binding.callList);
        // Rows run newest first: the missed call at date 2000000 comes before the incoming one at
        // 1000000.
        View newest = list.getChildAt(0);
        View oldest = list.getChildAt(1);
        assertEquals(2, list.getChildCount());
        assertEquals("Missed", text(newest, android.R.id.text1));
        // A zero-second call formats as 0s with a trailing space, and 65 seconds becomes 1m 5s.
        assertTrue(text(newest, android.R.id.text2).endsWith("0s "));
        assertEquals("Incoming", text(oldest, android.R.id.text1));
        assertTrue(text(oldest, android.R.id.text2).endsWith("  1m 5s"));
    }

    @Test
    public void showsTheContactsPhotoOrTheDefaultIcon() {
        // +12125550101 still finds Alice, stored as +1 212 555 0101, and the wait ends once her
        // photo replaces the default icon.
        CallDeatilsActivity alice = details("+12125550101").setup().get();
        ImageView photo = alice.binding.contactPhoto;
        waitFor(() -> photo.getDrawable().getConstantState()
                != alice.getDrawable(R.drawable.baseline_account_circle_24).getConstantState());
        CallDeatilsActivity bob = details("2125550199").setup().get();
        waitFor(() -> bob.binding.progressBar.getVisibility() == View.GONE);
        // One more looper step, so that a late photo result would already be applied before the
        // test checks that Bob keeps the default icon.
        idle();
        assertSame(bob.getDrawable(R.drawable.baseline_account_circle_24).getConstantState(),
                bob.binding.contactPhoto.getDrawable().getConstantState());
    }

    private static View ad(CallDeatilsActivity activity) {
        // The container gets the inflated ad view as its only child once the load completes.
        waitFor(() -> activity.binding.adContainer.getChildCount() == 1);
        return activity.binding.adContainer.getChildAt(0);
    }

    @Test
    public void showsTheLoadedNativeAd() {
        CallDeatilsActivity activity = details("5550177").setup().get();
        View ad = ad(activity);
        assertEquals("Test ad: cloud backup for your contacts", text(ad, R.id.adHeadline));
        assertEquals("This ad comes from the ads stand-in.", text(ad, R.id.adBody));
        assertEquals("Install", ((Button) ad.findViewById(R.id.adCallToAction)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adIcon).getVisibility());
        MediaView media = ad.findViewById(R.id.adMedia);
        ImageView image = (ImageView) media.getChildAt(0);
        assertTrue(image.getAdjustViewBounds());
        // This is 197 dp in pixels, rounded to nearest: density 1.5 gives (int)(295.5 + 0.5) =
        // 296, and density 2 gives 394.
        assertEquals((int) (197 * activity.getResources().getDisplayMetrics().density + 0.5f), image.getMaxHeight());
        // Measuring and laying out checks that the container stays visible through a layout pass
        // with the ad inside.
        activity.binding.adContainer.measure(0, 0);
        activity.binding.adContainer.layout(0, 0, 480, 600);
        assertEquals(View.VISIBLE, activity.binding.adContainer.getVisibility());
    }

    @Test
    public void anAdWithoutBodyOrIconHidesThoseViews() {
        c.d.b.b.a.d_2.assetFile = "/ad-without-body-or-icon.properties";
        // This asset has no body and no icon: the body is hidden but keeps its space (INVISIBLE),
        // while the icon is removed from layout (GONE).
        View ad = ad(details("5550177").setup().get());
        assertEquals("Plain test ad", text(ad, R.id.adHeadline));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.adBody).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.adIcon).getVisibility());
    }

    @Test
    public void anAdArrivingAfterTheScreenIsDestroyedIsNotShown() {
        // The activity is only created, then destroyed before the ad can arrive; the two idles let
        // the ad callback run afterwards.
        ActivityController<CallDeatilsActivity> controller = details("5550177").create();
        CallDeatilsActivity activity = controller.get();
        controller.destroy();
        idle();
        idle();
        // The ad was requested and delivered, but not shown.
        assertNotNull(activity.adLoader);
        assertFalse(activity.adLoader.a());
        assertEquals(0, activity.binding.adContainer.getChildCount());
    }
}
