package com.example.is.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.utility.IMSmilyCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.bean.jsonbean.DownListItemJsonBean;
import com.example.is.utils.tool.ISStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstDownListAdapter extends BaseAdapter {

	//消息列表data
	private ArrayList<DownListItemJsonBean> items = new ArrayList<DownListItemJsonBean>();
	private Context context;
	private LayoutInflater inflater;
	//IM表情处理数组
	private HashMap<String, CharSequence> mSmilyContentCache = new HashMap<String, CharSequence>();
	
	public FirstDownListAdapter(ArrayList<DownListItemJsonBean> items,Context context){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	//获取数目
	@Override
	public int getCount() {
		return items.size();
	}
	//根据position返回集合中的item
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	//返回position
	@Override
	public long getItemId(int position) {
	return position;
	}
	//获取对应position的view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//获取当前的item对象，根据position获取对象
		DownListItemJsonBean item= items.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.table_item_down, parent,false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_info_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_info_content);
			holder.tempImage=(ImageView)convertView.findViewById(R.id.img_temp);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_info_time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_info_flag);
			holder.newFlagView = (ImageView) convertView.findViewById(R.id.img_isnew_flag);
			holder.newNumView = (TextView)convertView.findViewById(R.id.badge_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		//设置item显示值
		if(item.getTitle() == null){
			item.setTitle("");
		}
		
		if(item.getContent() == null){
			item.setContent("");
		}
		
		if(item.getLastTime() == null){
			item.setLastTime("");
		}
		
		if(item.getImagePath() == null){
			item.setImagePath("");
		}
		
		if(item.getViewName().equals("ISHuanxinGroupChatViewController")){
			setSmilyContent(item.getContent(), holder.contentText);
		}else{
		Spanned span1 = Html.fromHtml(item.getContent(), new MyImageGetter(holder.tempImage, holder.contentText), null);
		holder.contentText.setText(span1, TextView.BufferType.SPANNABLE);
		}
		
		holder.titleText.setText(item.getTitle());
		holder.timeText.setText(item.getLastTime());
		
		Glide.with(context).load(item.getImagePath())
		.placeholder(R.drawable.shouye_load_fail)//默认显示的drawable
		.error(R.drawable.shouye_load_fail)//load失败显示的drawable
		.centerCrop()//设置图片填充ImageView的方式，主要是通过截图
		.into(holder.imageView);
		
		//设置消息读取标志,是否有消息,或者是显示未读数目
		//判断UnCount是否不为空,是否是数字且大于0,就显示未读数目
		if (!TextUtils.isEmpty(item.getUnCount())&& ISStringUtil.isNumeric(item.getUnCount())
				&&Integer.parseInt(item.getUnCount())>0) {
			holder.newNumView.setVisibility(View.VISIBLE);
			if (Integer.parseInt(item.getUnCount())>99) {
				holder.newNumView.setText(context.getString(R.string.num_surpass_max));
			}else {
				holder.newNumView.setText(item.getUnCount());
			}
			holder.newFlagView.setVisibility(View.GONE);
		}else{
			holder.newNumView.setVisibility(View.GONE);
			//没有未读数目时,按是否新消息显示新消息标志
			if (item.isNew()) {
				holder.newFlagView.setVisibility(View.VISIBLE);
			}else {
				holder.newFlagView.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	
	
	//创建view对应控件的holdview
	class ViewHolder{
		TextView titleText; //标题
		TextView contentText; //副标题
		ImageView tempImage;
		TextView timeText; //时间
		ImageView imageView; //消息小图标
		ImageView newFlagView; //是否新消息
		TextView newNumView;//未读消息数目
	}
	
	/**
	 * 解析表情
	 */
	private void setSmilyContent(String content, TextView msgContentText) {
		int expressionSize = (int) msgContentText.getTextSize();// 获取原文本textSize
		IMSmilyCache smilyCache = IMSmilyCache.getInstance();

		if (content == null) {
			CharSequence spannableString = mSmilyContentCache.get(content);
			if (spannableString != null) {
				msgContentText.setText(spannableString);
			} else {
				spannableString = smilyCache.getSmilySpan(context,
						content, expressionSize, false);
				mSmilyContentCache.put(content, spannableString);
				msgContentText.setText(spannableString);
			}
		} else {
			CharSequence spannableString = mSmilyContentCache.get(content);
			if (spannableString != null) {
				msgContentText.setText(spannableString);
			} else {
				spannableString = smilyCache.getSmilySpan(context,
						content + " ", expressionSize, false);
				mSmilyContentCache.put(content, spannableString);
				msgContentText.setText(spannableString);
			}
		}
	}
	
	class MyImageGetter implements Html.ImageGetter{
		    ImageView imageView;
		    TextView textView;
		    public MyImageGetter(ImageView imageView, TextView textView){
		        this.imageView = imageView;
		        this.textView = textView;
		    }
		    @SuppressWarnings("deprecation")
			@Override
		    public Drawable getDrawable(String source) {
		        //source为图片的链接。我们在这句可以用glide将图片加载，并返回target。
		        //注意，我们在这里可以将设置占位图。
		        //文字留着这里返回的drawable：图片加载好后放进去，按图片大小设置显示区域，再重设文字
		        final LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE)});
		        drawable.setId(0, 0);
		    	GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
		               @Override
		               public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
		                   super.onResourceReady(resource, animation);
		                   drawable.setDrawableByLayerId(0, resource);
		                   drawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
		                   textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
		               }

		               @Override
		               public void onLoadStarted(Drawable placeholder) {
		                   super.onLoadStarted(placeholder);
		               }

		               @Override
		               public void onLoadFailed(Exception e, Drawable errorDrawable) {
		                   super.onLoadFailed(e, errorDrawable);
		               }
		           };
		        Glide.with(context).load(source)
		            .placeholder(R.color.white)
		            .crossFade()
		            .into(target);
		        //最后返回drawable,
		        return drawable;
		    }
		}
}
