package app.dialer;

import android.graphics.drawable.Drawable;

/**
 * Runs on the loader's looper thread. It reads the photo there and posts the result to the
 * loader's creating thread.
 */
public class PhotoLookupTask implements Runnable {

  public final ContactPhotoLoader.PhotoCallback callback;
  public final String key;
  public final ContactPhotoLoader loader;

  /**
   * Holds the list position given to loadPhoto, passed back unchanged.
   */
  public final int size;

  public PhotoLookupTask(
          ContactPhotoLoader contactPhotoLoader, String key, ContactPhotoLoader.PhotoCallback callback, int size
  ) {

    this.loader = contactPhotoLoader;
    this.key = key;
    this.callback = callback;
    this.size = size;
  }

  @Override
  public void run() {
    Drawable drawable = loader.openContactPhoto(key);
    loader.handler.post(new PhotoPostTask(this, drawable));
  }
}
