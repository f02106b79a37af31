package dji.sdk.api.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import dji.sdk.api.DJIDrone;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MP4Thumbnail
{
	/**
	 * Each read asks for up to the full length of this array.
	 */
	static byte[] buffer = new byte[2097152];

	private static boolean checkLevel1IsValid() {
		return DJIDrone.getLevel() >= 1;
	}

	private static boolean checkLevel2IsValid() {
		return DJIDrone.getLevel() == 2;
	}


	private static void doDownLoad(String url, String cacheName) {
		try {
			File file = new File(cacheName);
			// An existing cache file, even an empty or partial one, is reused and never downloaded
			// again.
			if (file.exists()) {
				return;
			}
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();

			int count = 0;
			int currentStart = 0;
			RandomAccessFile rac = new RandomAccessFile(cacheName, "rw");
			InputStream is = conn.getInputStream();
			// Stops at end of stream or once at least 2097152 bytes are written. The last read can
			// go past that, for example 2097000 written plus a full read.
			while (currentStart < 2097152) {
				count = is.read(buffer);
				if (count <= 0) {
					break;
				}
				rac.write(buffer, 0, count);
				currentStart += count;
			}
			rac.close();
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getThumbnailBitmap(String path) {
		Bitmap bitmap = null;
		if(!checkLevel1IsValid()){
			return bitmap;
		}
		if (path.toLowerCase().startsWith("http://")) {
			// MICRO_KIND asks for a small thumbnail straight from the URL, and it is returned
			// without resizing to 256 by 144.
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap != null) {
				return bitmap;
			}
			// Only paths containing both /DJI and an uppercase .MP4 reach the download fallback.
			if ((!path.contains("/DJI")) || (!path.contains(".MP4"))) {
				return bitmap;
			}
			// Uses the text from the first /DJI (without the slash) up to .MP4. For example, a
			// path ending /DJI_0001.MP4 gives /mnt/sdcard/TMP/DJI_0001ThumbnailTemp.mp4.
			String cacheName = "/mnt/sdcard/TMP/" + path.substring(path.indexOf("/DJI") + 1, path.indexOf(".MP4")) + "ThumbnailTemp.mp4";
			File cacheDir = new File("/mnt/sdcard/TMP");
			 
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			doDownLoad(path, cacheName);
			File tempFile = new File(cacheName);
			// A failed or empty download returns null.
			if (!tempFile.exists()) {
				return bitmap;
			}
			if (tempFile.length() <= 0L) {
				return bitmap;
			}
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				// If setDataSource fails with any exception, the retriever is released and null is
				// returned.
				retriever.setDataSource(cacheName);
			} catch (IllegalArgumentException ex) {
				try { retriever.release(); } catch (java.io.IOException e) { }
				return bitmap;
			} catch (Exception ex) {
				try { retriever.release(); } catch (java.io.IOException e) { }
				return bitmap;
			}
			try {
				// A frame chosen by the retriever is cropped around its centre and scaled to 256
				// by 144.
				bitmap = retriever.getFrameAtTime();
				if (bitmap != null) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 256, 144);
				}
			} catch (OutOfMemoryError ex) {
				// On OutOfMemoryError, any bitmap held is recycled, a collection is requested and
				// null is returned.
				if (bitmap != null) {
					bitmap.recycle();
				}
				System.gc();
				bitmap = null;
			}
			try { retriever.release(); } catch (java.io.IOException e) { }
			return bitmap;
		} else {
			File file = new File(path);
			// Local paths need an existing non-empty file; here only IllegalArgumentException from
			// setDataSource is caught.
			if (file.exists() && file.length() > 0L) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				Bitmap frame = null;
				try {
					retriever.setDataSource(path);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
					try { retriever.release(); } catch (java.io.IOException e) { }
					return bitmap;
				}
				try {
					frame = retriever.getFrameAtTime();
					// frame is kept apart from bitmap, so an OutOfMemoryError leaves bitmap null
					// and frame can still be recycled.
					if (frame != null) {
						bitmap = ThumbnailUtils.extractThumbnail(frame, 256, 144);
					}
				} catch (OutOfMemoryError ex) {
					if (frame != null) {
						frame.recycle();
					}
					System.gc();
				}
				try { retriever.release(); } catch (java.io.IOException e) { }
				return bitmap;
			}
		}
		return bitmap;
	}
}
