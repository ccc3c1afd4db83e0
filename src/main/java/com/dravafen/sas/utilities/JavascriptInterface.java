/*
 * Backs a chapter WebView for its ReadChapter activity: decrypts hex text through Endec, shows or
 * delays removal of the activity's dialog 0, holds a position anchor and a highlight string,
 * reloads the view at the stored anchor, reads raw chapter files from the app's assets and shows
 * toasts. The position and highlight are only stored here, so setPositionIndex must run before
 * gotoPositionIndex for a non-empty anchor.
 */
package com.dravafen.sas.utilities;

import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.dravafen.sas.ReadChapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class JavascriptInterface
{
	/**
	 * Starts empty, so gotoPositionIndex before any set loads the url with a bare '#'.
	 */
	String positionIndex = "";
	String highlightText = null;
	ReadChapter mContext;
	WebView mReadChapter;
	Handler handler = new Handler();

	/** Instantiate the interface and set the context */
	public JavascriptInterface(ReadChapter context, WebView readChapter)
	{
		mContext = context;
		mReadChapter = readChapter;
	}

	public void callMe(String param1, String param2)
	{
		// Example: "a" and "b" show the toast text "a,b".
		param1 = param1 + "," + param2;

		Toast toast = Toast.makeText(mContext, param1, Toast.LENGTH_LONG);
		toast.show();
	}

	public String getText(String text)
	{
		String exceptedtext = "";
		try
		{
			// The Endec ciphers are shared, so the key is reinstalled before each decryption.
			Endec.setUp(Endec.salt);
			// Endec.decrypt reports bad input as null, so null, not the empty default, is returned
			// then.
			exceptedtext = Endec.decrypt(text);
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();

		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();

		}
		catch (IOException io)
		{

		}
		catch (ArrayIndexOutOfBoundsException e)
		{

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
		return exceptedtext;
	}

	public void showLoader()
	{

		mContext.showDialog(0);
	}

	public void hideLoader()
	{
		// The dialog is removed 2.5 seconds later on the handler's thread.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mContext.removeDialog(0);
			}
		}, 2500);
	}

	public void setPositionIndex(String positionindex)
	{
		this.positionIndex = positionindex;
	}

	public String getPositionIndex()
	{
		return this.positionIndex;
	}

	public void setHighlightText(String text)
	{
		this.highlightText = text;
	}

	public String getHighlightText()
	{
		return this.highlightText;
	}

	public void gotoPositionIndex(String url)
	{
		// Example: "a.html" with position "p3" loads "a.html#p3".
		mReadChapter.loadUrl(url + "#" + getPositionIndex());
		Log.d("position_url", url + "#" + getPositionIndex());
	}

	public String getSourceText(String chapter)
	{

		String sourcetext = "";
		String pagePath = "file:///android_asset/" + File.separator + mContext.getChapterDir();
		AssetManager assetManager = mContext.getAssets();
		try
		{
			// Reads the whole asset with a single read of available() bytes and decodes it with
			// the platform default charset.
			InputStream is = assetManager.open(mContext.getChapterDir() + File.separator + chapter);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			ByteArrayOutputStream oS = new ByteArrayOutputStream();
			oS.write(buffer);
			oS.close();
			is.close();
			sourcetext = oS.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return sourcetext;
	}

	private static String readFile(InputStream fis) throws IOException
	{
		try
		{
			FileChannel fc = ((FileInputStream) fis).getChannel();
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
			return Charset.defaultCharset().decode(bb).toString();
		}
		finally
		{
			fis.close();
		}
	}
}
