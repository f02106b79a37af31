/*
 * Reads the first 16 KiB of a JPEG, over HTTP or from a local .mp4 path, and decodes the
 * Exif-embedded thumbnail into a Bitmap. Local paths that do not end in .mp4 go to ThumbnailUtil
 * instead. The parser walks a single buffer with big-endian readers that return -1 past the end,
 * and every failed check returns null. Nothing is returned unless DJIDrone reports level 1 or
 * higher.
 */
package dji.sdk.api.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.common.util.ThumbnailUtil;

import dji.sdk.api.DJIDrone;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JPGThumbnail {

	/**
	 * The thumbnail is found only if the whole of it lies within this many leading bytes.
	 */
	private static int MAX_HEAD_SIZE=16384;
	

	private static boolean checkLevel1IsValid() {
		return DJIDrone.getLevel()>=1;
	}
 

	private static boolean checkLevel2IsValid() {
		return DJIDrone.getLevel()==2;
	}
 
	
	/**
	 * Reads four bytes at paramInt as a big-endian int with no bounds check; for example, 00 00 01
	 * 02 gives 258.
	 */
	protected static int getInt(byte[] paramArrayOfByte, int paramInt) {
		return ( (paramArrayOfByte[(paramInt + 0)] & 0xFF) << 24 | 
				(paramArrayOfByte[(paramInt + 1)] & 0xFF) << 16 | 
				(paramArrayOfByte[(paramInt + 2)] & 0xFF) << 8 | 
				(paramArrayOfByte[(paramInt + 3)] & 0xFF) << 0) ;
	}

	protected static int getNextInt32(byte[] paramArrayOfByte, int paramInt) {
		// Returns -1 when fewer than four bytes remain; callers treat this as an invalid value.
		if (paramInt < 0 || paramInt > paramArrayOfByte.length - 4)
			return -1;
		return getInt(paramArrayOfByte, paramInt);
	}

	/**
	 * The high byte keeps its sign and the low byte is masked, giving a signed big-endian short.
	 */
	protected static short getShort(byte[] paramArrayOfByte, int paramInt) {
		return (short) ((paramArrayOfByte[(paramInt + 0)] << 8) 
				| paramArrayOfByte[(paramInt + 1)] & 0xFF);
	}

	public static Bitmap getThumbnailBitmap(String url) {
		if(!checkLevel1IsValid()){
			return null;
		}
		byte[] dst = new byte[MAX_HEAD_SIZE];

		// The check is case-insensitive, so any http or https URL is fetched. On IOException, the
		// bytes read so far stay in dst and parsing still runs.
		if (url.toLowerCase().startsWith("http")){
			try {
				 URL myFileUrl = new URL(url);
				 HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
				 conn.setDoInput(true);
				 conn.connect();
				 InputStream is = conn.getInputStream();
				 int numRead = 0;
				 int offset = 0;
				 // read can return fewer bytes than requested, so the loop runs until dst is full
				 // or the stream ends.
				 while (offset < dst.length)
				 {
					 numRead = is.read(dst, offset, dst.length - offset);
					 if (numRead < 0){
						 break;
					 }
					 offset += numRead;
				 }

				 is.close();
				 conn.disconnect();
	
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		}else{
			// Local .mp4 paths skip ThumbnailUtil and go through the same JPEG header parse below.
			if(!url.toLowerCase().endsWith(".mp4")){
				return ThumbnailUtil.createThumbnail(url, 200, 200);
			}
			loadThumbnailFromLocal(dst, url);
		}
		
		
		// 65496 is 0xFFD8, the JPEG start-of-image marker; any other first word returns null.
		int soi = getUnsignedInt16(dst, 0);
		int i = 2;
		if (soi == 65496) {
			// Skip JPEG segments until the APP1 (Exif) marker
			for(;;) {
				// Each segment is a marker followed by a length that counts its own two bytes,
				// hence the size - 2. For example, an APP0 at i=2 with length 16 moves i from 6 to
				// 20.
				int marker = getUnsignedInt16(dst, i);
				i += 2;
				int size = getUnsignedInt16(dst, i);
				i += 2;
				if (marker == 0xffe1) {
					break;
				}
				i += size - 2;

				int nextMarker = getUnsignedInt16(dst, i);

				// 0xFFD9 is end-of-image, so no APP1 segment exists.
				if (65497 == nextMarker) {
					return null;
				}
				if (i >= dst.length) {
					return null;
				}
			}
			int exifHead = getUnsignedInt16(dst, i);
			i += 2;
			int exifTail = getUnsignedInt16(dst, i);
			int paddingIndex = i += 2;

			// Expect the "Exif\0\0" identifier
			if ((exifHead != 0x4578) || (exifTail != 0x6966) || (getUnsignedInt16(dst, paddingIndex) != 0)) {
				return null;
			}
			// TIFF offsets count from tiffStart. The IFD0 offset sits four bytes in, after the
			// byte-order mark and magic number. Those are not inspected, and every value is read
			// big-endian.
			int tiffStart = paddingIndex + 2;
			int offset = tiffStart + 4;

			boolean gotOffset = false;
			boolean gotLength = false;
			int thumbOffset = 0;
			int thumbLength = 0;

			// Walk the IFDs looking for the embedded thumbnail offset and length tags
			int ifdCount = 0;
			while ((!gotOffset) || (!gotLength)) {
				int ifdOffset = getNextInt32(dst, offset);
				// Rejects a non-positive or out-of-buffer IFD offset, and caps the IFDs visited at
				// dst.length/6 so a looping chain still ends.
				if (ifdOffset <= 0 || ifdOffset >= dst.length - tiffStart || ++ifdCount > dst.length / 6) {
					return null;
				}
				int next = tiffStart + ifdOffset;
				int count = getUnsignedInt16(dst, next);
				// count is -1 only when the IFD header lies past the buffer end.
				if (count < 0) {
					return null;
				}
				next += 2;

				for (int im = 0; im < count; im++) {
					int tag = getUnsignedInt16(dst, next);
					next += 2;
					// Each 12-byte entry holds a tag, a type, a count and a value. Only the tag
					// and value are used, and the value is always read as a 32-bit int.
					next += 2;
					next += 4;
					int num = getNextInt32(dst, next);
					next += 4;

					// 513 and 514 are the Exif JPEGInterchangeFormat offset and length tags.
					if (tag == 513) {
						gotOffset = true;
						thumbOffset = num;
					} else if (tag == 514) {
						gotLength = true;
						thumbLength = num;
					}
					if ((gotOffset) && (gotLength)) {
						break;
					}
				}
				// After all entries, next points at the next-IFD offset, so the outer loop moves
				// along the chain, for example from IFD0 to IFD1.
				offset = next;
			}
			// Together with the checks below, this keeps the decoded range inside dst. For
			// example, tiffStart 12, offset 500 and length 4000 decode bytes 512 to 4511.
			if (thumbOffset < 0 || thumbOffset > dst.length - tiffStart) {
				return null;
			}
			int thumbPosition = tiffStart + thumbOffset;
			if (thumbLength <= 0) {
				return null;
			}
			if (thumbLength > dst.length - thumbPosition) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Decodes at the embedded size; the result is null if the bytes are not a decodable
			// image.
			return BitmapFactory.decodeByteArray(dst, thumbPosition, thumbLength, options);
		} 
		return null;
	}


	protected static int getUnsigned16(byte[] paramArrayOfByte, int paramInt)
	{
		// Masks to 0–65535, so bytes FF D8 give 65496.
		return getShort(paramArrayOfByte, paramInt) & 0xFFFF;
	}

	protected static int getUnsignedInt16(byte[] paramArrayOfByte, int paramInt) {
		// Returns -1 when fewer than two bytes remain; the parser uses this to detect running off
		// the buffer.
		if (paramInt < 0 || paramInt > paramArrayOfByte.length - 2) {
			return -1;
		}
		return getUnsigned16(paramArrayOfByte, paramInt);
	}
	
	/**
	 * Fills dst from the start of the file. An IOException is printed and leaves dst partly
	 * filled.
	 */
	private static void loadThumbnailFromLocal(byte[] dst,String url) {
		int numRead = 0;
		int offset = 0;
		try {
			 FileInputStream is = new FileInputStream(url);
			 while (offset < dst.length)
			 {
				 numRead = is.read(dst, offset, dst.length - offset);
				 if (numRead < 0){
					 break;
				 }
				 offset += numRead;
			 }

			 is.close();
		
		}catch (IOException e) {
			e.printStackTrace();
		}
			
	}

}
