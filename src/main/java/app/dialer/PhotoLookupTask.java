/*
 * Worker-thread task that opens the photo for a contact lookup key through the loader. It then
 * posts a PhotoPostTask to the loader's handler, so caching and the callback run on that handler's
 * thread.
 */
package app.dialer;

import android.graphics.drawable.Drawable;

public class PhotoLookupTask implements Runnable {

  public final ContactPhotoLoader.PhotoCallback callback;
  public final String key;
  public final ContactPhotoLoader loader;

  public final int position;

  public PhotoLookupTask(
          ContactPhotoLoader contactPhotoLoader, String key, ContactPhotoLoader.PhotoCallback callback, int position
  ) {

    this.loader = contactPhotoLoader;
    this.key = key;
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void run() {
    Drawable drawable = loader.openContactPhoto(key);
    loader.handler.post(new PhotoPostTask(this, drawable));
  }
}
