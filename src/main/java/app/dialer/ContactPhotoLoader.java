package app.dialer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Reads contact photos on a background looper thread and delivers them through a handler on the
 * creating thread. Results are cached by key.
 */
public class ContactPhotoLoader {

  /**
   * Soft references let the system drop photos under memory pressure, and a cleared entry counts
   * as a miss. The map is read and written only on the creating thread.
   */
  public final HashMap<String, SoftReference<Drawable>> cache;
  public final Handler handler;
  public final LooperThread thread;

  public final Context context;

  public ContactPhotoLoader(Context context) {

    this.context = context;
    this.cache = new HashMap<>(256);
    // Binds to the constructing thread's looper, so the constructor must run on a looper thread.
    // Results arrive there.
    this.handler = new Handler();
    this.thread = new LooperThread();
    this.thread.start();
    // Requests are posted to the worker's handler, which exists only once its looper is prepared.
    try {
      this.thread.ready.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }

  }

  /**
   * Loads the photo associated with a contact.
   *
   * @param lookupUri contact lookup key
   * @param callback callback to return to
   * @param position position in the list (might be necessary for the callback)
   * @return the cached photo ({@code null} if it is not cached yet and is being loaded)
   */
  public Drawable loadPhoto(
          final String lookupUri, final PhotoCallback callback, final int position
  ) {
    SoftReference<Drawable> ref = cache.get(lookupUri);
    Drawable photo = ref != null ? ref.get() : null;
    Drawable drawable = photo;
    // A contact without a photo is cached as null, which looks like a miss, so it is looked up
    // again on each call.
    if (drawable != null) {
      return drawable;
    }
    // Front of queue makes the newest request run first. Each miss queues a new lookup even if one
    // for the same key is pending.
    thread.handler.postAtFrontOfQueue(new PhotoLookupTask(this, lookupUri, callback, position));
    return null;
  }

  public Drawable openContactPhoto(String lookupUri) {
    Uri uri =
            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupUri);

    uri = android.provider.ContactsContract.Contacts.lookupContact(context.getContentResolver(), uri);
    // A lookup key that no longer resolves gives null, the same as no photo.
    if (uri == null) {
      return null;
    }
    try (InputStream inputStream =
            ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri
                    )) {
      return inputStream != null ? Drawable.createFromStream(inputStream, "contact_image") : null;
    } catch (IOException e) {
      // Only closing the stream throws here; a photo that can't be read counts as none.
      return null;
    }
  }

  public static class LooperThread extends Thread {

    public volatile Handler handler;
    public final CountDownLatch ready = new CountDownLatch(1);

    @Override
    public void run() {
      // prepare() must come before the Handler is created on this thread.
      Looper.prepare();
      handler = new Handler();
      ready.countDown();
      Looper.loop();
    }
  }

  public interface PhotoCallback {

    /**
     * A callback to be invoked after a contact's photo, if any, has been loaded.
     *
     * @param contactPhoto Drawable with contact photo. May be null.
     * @param key lookupUri used when requesting a photo (same photo provided)
     * @param position adapter position used when requesting a photo (same position provided)
     */
    void onPhotoLoaded(
            Drawable contactPhoto, String key, int position
    );
  }
}
