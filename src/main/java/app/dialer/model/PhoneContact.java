package app.dialer.model;

import android.graphics.drawable.Drawable;

import app.dialer.search.ContactTag;

/** A contact row, or a call of the call log (then date, type and duration are set). */
public class PhoneContact {
    public String name;
    public String number;
    /** The contact's lookup key, used as the photo key. */
    public String photoUri;
    public Drawable photo;
    public boolean selected;
    public ContactTag tag;
    public long date;
    public int type;
    public String duration;

    public PhoneContact(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
        this.tag = new ContactTag(photoUri);
    }
}
