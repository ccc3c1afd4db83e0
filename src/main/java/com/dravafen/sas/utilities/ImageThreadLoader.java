/*
 * Queues input streams with output paths and listeners, and a worker thread drains the queue while
 * holding the loader's monitor, posting each item to the handler. On the handler's thread each
 * item with a listener gets the Endec key set up, Endec.decryptImage called with its stream and
 * output path, its stream closed and its listener called; items without a listener are dropped.
 * loadImage adds under the same monitor and then starts a worker.
 */
package com.dravafen.sas.utilities;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class ImageThreadLoader
{
	private static final String TAG = "ImageThreadLoader";
	private final ArrayList<QueueItem> Queue = new ArrayList<QueueItem>();
	/**
	 * Handler() binds to the constructing thread's Looper, so every posted item runs on that
	 * thread, not on the worker.
	 */
	private final Handler handler = new Handler();
	private QueueRunner runner = new QueueRunner();
	private Thread thread = new Thread(runner);

	public interface ImageLoadedListener
	{
		public void imageLoaded(String imageTagId, String outputpath);
	}

	public final class QueueItem
	{
		String imagetagid;
		public ImageLoadedListener listener;
		String outputpath;
		InputStream stream;
	}

	public synchronized void loadImage(InputStream stream, String imagetagid, String outputpath, ImageLoadedListener listener) throws MalformedURLException
	{
		QueueItem item = new QueueItem();
		item.stream = stream;
		item.imagetagid = imagetagid;
		item.outputpath = outputpath;
		item.listener = listener;

		Queue.add(item);
		// The worker empties the queue while it holds this loader's lock, so a worker that has
		// started may have finished with the queue before this item: start another.
		if (thread.getState() == Thread.State.NEW)
		{
			thread.start();
		}
		else
		{
			// A Thread can be started only once, so a running or finished one is replaced by a new
			// thread on the same runner.
			thread = new Thread(runner);
			thread.start();
		}
	}

	private class QueueRunner implements Runnable
	{
		@Override
		public void run()
		{
			synchronized (ImageThreadLoader.this)
			{
				while (Queue.size() > 0)
				{
					final QueueItem item = Queue.remove(0);
					// Post to the UI thread's handler and update the UI on behalf of this thread.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (item.listener != null)
							{
								try
								{
									Endec.setUp(Endec.salt);
									Endec.decryptImage(item.stream, item.outputpath);
								}
								catch (IOException e)
								{
								}
								catch (ArrayIndexOutOfBoundsException e)
								{

								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									try
									{
										item.stream.close();
									}
									catch (IOException e)
									{
									}
								}

								// Reached after the stream is closed, whether or not decryption
								// threw.
								item.listener.imageLoaded(item.imagetagid, item.outputpath);
							}
						}
					});
				}
			}
		}
	}
}
