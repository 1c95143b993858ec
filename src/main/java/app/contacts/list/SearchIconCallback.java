/*
 * Delivers a photo loaded later to one dialpad search row. It works like ContactIconCallback,
 * showing the photo only if the holder still displays the same contact.
 */
package app.contacts.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import app.dialer.ContactPhotoLoader;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;
import app.dialer.search.ContactTag;

import studio.awntech.wadialer.R;

public class SearchIconCallback implements ContactPhotoLoader.PhotoCallback {
    public final SearchResultAdapter outer;
    public final ContactViewHolder holder;
    public final PhoneContact contact;

    public SearchIconCallback(SearchResultAdapter pSearchResultAdapter, ContactViewHolder pContactViewHolder, PhoneContact pPhoneContact) {
        outer = pSearchResultAdapter;
        holder = pContactViewHolder;
        contact = pPhoneContact;
    }

    @Override
    public void onPhotoLoaded(Drawable drawable, String key, int position) {
        // A holder whose name view has no tag yields a null key, and the photo is then dropped
        // rather than failing the cast.
        String key2 = (holder.nameView.getTag() != null) ? ((ContactTag)holder.nameView.getTag()).key : null;
        if (key2 != null && key.equals(key2)) {
            if (drawable != null) {
                // The drawable is cached on the contact so later binds skip the loader; a null
                // drawable falls back to the default icon.
                contact.photo = drawable;
                Glide.with(outer.context).load(drawable).centerInside().into(holder.photoView);
            }
            else {
                holder.photoView.setImageResource(R.drawable.baseline_account_circle_24);
            }
        }
    }
}
