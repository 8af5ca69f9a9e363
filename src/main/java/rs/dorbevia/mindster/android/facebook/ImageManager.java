/*
 * Loads remote images into ImageViews, using an in-memory cache and a single background loader
 * thread. displayImage tags the view with its URL and shows the cached Drawable or a default; if
 * nothing is cached, it pushes a request onto a stack shared with the loader, so the newest
 * request is served first. The loader fetches over HTTPS, caches successes and posts the result to
 * the UI only if the view's tag still names that URL, so a reused view does not get a stale image.
 * The thread is created in the constructor and started by the first queued request.
 */
package rs.dorbevia.mindster.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.net.ssl.HttpsURLConnection;

import rs.dorbevia.mindster.android.R;

public class ImageManager {
	public static String GuestImageUrl = "guest_url";
	
	/**
	 * Runs on the UI thread. A failed fetch, seen as a null drawable, falls back to the default
	 * resource.
	 */
	private class BitmapDisplayer implements Runnable
	{
		Drawable bitmap;
		ImageView imageView;
		int defDrawableId;
		 
		public BitmapDisplayer(Drawable bitmap, ImageView imageView, int defDrawableId)
		{
			this.bitmap = bitmap;
			this.imageView = imageView;
			this.defDrawableId = defDrawableId;
		}
		public void run()
		{
			if (bitmap != null)
				imageView.setImageDrawable(bitmap);
			else
				imageView.setImageResource(defDrawableId);
		}
	}
	
	private class ImageRef
	{
		public String url;
		public ImageView imageView;
		public int defDrawableId;
		
		public ImageRef(String url, ImageView imageView, int defDrawableId)
		{
			this.url = url;
			this.imageView = imageView;
			this.defDrawableId = defDrawableId;
		}
	}
	
	private class ImageQueue {
		private Stack<ImageRef> imageRefs = new Stack<ImageRef>();
		
		/**
		 * Removes every pending request for the view. The index advances only when nothing was
		 * removed, because remove shifts the later items down.
		 */
		public void Clean(ImageView imageView)
		{
			synchronized(imageRefs)
			{
				for (int i = 0; i < imageRefs.size();)
				{
					if (imageRefs.get(i).imageView == imageView)
						imageRefs.remove(i);
					else
						i++;
				}
			}
		}
		
	}
	
	private class ImageQueueManager implements Runnable {

		ImageQueueManager() {
	        
	    }

		@Override
		public void run() {
			try {
				
				// Serves one request per pass and waits on the stack's monitor while the stack is
				// empty.
				while(true)
				{
					// thread waits until there are images in the
					// queue to be retrieved; checked under the lock so that no push is missed
					synchronized(imageQueue.imageRefs)
					{
						if(imageQueue.imageRefs.size() == 0)
							imageQueue.imageRefs.wait();
					}
					
					// when we have images to be loaded
					if(imageQueue.imageRefs.size() != 0)
					{
						ImageRef imageRef;
						
						// get the last image reference and remove it from the queue, unless a Clean
						// emptied it since the check
						synchronized(imageQueue.imageRefs) {
							if(imageQueue.imageRefs.empty())
								continue;
							imageRef = imageQueue.imageRefs.pop();
						}
						
				        Drawable bmp = getDrawable(imageRef.url);
		
						// Failures are not cached, so a later displayImage for the same URL queues
						// it again.
						if(bmp != null)
							imageMap.put(imageRef.url, bmp);
	
						Object tag = imageRef.imageView.getTag();
						
						// checks if the ImageView is used for another URL
						if(tag != null && ((String)tag).equals(imageRef.url))
						{
							BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, imageRef.imageView, imageRef.defDrawableId);
							// The view's context must be an Activity for this cast and for
							// runOnUiThread.
							Activity activity = (Activity)imageRef.imageView.getContext();
							activity.runOnUiThread(bmpDisplayer);
						}
					}
					
					
					// An interrupt that arrives outside wait() is seen here. An interrupt during
					// wait() ends the loop through the InterruptedException instead.
					if(Thread.interrupted()) {
			            break;
			        }
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Thread imageLoaderThread;
	private ImageQueue imageQueue;
	/**
	 * Synchronized, because the loader thread writes to it while the UI thread reads it.
	 */
	private Map<String, Drawable> imageMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
	
	public ImageManager(Resources resources) {
		imageQueue = new ImageQueue();
		
		imageLoaderThread = new Thread(new ImageQueueManager(), "image-loader");
		
		// Preloaded so that the guest key is shown from the cache without any download.
		imageMap.put(GuestImageUrl, resources.getDrawable(R.drawable.avatar));
		
		imageLoaderThread.setPriority(Thread.NORM_PRIORITY - 1); 
	}
	
	/**
	 * Parses url only to screen out negative numbers: a negative id shows defImage directly.
	 * Anything that does not parse keeps fbId at 0 and still goes through the picture URL.
	 */
	public void displayFacebookImage(String url, ImageView imageView, int defImage, int pictW, int pictH) {
		long fbId = 0;
		try {
			fbId = Long.parseLong(url);
		} catch (NumberFormatException e) {
		}
		
		if(fbId >= 0)
			displayImage(getFbImageUrl(url, pictW, pictH, imageView.getContext()), imageView, defImage);
		else
			imageView.setImageResource(defImage);
	}
	
	/**
	 * Builds a Graph API picture URL at the requested size, with an access token made from two
	 * string resources.
	 */
	private String getFbImageUrl(String url, int pictW, int pictH, Context context) {
		return "https://graph.facebook.com/" + url + "/picture?access_token=" + context.getResources().getString(R.string.facebook_app_id) + "|" + context.getResources().getString(R.string.fb_client_token) + "&width=" + pictW + "&height=" + pictH;
	}
	
	public void displayImage(String url, ImageView imageView, int defDrawableId)
	{
		// The loader compares against this tag, so a later call for another URL on the same view
		// stops this URL's result from being shown there.
		imageView.setTag(url);
		if(imageMap.containsKey(url) && imageMap.get(url) != null)
		{
			imageView.setImageDrawable(imageMap.get(url));
		}
		else
		{
			imageView.setImageResource(defDrawableId);
			queueImage(url, imageView, defDrawableId);
		}
	}
	
	/**
	 * Only the newest request for each view stays queued.
	 */
	private void queueImage(String url, ImageView imageView, int defDrawableId)
	{
		// delete the existing image URL queue for this ImageView
		imageQueue.Clean(imageView);
		ImageRef imageRef = new ImageRef(url, imageView, defDrawableId);
		
		// grab them on a synchronized stack
		synchronized(imageQueue.imageRefs) {
			imageQueue.imageRefs.push(imageRef);
			// notify the imageLoaderThread the moment there are new images to be loaded
			imageQueue.imageRefs.notifyAll();
		}
		
		// start thread if it's not started yet
		if(imageLoaderThread.getState() == Thread.State.NEW)
			imageLoaderThread.start();
	}
	
	/**
	 * Returns null on any failure, including a non-HTTPS URL, whose connection fails the cast.
	 */
	private Drawable getDrawable(String url) {
		HttpsURLConnection connection = null;
		try {
			URL photoURL = new URL(url);
			connection = (HttpsURLConnection) photoURL.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(10000);
			connection.connect();
			
			return Drawable.createFromStream(connection.getInputStream(), "");
		 } catch (Exception ex) {
		     ex.printStackTrace();
		 } finally {
			 if(connection != null) connection.disconnect();
		 }
		 
		 return null;
	}
	
	/**
	 * Requests already queued still run and may put their results back into the cache.
	 */
	public void reset() {
		// the preloaded guest avatar stays
		Drawable guest = imageMap.get(GuestImageUrl);
		imageMap.clear();
		imageMap.put(GuestImageUrl, guest);
	}
}
