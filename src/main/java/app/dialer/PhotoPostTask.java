/*
 * Runs on the loader's handler and stores the loaded photo, null included, in the loader's cache
 * under the task's key. It then hands the photo, key and position to the task's callback.
 */
package app.dialer;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class PhotoPostTask implements Runnable {

  public final Drawable drawable;

  public final PhotoLookupTask lookupTask;

  public PhotoPostTask(PhotoLookupTask photoLookupTask, Drawable loadedPhoto) {

    this.lookupTask = photoLookupTask;
    this.drawable = loadedPhoto;
  }

  @Override
  public void run() {
    lookupTask.loader.cache.put(lookupTask.key, new SoftReference<>(drawable));
    lookupTask.callback.onPhotoLoaded(drawable, lookupTask.key, lookupTask.position);
  }
}
