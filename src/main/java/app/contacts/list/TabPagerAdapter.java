package app.contacts.list;

import b.o.c.c0;
import b.o.c.h0;

import app.dialer.fragment.ContactsFragment;
import app.dialer.fragment.DialpadFragment;

import studio.awntech.wadialer.MainActivity;

public class TabPagerAdapter extends h0 {
    public final int position;
    public ContactsFragment contactsFragment;
    public DialpadFragment dialpadFragment;



    /**
     * Both fragments are created once here; other adapters reach them through these fields.
     */
    public TabPagerAdapter(c0 fragmentManager, int pos, MainActivity activity){
        super(fragmentManager);
        position = pos;

        contactsFragment = new ContactsFragment(activity);
        dialpadFragment = new DialpadFragment(activity);
    }

    @Override
    public int c() { return position; }
}
