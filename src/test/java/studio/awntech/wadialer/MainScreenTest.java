/*
 * Exercises MainActivity's dialpad and navigation. Digits typed on the pad or set in numberInput
 * search contacts by keypad letters and by number, with the matches highlighted. tel intents open
 * the pad already filled, and the fab, the close button, the tabs and the pager each show or hide
 * the pad. Back closes the pad before a timed double-press exit. The pager, tabs and fab are read
 * through static fields of MainActivity.
 */
package studio.awntech.wadialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.contacts.list.SearchResultAdapter;
import app.dialer.holder.ContactViewHolder;

public class MainScreenTest extends AppTest {

    private static void press(MainActivity activity, String keys) {
        ViewGroup pad = activity.findViewById(R.id.dialpadKeys);
        // Each character's index in 123456789*0# is used as the key's child index, so 2 clicks
        // child 1 and # clicks child 11; this relies on the keys being laid out in that order.
        for (char key : keys.toCharArray()) pad.getChildAt("123456789*0#".indexOf(key)).performClick();
    }

    @Test
    public void typedDigitsFindContactsByLettersAndByNumber() {
        // Dana gets one phone row with a null number, which later shows as an empty number line.
        contact(4, "Dana", "dana", null, (String) null);
        MainActivity activity = ContactsTest.start();
        SearchResultAdapter search = activity.pagerAdapter.dialpadFragment.searchAdapter;
        // On the keypad 2 carries ABC and 5 carries JKL, so 25 matches Alice's name as Al and
        // Bob's stored 2125550199 by its digits.
        press(activity, "25");
        waitFor(() -> search.getItemCount() == 2);
        assertEquals("Alice Brown", search.displayedContacts.get(0).name);
        assertEquals("2125550199", search.displayedContacts.get(1).number);
        RecyclerView list = laidOut(activity.pagerAdapter.dialpadFragment.list);
        Spanned name = (Spanned) ((ContactViewHolder) list.findViewHolderForAdapterPosition(0)).nameView.getText();
        // Only the first two letters of Alice Brown are coloured, with the span running from 0 to
        // 2.
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, name.getSpanStart(span));
        assertEquals(2, name.getSpanEnd(span));
        Spanned number = (Spanned) ((ContactViewHolder) list.findViewHolderForAdapterPosition(1)).numberView.getText();
        assertEquals(1, number.getSpans(0, number.length(), ForegroundColorSpan.class).length);
        // 25# matches nothing.
        press(activity, "#");
        waitFor(() -> search.getItemCount() == 0);
        activity.numberInput.setText("5550177");
        waitFor(() -> search.getItemCount() == 1);
        // 3262 spells DANA in keypad letters, so Dana is found by name alone.
        activity.numberInput.setText("3262");
        waitFor(() -> search.getItemCount() == 1);
        assertEquals("", ((ContactViewHolder) laidOut(list).findViewHolderForAdapterPosition(0)).numberView.getText().toString());
        // An empty input shows no results rather than the whole list.
        activity.numberInput.setText("");
        waitFor(() -> search.getItemCount() == 0);
    }

    @Test
    public void aTelIntentOpensTheDialpadWithTheNumber() {
        // Both actions with a tel URI must open the pad on page 1 with the number filled in.
        for (String action : new String[]{Intent.ACTION_VIEW, Intent.ACTION_DIAL}) {
            Intent intent = new Intent(action, Uri.parse("tel:2125550199"));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            idle();
            assertEquals(View.VISIBLE, activity.dialpadLayout.getVisibility());
            assertEquals("2125550199", activity.numberInput.getText().toString());
            assertEquals(1, MainActivity.viewPager.getCurrentItem());
        }
    }

    @Test
    public void theFabOpensTheDialpadAndCloseClosesIt() {
        MainActivity activity = ContactsTest.start();
        MainActivity.dialpadFab.performClick();
        assertEquals(View.VISIBLE, activity.dialpadLayout.getVisibility());
        // The fab hides while the pad is open and comes back when it closes.
        assertEquals(View.INVISIBLE, MainActivity.dialpadFab.getVisibility());
        activity.findViewById(R.id.dialpadClose).performClick();
        assertEquals(View.INVISIBLE, activity.dialpadLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.dialpadFab.getVisibility());
    }

    @Test
    public void aTabShowsItsPageAndLeavingTheDialpadPageClosesThePanel() {
        MainActivity activity = ContactsTest.start();
        MainActivity.tabLayout.getTabAt(1).select();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        MainActivity.tabLayout.getTabAt(0).select();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        MainActivity.dialpadFab.performClick();
        // With smoothScroll false the page changes at once, and moving to page 0 closes the open
        // panel.
        MainActivity.viewPager.setCurrentItem(0, false);
        assertEquals(View.INVISIBLE, activity.dialpadLayout.getVisibility());
    }

    @Test
    public void backClosesTheDialpadThenExitsOnASecondPressWithinTwoSeconds() {
        MainActivity activity = ContactsTest.start();
        MainActivity.dialpadFab.performClick();
        // With the pad open, back only closes it.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.dialpadLayout.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing past the two-second window means the next press only warns again instead of
        // exiting.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A press right after the warning finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
