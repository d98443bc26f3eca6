/*
 * Turns an image name into a URL with getFullUrl and hands it to the shared Universal Image Loader
 * instance. The URL is shown as the foreground image, as a down-sampled foreground image, or as a
 * background. Each setter does nothing when the name means no image or the loader has not been
 * initialised, so the view keeps what it showed before.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tsou.lib.R;
import tsou.lib.config.NetworkConstant;

/**
 * 网络图片控件：图片名（服务器上传目录下的文件）或完整的 http 地址，
 * 通过 ImageLoader 加载；"0.gif"、空串和 null 表示没有图片，不加载。
 */
public class XImageView extends ImageView {

	// 大图：按 2 的幂缩小解码，节省内存
	private static final DisplayImageOptions OPTIONS_LARGE = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 图片名转成完整地址；没有图片时返回 null */
	public static String getFullUrl(String name) {
		// Null, the empty string and "0.gif" all count as no image.
		if (name == null || name.equals("") || name.equals("0.gif")) {
			return null;
		}
		// Names starting with "http", https included, are used as they are. Other names are
		// appended to the image base URL, so "a.jpg" becomes the base URL followed by "a.jpg".
		return name.startsWith("http") ? name : NetworkConstant.url_image + name;
	}

	/** 加载为前景图片 */
	public void setImageURL(String name) {
		String url = getFullUrl(name);
		if (url != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}

	/** 加载为前景图片（大图缩小加载） */
	public void setImageURL8(String name) {
		String url = getFullUrl(name);
		if (url != null && ImageLoader.getInstance().isInited()) {
			// The large-image options decode at a power-of-two sample size in RGB_565, which uses
			// two bytes per pixel instead of four and has no alpha.
			ImageLoader.getInstance().displayImage(url, this, OPTIONS_LARGE);
		}
	}

	/** 加载为背景图片，加载完成后去掉前景占位图 */
	public void setBackgroundURL(String name) {
		String url = getFullUrl(name);
		if (url != null && ImageLoader.getInstance().isInited()) {
			// loadImage is not bound to this view, so the callback sets the bitmap as the
			// background and clears the foreground placeholder itself.
			ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					setBackground(new BitmapDrawable(getResources(), bitmap));
					setImageDrawable(null);
				}
			});
		}
	}

	/** 微博/一案到底的背景图：先显示默认图，加载完成后替换 */
	public void setBlogBackgroundURL(String name) {
		setBackgroundResource(R.drawable.blog_default);
		// The default drawable stays if the name means no image, the loader is not initialised, or
		// loading never completes.
		setBackgroundURL(name);
	}
}
