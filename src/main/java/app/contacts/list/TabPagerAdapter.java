/*
 * Supplies the pages of the main screen's tabs: page 0 is the contacts list and any other index is
 * the dialpad. Both fragments are created once in the constructor and kept as fields, so other
 * code can reach them through the activity's pager adapter.
 */
package app.contacts.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.dialer.fragment.ContactsFragment;
import app.dialer.fragment.DialpadFragment;

import studio.awntech.wadialer.MainActivity;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Set by the caller; getItem returns the dialpad fragment for every index other than 0.
     */
    public final int pageCount;
    public ContactsFragment contactsFragment;
    public DialpadFragment dialpadFragment;



    public TabPagerAdapter(FragmentManager fragmentManager, int pageCount, MainActivity activity){
        super(fragmentManager);
        this.pageCount = pageCount;

        contactsFragment = new ContactsFragment(activity);
        dialpadFragment = new DialpadFragment(activity);
    }

    @Override
    public int getCount() { return pageCount; }

    @Override
    public Fragment getItem(int pos) { return pos == 0 ? contactsFragment : dialpadFragment; }
}
