/*
 * Static image helpers: compress a Bitmap into an in-memory byte array, write a byte array to a
 * file path, and decode a content URI into a Bitmap read at reduced size. They keep no state, and
 * saveDataToStorage and getBitmapFromUri close their streams in finally blocks.
 */
package net.selsara.pictbattler.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidImageUtil {
	/**
	 * Bitmapデータ→Byte[]変換
	 *
	 * @param srcBitmap
	 * @param format
	 * @param quality
	 * @return Byte[]
	 */
	public static byte[] chngBmpToData(Bitmap srcBitmap, Bitmap.CompressFormat format, int quality) throws Exception {
		ByteArrayOutputStream imageData = new ByteArrayOutputStream();

		// quality is passed straight to compress; PNG ignores it, while JPEG and WEBP use a range
		// of 0 to 100.
		srcBitmap.compress(format, quality, imageData);

		return imageData.toByteArray();
	}

	/**
	 * データ保存
	 *
	 * @param imgData
	 * @param filePath
	 */
	public static void saveDataToStorage(final byte[] imgData, final String filePath) throws Exception {
		FileOutputStream fos = null;
		try{
			// FileOutputStream opened with only a path replaces any existing file rather than
			// appending to it.
			fos = new FileOutputStream(filePath);
			fos.write(imgData);
		}catch(Exception e){
			throw e;
		}finally{
			// close runs whether or not write succeeded; fos is null only when opening the file
			// threw.
			if(fos != null){
				fos.close();
			}
		}
	}

	/**
	 * URIからビットマップオブジェクトを作成
	 *
	 * @param contentUri
	 * @param inSampleSize
	 */
	public static Bitmap getBitmapFromUri(final Activity activity, final Uri contentUri, final int inSampleSize) throws IOException {
		Bitmap bitmap= null;
		InputStream inputStream = null;
		// Bitmapオプション
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 画像サイズを1/inSampleSizeにして読み込む
		opt.inSampleSize = inSampleSize;

		try {
			inputStream = activity.getContentResolver().openInputStream(contentUri);

			// inSampleSize 4 keeps every fourth pixel in each direction, so a 2000x1600 image
			// decodes to 500x400 at about 1/16 of the memory; decodeStream returns null for data
			// it cannot decode.
			bitmap = BitmapFactory.decodeStream(inputStream, null, opt);

		} catch (IOException e) {
			throw e;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return bitmap;
	}
}
