package org.vv.loveletter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * Caches drawables by resource id through soft references, so the garbage collector can clear them
 * under memory pressure.
 */
public class AsyncImageLoader {

	private ImageCallback imageCallback;
	Handler handler = new Handler(new MyHandlerCallback());

	private static final int LOAD_IMG_COMPLETE = 4096;

	private SparseArray<SoftReference<Drawable>> imageCache = new SparseArray<SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, int imageResourceId);
	}

	/**
	 * @param context
	 * @param imgResourceId
	 * @param imageCallback
	 * @return Drawable If exists in cache, return Drawable, else return null
	 */
	public synchronized Drawable loadDrawable(final Context context, final int imgResourceId, ImageCallback imageCallback) {
		// Only the most recent callback is kept, so every pending load reports to it.
		this.imageCallback = imageCallback;

		// If the reference has been cleared, the resource is loaded again.
		if (imageCache.indexOfKey(imgResourceId) != -1) {
			SoftReference<Drawable> softReference = imageCache.get(imgResourceId);
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}

		/**
		 * cache drawable by softReference
		 */
		new Thread() {
			@Override
			public void run() {
				try {
					// Each load waits 400 ms before reading the resource.
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Drawable resultDrawable = context.getResources().getDrawable(imgResourceId);
				// The cache is read in loadDrawable on the UI thread, so both hold the loader's lock.
				synchronized (AsyncImageLoader.this) {
					imageCache.put(imgResourceId, new SoftReference<Drawable>(resultDrawable));
					System.out.println("imageCache : " + imageCache.size());
				}

				// The handler was created with this loader, so the callback runs on that thread
				// and not on the worker.
				Message msg = handler.obtainMessage(LOAD_IMG_COMPLETE);
				msg.obj = resultDrawable;
				msg.arg1 = imgResourceId;
				handler.sendMessage(msg);
			}
		}.start();

		// Null means the drawable is still loading and will arrive through the callback.
		return null;
	}

	/**
	 * Passes loaded drawables to the current callback on the handler's thread
	 */
	class MyHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_IMG_COMPLETE:
				imageCallback.imageLoaded((Drawable) msg.obj, msg.arg1);
				break;
			}
			return true;
		}
	}
}
