/*
 * Shows a list of image URLs in a full-screen pager, opened at a chosen index from startActivity's
 * intent extras or from the saved-state bundle. Each page is a zoomable PhotoView that Glide
 * fills, and a spinner dialog shown while the page at firstPosition is built is dismissed when a
 * load succeeds or fails. A single tap on a photo finishes the activity. A long press opens a
 * bottom popup whose save button fetches the image as bytes through Glide and passes them to
 * savaBitmap, which writes a timestamped JPEG under ISConstant.DOWNLOAD_PATH_IMAGE and notifies
 * the media scanner. onSaveInstanceState stores the list and current page so a recreated activity
 * reopens on the same image.
 */
package com.example.is.activities.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher.OnPhotoTapListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BigPhotoViewActivity extends BaseActivitySimple {
	// 标记 ViewPager 所处的位置
	private int firstPosition;
	/**
	 * Created in onCreate before the adapter is set, because instantiateItem may call pd.show()
	 * and loadImage's target dismisses it.
	 */
	private ProgressDialog pd;

	/**
	 * Replaced in onCreate by the list from the saved bundle or the intent; if the intent is null
	 * it stays empty, and onCreate then shows the error toast and finishes.
	 */
	private ArrayList<String> photoUrlList = new ArrayList<String>();
	private ViewPager viewPager; // 切换图片的 ViewPager
	private PopupWindow pop;
	/**
	 * These key strings also appear as literals in onCreate and onSaveInstanceState, so the
	 * constants and the literals must stay equal for extras and saved state to be read back.
	 */
	private static final String INTENT_KEY_POSITION = "position";
	private static final String INTENT_KEY_URL_LIST = "urllist";

	/**
	 * Page to open first; an index past the last URL is reset to 0, e.g. position 5 with 3 URLs
	 * opens page 0.
	 */
	private int fromLoc = 0;

	/**
	 * position is the index in urllist of the image to show first.
	 */
	public static void startActivity(Context context, ArrayList<String> urllist, int position) {
		Intent intent = new Intent(context, BigPhotoViewActivity.class);
		intent.putExtra(INTENT_KEY_URL_LIST, urllist);
		intent.putExtra(INTENT_KEY_POSITION, position);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_big_photo_view);
		// Must run before the pager is used below, since it is what assigns viewPager.
		setVies();
		// Saved state takes precedence over the intent, so a recreated activity keeps the page the
		// user had reached rather than the launch position.
		if (savedInstanceState != null) {
			photoUrlList = savedInstanceState.getStringArrayList("urllist");
			fromLoc = savedInstanceState.getInt("position");
			if(fromLoc > photoUrlList.size() -1)
				fromLoc = 0;
		} else {
			Intent myIntent = getIntent(); // gets the previously created intent
			if(myIntent!=null){
				photoUrlList = myIntent.getStringArrayListExtra("urllist");
				fromLoc = myIntent.getIntExtra("position", 0);
				if(fromLoc > photoUrlList.size() -1)
					fromLoc = 0;
			}
		}
		String str3 = getResources().getString(R.string.download_pic);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(str3);

		//向 ViewPager 添加图片和设置监听器
		if(photoUrlList.size()>0){
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(final int position) {
					firstPosition = position;
					final int childCount = viewPager.getChildCount();
					for (int i = 0; i < childCount; i++) {
						final View childAt = viewPager.getChildAt(i);
						if (childAt != null) {
							try {
								if(childAt instanceof PhotoView){
									PhotoView imageView = (PhotoView) childAt;
									PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
									mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
										@Override
										public void onPhotoTap(View view,float x,float y) {
											ActivityController.finishSingleActivity(BigPhotoViewActivity.this);
										}
									});
	                            	final int urlPosition = position;
	                            	final OnLongClickListener l = new OnLongClickListener() {
	    					            @Override
	    					            public boolean onLongClick(View arg0) {
	    					            	saveImageToLoacl(photoUrlList.get(urlPosition));
	    					            	return false;
	    					            }
	    					        };
	                            	mAttacher.setOnLongClickListener(l);
	                            	mAttacher.setScaleType(ScaleType.FIT_CENTER);
								}								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// Jumps to fromLoc without the scroll animation.
			viewPager.setCurrentItem(fromLoc,false);

		}else{
			Toast.makeText(this, R.string.toast_image_url_error, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	private void setVies() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoUrlList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final Context context = container.getContext();
			PhotoView photoView = new PhotoView(context);
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view,float x,float y) {
					ActivityController.finishSingleActivity(BigPhotoViewActivity.this);
				}
			});
        	final OnLongClickListener l = new OnLongClickListener() {
	            @Override
	            public boolean onLongClick(View arg0) {
	            	saveImageToLoacl(photoUrlList.get(position));
	            	return false;
	            }
	        };
	        photoView.setOnLongClickListener(l);
			String url = photoUrlList.get(position);
			loadImage(url, photoView);
			photoView.setScaleType(ScaleType.FIT_CENTER);
			container.addView(photoView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			// Off-screen neighbour pages that the pager builds in advance do not show the spinner;
			// only the page at firstPosition does.
			if (position == firstPosition) {
				pd.show();
			}
			return photoView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the PhotoView returned by instantiateItem, which isViewFromObject also
			// relies on.
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written under the same keys that onCreate reads back when restoring.
		outState.putInt("position", viewPager.getCurrentItem());
		outState.putStringArrayList("urllist", photoUrlList);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Loads url with a black placeholder and a cross-fade; both success and failure dismiss the
	 * spinner, and failure puts the quan_loading_img drawable in its place.
	 */
	private void loadImage(String url,final PhotoView view) {
		Glide.with(this).load(url).placeholder(new ColorDrawable(Color.BLACK)).crossFade().into(
				new GlideDrawableImageViewTarget(view) {
					@Override
					public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
						super.onResourceReady(drawable, anim);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}
					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
					}
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						view.setImageResource(R.drawable.quan_loading_img);
					}
				}
				);
	}
	
	@SuppressWarnings("deprecation")
	private void saveImageToLoacl(final String url){
		if(pop == null){
			 pop = new PopupWindow();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.savephoto, null);
        Button btn_save_photo = (Button) view.findViewById(R.id.btn_save_photo);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        pop.setContentView(view);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);    //设置点击pop以外的区域pop消失
        // Gives the popup a background drawable, which setOutsideTouchable depends on for
        // dismissing the popup on an outside tap.
        pop.setBackgroundDrawable(new BitmapDrawable());
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btn_save_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This loading indicator is closed by savaBitmap, in its finally block or its
				// storage-unmounted branch, or by onLoadFailed below.
				showLoading(R.string.saveing,true);
				Glide.with(BigPhotoViewActivity.this)
				.load(url)
				.asBitmap()
				.toBytes()
				.into(new SimpleTarget<byte[]>() {
					@Override
					public void onResourceReady(final byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
						try {
							pop.dismiss();
                            savaBitmap(bytes);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						hideLoading();
						ToastUtil.showToast(BigPhotoViewActivity.this, "图片保存失败");
					}
				});
			}
		}) ;
		// Anchors the popup at the bottom centre of the window, using the pager as the anchor
		// view.
		pop.showAtLocation((View) findViewById(R.id.viewPager), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * 保存一张图片的数据为文件
	 * 
	 * @param bytes
	 */
	@SuppressLint("SimpleDateFormat")
	public void savaBitmap(byte[] bytes) {
		// Writes only when external storage is mounted; otherwise it hides the loading indicator
		// and asks the user to check the SD card.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			String imgName = "";
			try {
				final String filePath =ISConstant.DOWNLOAD_PATH_IMAGE;
				File imgDir = new File(filePath);
				if (!imgDir.exists()) {
					// mkdirs also creates any missing parent directories of the download path.
					imgDir.mkdirs();
				}
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
				// The name has one-second resolution, so two saves within the same second share a
				// name and FileOutputStream replaces the earlier file.
				imgName = filePath + "/" + sdf.format(new Date()) + ".jpg";
				final File file = new File(imgName);
				fos = new FileOutputStream(file);
				fos.write(bytes);
				ToastUtil.showToast(this, "图片已保存到" + filePath);
			} catch (final IOException e) {
				ToastUtil.showToast(this, "图片保存失败");
				e.printStackTrace();
			}finally{
				// Runs whether or not the write succeeded, so the loading indicator is always
				// hidden and the stream closed.
				hideLoading();
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Asks the media scanner to index the path so gallery apps can list the new image.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgName))));
		} else {
			hideLoading();
			ToastUtil.showToast(this, "请检查SD卡是否可用");
		}
	}
}
