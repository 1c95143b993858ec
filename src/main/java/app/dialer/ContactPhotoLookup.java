/*
 * Resolves a phone number to a contact photo on a worker thread. It queries the contact's lookup
 * key by number and asks the loader to open that contact's photo. It then posts back to the
 * loader's handler, which caches the result under the phone number and passes it to the callback.
 */
package app.dialer;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import java.lang.ref.SoftReference;

public class ContactPhotoLookup implements Runnable {
  public final String phoneNumber;
  public final ContactPhotoLoader loader;
  public final ContactPhotoLoader.PhotoCallback callback;
  public final int position;

  @Override
  public void run() {

        ContactPhotoLoader loader = this.loader;
        String number = this.phoneNumber;
      
      Drawable drawable;

      // A null or empty number skips the query and yields a null photo, which is still cached and
      // delivered like any other result.
      if (number == null || number.isEmpty()) {
          drawable = null;
      } else {
          Uri filterUri = Uri.withAppendedPath(
                  ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                  Uri.encode(number)
          );
          // Only the lookup key column is requested, so getString(0) below reads that key.
          Cursor cursor = loader.context.getContentResolver().query(
                  filterUri,
                  new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY},
                  null,
                  null,
                  null
          );
          // Only the first matching contact is used. The cursor is closed on both branches before
          // any photo is opened.
          if (cursor != null && cursor.moveToFirst()) {
              String key = cursor.getString(0);
              cursor.close();
              drawable = loader.openContactPhoto(key);
          } else {
              if (cursor != null) {
                  cursor.close();
              }
              drawable = null;
          }
      }
      // Caching and the callback run on the loader's handler thread, not on this worker. A null
      // result is cached as well, wrapped in a SoftReference.
      loader.handler.post(new Runnable() {
          @Override
          public void run() {
              // Post result back to main thread for UI update
              loader.cache.put(phoneNumber, new SoftReference<Drawable>(drawable));
              // The callback gets back the same phone number and position that were passed in, so
              // the receiver can match the result to its request.
              callback.onPhotoLoaded(drawable, phoneNumber, position);
          }
      });
  }


  public ContactPhotoLookup(ContactPhotoLoader loader,
          String phoneNumber, ContactPhotoLoader.PhotoCallback callback, int position) {
    this.loader = loader;
    this.phoneNumber = phoneNumber;
    this.callback = callback;
    this.position = position;
  }
}
