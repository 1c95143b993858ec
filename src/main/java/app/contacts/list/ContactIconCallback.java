/*
 * Delivers a photo loaded later to one row of the main contacts list. The photo is shown only if
 * the row's holder still displays the contact it was requested for.
 */
package app.contacts.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import app.dialer.ContactPhotoLoader;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;
import app.dialer.search.ContactTag;

import studio.awntech.wadialer.R;

public class ContactIconCallback implements ContactPhotoLoader.PhotoCallback {
    public final ContactAdapter outer;
    public final ContactViewHolder holder;
    public final PhoneContact contact;
    public ContactIconCallback(ContactAdapter pContactAdapter, ContactViewHolder pContactViewHolder, PhoneContact pPhoneContact) {
        outer = pContactAdapter;
        holder = pContactViewHolder;
        contact = pPhoneContact;
    }
    @Override public void onPhotoLoaded(Drawable drawable, String key, int position) {
        // The tag is the ContactTag set in onBindViewHolder. If the holder was rebound to another
        // contact, the keys differ and the late photo is dropped.
        if (key.equals(((ContactTag)holder.nameView.getTag()).key)) {
            if (drawable != null) {
                // The drawable is cached on the contact, so the next bind of this contact skips
                // the loader.
                contact.photo = drawable;
                Glide.with(outer.context).load(drawable).centerInside().into(holder.photoView);
            }
            else {
                // A finished load with no drawable shows the default account icon.
                holder.photoView.setImageResource(R.drawable.baseline_account_circle_24);
            }
        }
    }
}
