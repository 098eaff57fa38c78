/*
 * Loads, crops and caches small avatar-style bitmaps. loadBitmapFromIntent takes an image from a
 * result Intent's "data" extra or from its URI. loadBitmapFromUri decodes in two passes, using
 * scaleDimension and calculateSampleSize to fit the 100 by 100 bound. toRoundedBitmap cuts the
 * result to a circle and saveBitmap writes it as JPEG. getCacheFile maps a name to the same
 * MD5-named file in the library's cache directory every time, so loadCachedBitmap reads back what
 * saveBitmap wrote. One eagerly created instance holds the size bounds.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片工具类，主要作用是加载本地图片
 *
 */
public final class ImageCache {
	private static final ImageCache instance = new ImageCache();
	/**
	 * These are the bounds used by loadBitmapFromUri; zero on both skips resizing, and no code in
	 * this class changes them.
	 */
	private int maxWidth = 100;
	private int maxHeight = 100;
	
	private ImageCache(){
		
	}
	/**
	 * 计算采样大小
	 * 
	 * @param actualWidth
	 * @param actualHeight
	 * @param desiredWidth
	 * @param desiredHeight
	 * @return
	 */
	public static int calculateSampleSize(int actualWidth, int actualHeight,
			int desiredWidth, int desiredHeight) {
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		// Finds the largest power of two not above the smaller ratio, so the decoded image stays
		// at least the desired size on one side: 1000x800 wanting 100x80 gives ratios 10 and 10,
		// so 8.
		while ((n * 2) <= ratio) {
			n *= 2;
		}
		return (int) n;
	}

	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * 计算尺寸
	 * 
	 * @param maxPrimary
	 * @param maxSecondary
	 * @param actualPrimary
	 * @param actualSecondary
	 * @return
	 */
	public static int scaleDimension(int maxPrimary, int maxSecondary,int actualPrimary, int actualSecondary) {
		// With both limits zero the size is kept; a zero primary limit scales the primary side by
		// the secondary ratio, and a zero secondary limit returns the primary limit as is.
		if (maxPrimary == 0 && maxSecondary == 0) {
			return actualPrimary;
		} else if (maxPrimary == 0) {
			double ratio = (double) maxSecondary / (double) actualSecondary;
			return (int) (actualPrimary * ratio);
		} else if (maxSecondary == 0) {
			return maxPrimary;
		}
		// Otherwise the primary limit is used unless it makes the secondary side overflow: for
		// 400x200 under 100x100 the width call gives 100, and the height call (sides swapped)
		// gives 200 > 100, so 100/2 = 50.
		double ratio = (double) actualSecondary / (double) actualPrimary;
		int resized = maxPrimary;
		if (resized * ratio > maxSecondary) {
			resized = (int) (maxSecondary / ratio);
		}
		return resized;
	}

	/**
	 * 裁剪为正方形并转成圆形
	 * 
	 * @param bmp
	 * @return
	 */
	public Bitmap toRoundedBitmap(Bitmap bmp) {
		Bitmap target = null;
		int targetWidth, targetHeight;
		int sourceWidth = bmp.getWidth();
		int sourceHeight = bmp.getHeight();
		int left=0, top=0;
		float cx=0,cy=0,cradius=0;
		// Portrait or square sources keep their top square; landscape ones keep the centered
		// square, e.g. width 300 and height 100 give left 100 and source columns 100 to 200.
		if (sourceWidth <= sourceHeight) {
			targetWidth = sourceWidth;
			targetHeight = sourceWidth;
			left = 0;
			top = 0;
			cx = targetWidth/2;
			cy = cx;
			cradius = cx;
		} else {// 截掉左右
			targetWidth = sourceHeight;
			targetHeight = sourceHeight;
			left  = (sourceWidth - targetWidth)/2;
			top = 0;
			cx = sourceHeight / 2;
			cy = cx;
			cradius = cx;
		}
		
		// 创建一个新的合适的大小的空bitmap，可以投影对象 
		target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		// 定义要截取的图片矩形（保存头像部分的图像）
		Rect srcRect = new Rect(left,top,sourceWidth-left,targetHeight);
		// 定义新的矩阵（保存头像部分的图像）
		Rect dstRect = new Rect(0,0,targetWidth,targetHeight);
		RectF rectF = new RectF(dstRect);


		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// 先在画布中画个圆形
		paint.setColor(Color.WHITE);
		// A corner radius of half the side turns the rounded rectangle into a full circle.
		canvas.drawRoundRect(rectF, cradius, cradius, paint);
		
		// 确保当需要画的东西均在使用的时候出现（两个图形都画到canvas之后)  
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps bitmap pixels only where the white circle was drawn, so the corners stay
		// transparent from the earlier clear.
		canvas.drawBitmap(bmp, srcRect, dstRect, paint);
		return target;
	}
	
	/**
	 * 获取压缩的bitmap
	 * @param fileUri
	 * @param context
	 * @return
	 * @throws FileNotFoundException
	 */
	public Bitmap loadBitmapFromUri(Uri fileUri, Context context) throws FileNotFoundException {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth == 0 && maxHeight == 0) {// 不限制尺寸时直接解码
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = decodeAndClose(context.getContentResolver().openInputStream(fileUri), options);
		} else {
			// 解析文件的大小
			options.inJustDecodeBounds = true;
			// Each decode closes its stream, so the URI is reopened for every pass; this first
			// pass reads only the size into outWidth and outHeight.
			decodeAndClose(context.getContentResolver().openInputStream(fileUri), options);
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;
			// 计算宽度和高度
			int desiredWidth = scaleDimension(maxWidth,maxHeight, actualWidth, actualHeight);
			// Width and height come from the same method with the arguments swapped; under 100x100
			// a 400x200 photo gets 100x50 and sample size 4, so it decodes straight to that size
			// and needs no second scaling.
			int desiredHeight = scaleDimension(maxHeight,maxWidth, actualHeight,actualWidth);

			// 解码bitmap流
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateSampleSize(actualWidth, actualHeight, desiredWidth,desiredHeight);
			Bitmap tempBitmap = decodeAndClose(context.getContentResolver().openInputStream(fileUri), options);

			// 如果有必要的话处理缩放
			if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth|| tempBitmap.getHeight() > desiredHeight)) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap,desiredWidth, desiredHeight, true);
				tempBitmap.recycle();// 回收没有压缩过的图片，减少内存占用
			} else {// 没有压缩，直接为没有压缩之前的图片赋值
				bitmap = tempBitmap;
			}
		}
		// This is null when decoding fails; a URI that cannot be opened reaches the caller as
		// FileNotFoundException.
		return bitmap;
	}
	/**
	 * 从缓存中加载bitmap
	 * @param fileName
	 * @param context
	 * @return
	 */
	public Bitmap loadCachedBitmap(String fileName, Context context) {
		File file = getCacheFile(fileName,context);
		if(file.exists()){
			return BitmapFactory.decodeFile(file.toString());
		}
		return null;
	}
	
	/**
	 * 从意图中加载头像
	 * @param fileName
	 * @param intent
	 * @param context
	 * @return
	 */
	public Bitmap loadBitmapFromIntent(String fileName, Intent intent, Context context) {
		Bitmap bitmap = null;
		try {
			if(intent!=null){
				Uri fileUri = intent.getData();
				Bundle extras = intent.getExtras();
				if (extras != null) {// 获取到data时直接从data中取
					// An inline bitmap in the "data" extra takes priority over the URI.
					bitmap = (Bitmap) extras.get("data");
					if (bitmap == null) {
				           //如果调用截取照片时 设置了MediaStore.EXTRA_OUTPUT 则从data中是取不到的 ；
						bitmap = loadBitmapFromUri(fileUri,context);
					}
				} else {// 无法取到时从uri中获取 
					bitmap = loadBitmapFromUri(fileUri,context);
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file is only logged, which leaves bitmap null, so nothing is cropped or
			// saved.
			e.printStackTrace();
		}

		if (bitmap !=null){
			bitmap = toRoundedBitmap(bitmap);
		}
		// saveBitmap ignores a null bitmap, so a failed load leaves any earlier cached file
		// untouched.
		saveBitmap(fileName, bitmap, context);
		return bitmap;
	}
	
	private static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options options) {
		try {
			// The stream is closed even if decoding throws; a failing close is only logged.
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void saveBitmap(String fileName,Bitmap bitmap,Context context){
		try {
			if(bitmap!=null){
				File file = getCacheFile(fileName,context);
				FileOutputStream out = new FileOutputStream(file);
				try {
					// The image is written as JPEG at quality 100 and replaces any file already at
					// that path; the stream is closed even if compression throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取缓存文件
	 * @param fileName
	 * @param context
	 * @return
	 */
	public File getCacheFile(String fileName,Context context){
		String uniqueName = null;
		if(fileName!=null){
			uniqueName =fileName +".jpg";
		}else{
			uniqueName = "default.jpg";
		}
		// The same name always hashes to the same file; a null name falls back to default.jpg, so
		// every unnamed image shares one file.
		return new File(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator().generate(uniqueName));
	}
}
