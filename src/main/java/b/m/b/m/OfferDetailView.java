/*
 * Builds a full-screen detail page for one OfferAd and drives the download of its APK from that
 * page. The constructor first converts the dp sizes to pixels. It then creates a Handler and an
 * FdProgressListener, builds the view tree (header, scrollable middle, button bar) and fills it
 * from the OfferAd. The download button's label is the only download state: each click reads it to
 * choose start or stop. Progress callbacks post Messages to mHandler, which rewrites the label on
 * the Handler's thread. On completion or close, a Message is forwarded to the OfferListViewHandler
 * passed in.
 */
package b.m.b.m;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.DrawableUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.framework.view.PScrollView;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.m.b.m.c.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns all child views as fields, so that the set-data methods can fill the views the init methods
 * created.
 */
public class OfferDetailView extends BaseLinearLayout {

	/**
	 * Ids give RelativeLayout rules something to refer to. The top, middle and bottom ids are
	 * siblings in the outer layout. The icon, name, provider and version ids are siblings inside
	 * the top layout, so ids must stay distinct within each layout.
	 */
	private static final int	BOTTOM_VIEW_ID			= 0x44e;
	private static final int	IV_ICON_ID				= 0x3e7;
	private static final int	MIDDLE_VIEW_ID			= 0x44d;
	private static final int	TOP_VIEW_ID				= 0x44c;
	private static final int	TXT_DESCRIPTION_ID		= 0x3eb;
	private static final int	TXT_NAME_ID				= 0x3e8;
	private static final int	TXT_PROVIDER_ID			= 0x3e9;
	private static final int	TXT_VERSION_ID			= 0x3ea;

	/**
	 * Message.what codes understood by mHandler. 102 is posted by postProgress and 103 by
	 * postError.
	 */
	private static final int	SHOW_DOWNLOAD_PROGRESS	= 102;
	private static final int	SHOW_DOWNLOAD_ERROR		= 103;

	

	static final String tag = OfferDetailView.class.getSimpleName();
	private LinearLayout		bottomView;
	private Button				btnCancel;
	Button				btnDownload;
	private ImageView			ivIcon;
	private LinearLayout		middleView;
	private RelativeLayout		topView;
	private TextView			txtDescription;
	private TextView			txtName;
	private TextView			txtProvider;
	private TextView			txtVersion;

	ViewPager			viewPager;

	/**
	 * One pager ImageView and one indicator ImageView per entry of the comma-separated image list.
	 * A given position indexes both lists and the pager adapter.
	 */
	List<ImageView> pagerImageViews			= new ArrayList<ImageView>();
	List<ImageView> pointImageViews		= new ArrayList<ImageView>();
	/**
	 * Held in dp until the constructor overwrites each of these sizes with its pixel value, so
	 * they must not be read before that.
	 */
	private			int				POINT_WIDTH				= 20;
	private			int				POINT_HEIGHT			= 20;

	int ICON_WIDTH=48;
	int ICON_HEIGHT=48;
	
	int VIEW_PAGER_WIDTH=160;
	int VIEW_PAGER_HEIGHT=240;

	private LinearLayout				viewPoint;
	
	/**
	 * Created inside the constructor, so it is bound to the Looper of the thread that builds this
	 * view. Progress posted from the download side is handled there.
	 */
	Handler mHandler;

	FdProgressListener fdProgressListener;
	
	
	OfferListViewHandler offerListViewHandler;
	
	OfferAd offerAd;

	@SuppressLint("HandlerLeak")
	public OfferDetailView(Activity activity, OfferListViewHandler offerListViewHandler, OfferAd offerAd) {
		super(activity, null);
		// Must run before initView and initMiddle, which size the icon and the pager with these
		// fields.
		POINT_WIDTH=DimensionUtil.dip2px(getContext(), POINT_WIDTH);
		POINT_HEIGHT=DimensionUtil.dip2px(getContext(), POINT_HEIGHT);
		
		ICON_WIDTH=DimensionUtil.dip2px(getContext(), ICON_WIDTH);
		ICON_HEIGHT=DimensionUtil.dip2px(getContext(), ICON_HEIGHT);
		
		VIEW_PAGER_WIDTH=DimensionUtil.dip2px(getContext(), VIEW_PAGER_WIDTH);
		VIEW_PAGER_HEIGHT=DimensionUtil.dip2px(getContext(), VIEW_PAGER_HEIGHT);
		
		// Turns download callbacks into button-label changes and forwards completion to
		// offerListViewHandler. Every message also reaches the base handleMessage.
		mHandler = new Handler(){  
        	@Override  
        	public void handleMessage(Message msg) {
        		if(msg.what==SHOW_DOWNLOAD_ERROR){
        			btnDownload.setText("出错了 取消");
        		}
        		else if(msg.what==SHOW_DOWNLOAD_PROGRESS){
        			// After a cancel the label is back to "免费下载", so late progress messages for
        			// the stopped task are dropped here instead of overwriting it.
        			String downText=btnDownload.getText().toString();
        			if(downText.indexOf("免费下载")!=-1)
        				return;
        			
	        		// The adId string both keys the saved OfferAd file and, parsed to int, keys
	        		// the FdFactory entry.
	        		String adId=msg.getData().getString("adId");
	        		int adIdInt=Integer.parseInt(adId);
	        		// Reloads the OfferAd saved by the download click. If the file is missing or
	        		// deserializes to null, the progress message changes nothing.
	        		String offerAdObjectFileName=ConfigUtil.getAbOfferAdObjectFileName(getContext(), adId);
	        		if(FileUtil.exits(offerAdObjectFileName))
	        		{
	        			OfferAd offerAd=(OfferAd)FileUtil.loadFileToObject(offerAdObjectFileName);
	        			if(offerAd!=null)
	        			{
		        			int downSize = msg.getData().getInt("downSize");  
		        			int totalSize = msg.getData().getInt("totalSize");
		        			// A zero total skips the update, which avoids dividing by zero.
		        			if(totalSize>0)
		        			{
		        				// Truncated percentage, e.g. downSize 512, totalSize 2048 gives
		        				// 0.25 × 100 = 25, shown as "25% 取消". Because the label contains
		        				// "取消", the next click stops the task.
		        				btnDownload.setText(String.valueOf((int)((downSize*1.0f/totalSize)*100.0f)) + "% 取消");
			        			// Completion is detected only when the two counts are exactly
			        			// equal.
			        			if(downSize == totalSize)
			        			{
			        				Message completeMessage = new Message();
			        				completeMessage.what = OfferListViewHandler.DOWN_APK_SUCCUSS;
			        				completeMessage.obj = msg.obj;
			        				// Drops the finished task from FdFactory, so a later start
			        				// builds a new one for this adId.
			        				FdFactory.remove(adIdInt);
			        				btnDownload.setText("下载完成");
			        				
			        				ConsoleUtil.adDownEnd(getContext(), offerAd.getPackageName());
			        				
			    					completeMessage.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
			    					completeMessage.getData().putInt("downSize", msg.getData().getInt("downSize"));
			    					completeMessage.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
			    					completeMessage.getData().putString("fileName", msg.getData().getString("fileName"));
			    					completeMessage.getData().putString("adId", msg.getData().getString("adId"));
			        				
			    					// Hands the finished download to the list handler, with the
			    					// progress fields copied across and the adId from msg.obj.
			    					offerListViewHandler.sendMessage(completeMessage);
			        			}
		        			}
	        			}
	        		}
        		}
    			super.handleMessage(msg);
        	} 
        };
        
        
        // Bridges the download service to mHandler. Values travel in the Message's data Bundle,
        // with the adId also in obj.
        fdProgressListener=new FdProgressListener(){

			@Override
			public void postError(FdService fdService, String adId) {
				// No adId or sizes are sent. The handler only sets the label to "出错了 取消", which
				// contains "取消", so the next click runs the cancel branch.
				Message msg = new Message();
				msg.what = SHOW_DOWNLOAD_ERROR;
				mHandler.sendMessage(msg);
			}

			@Override
			public void postProgress(FdService fdService, String adId,
					int fdsId, int downSize, int totalSize, String fileName) {
	        	Mylog.d(tag, "postProgress() --1-------.");
				Message msg = new Message();
				msg.what = SHOW_DOWNLOAD_PROGRESS;
				msg.obj = adId;
				msg.getData().putInt("fdsId", fdsId);
				msg.getData().putInt("downSize", downSize);
				msg.getData().putInt("totalSize", totalSize);
				msg.getData().putString("fileName", fileName);
				msg.getData().putString("adId", adId);

				mHandler.sendMessage(msg);
			}
        	
        };
        
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		// initView must come before initMiddle, because it creates middleView, into which the
		// scroll view is added.
		RelativeLayout relativeLayout = initView();
		this.addView(relativeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		PScrollView scrollView=initMiddle();
		middleView.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		this.offerListViewHandler=offerListViewHandler;
		this.offerAd=offerAd;
		// Without an OfferAd the views stay empty and neither button gets a click listener.
		if(offerAd!=null)
		{
			setDataTop();
			setDataMiddle();
			setDataBottom();
		}
	}

	private LinearLayout initBottomView() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(Color.parseColor("#FF6067b0"));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
    	// Both buttons share these params with weight 1, so they split the bar's width equally.
    	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
    	layoutParams.setMargins(3, 6, 3, 6);

    	btnCancel = initBtnCancel();
		linearLayout.addView(btnCancel, layoutParams);
    	btnDownload = initBtnDownload();
		linearLayout.addView(btnDownload, layoutParams);
		return linearLayout;
	}

	private Button initBtnCancel() {
		Button button = new Button(getContext());
		button.setBackgroundDrawable(DrawableUtil.getDetailButtonSelector());
		button.setTextColor(Color.WHITE);
		button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setMaxLines(1);
		button.setText(" 取消 ");
		
		return button;
	}

	private Button initBtnDownload() {
		Button button = new Button(getContext());
		button.setBackgroundDrawable(DrawableUtil.getDetailButtonSelector());
		button.setTextColor(Color.WHITE);
		button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setMaxLines(1);
		button.setText("免费下载");
		
		return button;
	}

	private ImageView initIvIcon() {
		ImageView imageView = new ImageView(getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		return imageView;
	}

	private PScrollView initMiddle() {
		PScrollView scrollView=new PScrollView(getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setPadding(5, 5, 5, 5);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		txtDescription = initTxtDescription();
		linearLayout.addView(txtDescription, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		viewPager = new ViewPager(getContext());
    	// Fixed pixel size from the converted VIEW_PAGER fields. The same size is passed to the
    	// bitmap loader for the pages.
    	LinearLayout.LayoutParams pagerLayoutParams=new LinearLayout.LayoutParams(VIEW_PAGER_WIDTH,VIEW_PAGER_HEIGHT);
    	viewPager.setLayoutParams(pagerLayoutParams);
    	viewPager.setFocusable(true);
    	linearLayout.addView(viewPager);
    	
    	viewPoint = initViewPoint();
		linearLayout.addView(viewPoint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		scrollView.addView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return scrollView;
	}
	
	private LinearLayout initMiddleView() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return linearLayout;
	}

	private RelativeLayout initTopView() {
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setBackgroundColor(Color.parseColor("#FF6067b0"));
		relativeLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ivIcon = initIvIcon();
		ivIcon.setId(IV_ICON_ID);
		// Icon is fixed at ICON_WIDTH × ICON_HEIGHT pixels, on the left and centred vertically.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(ivIcon, layoutParams1);
		
		txtName = initTxtName();
		txtName.setId(TXT_NAME_ID);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Name, provider and version sit right of the icon, each stacked below the previous
		// through the BELOW rules.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		relativeLayout.addView(txtName, layoutParams);
		
		txtProvider = initTxtProvider();
		txtProvider.setId(TXT_PROVIDER_ID);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		layoutParams2.addRule(RelativeLayout.BELOW, TXT_NAME_ID);
		relativeLayout.addView(txtProvider, layoutParams2);
		
		txtVersion = initTxtVersion();
		txtVersion.setId(TXT_VERSION_ID);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		layoutParams3.addRule(RelativeLayout.BELOW, TXT_PROVIDER_ID);
		relativeLayout.addView(txtVersion, layoutParams3);
		return relativeLayout;
	}

	private TextView initTxtDescription() {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 2, 0, 2);
		textView.setLayoutParams(layoutParams);
		textView.setBackgroundColor(Color.WHITE);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return textView;
	}

	private TextView initTxtName() {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 2, 5, 2);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(3, 0, 0, 0);
		textView.setTextColor(Color.parseColor("#FFbdd573"));
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setMaxLines(1);
		return textView;
	}

	private TextView initTxtProvider() {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 2, 5, 2);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(3, 0, 0, 0);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setMaxLines(1);
		return textView;
	}

	private TextView initTxtVersion() {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 2, 5, 2);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(3, 0, 0, 0);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setMaxLines(1);
		return textView;
	}

	/**
	 * Top is pinned to the parent's top and bottom to its bottom. The middle is added last with
	 * BELOW and ABOVE rules, so it fills the height left between them.
	 */
	private RelativeLayout initView() {
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topView = initTopView();
		topView.setId(TOP_VIEW_ID);
		relativeLayout.addView(topView, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomView = initBottomView();
		bottomView.setId(BOTTOM_VIEW_ID);
		relativeLayout.addView(bottomView, layoutParams1);
		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams2.addRule(RelativeLayout.BELOW, TOP_VIEW_ID);
		layoutParams2.addRule(RelativeLayout.ABOVE, BOTTOM_VIEW_ID);
		middleView = initMiddleView();
		middleView.setId(MIDDLE_VIEW_ID);
		relativeLayout.addView(middleView, layoutParams2);
		return relativeLayout;
	}

	private LinearLayout initViewPoint() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		return linearLayout;
	}
	
	private void setDataBottom() {

		// The label acts as a state machine. "免费下载" or "下载完成" starts a download; any label
		// containing "取消" (a percentage or the error text) stops it. While the label is "下载中...",
		// neither branch matches, so clicks do nothing until the first progress message.
		btnDownload.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(offerAd!=null){
					int adIdInt=Integer.parseInt(offerAd.getAdId());
					String downText=btnDownload.getText().toString();
					if(downText.indexOf("免费下载")!=-1
							|| downText.indexOf("下载完成")!=-1){
                		String offerAdObjectFileName=ConfigUtil.getAbOfferAdObjectFileName(getContext(), offerAd.getAdId());
                		// Saved before starting, because the progress handler reloads the OfferAd
                		// from this file by adId.
                		FileUtil.saveObjectToFile(offerAd, offerAdObjectFileName);
                		
       		            String path=AndroidFileUtil.getStorageFileAbPath(getContext(), "download");
       		            // The task is keyed by the integer adId and reports through
       		            // fdProgressListener. The APK URL joins the base URL and APK file name,
       		            // and the target is the "download" storage folder.
       		            FdFactory.getInstance(UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName()), path, 5, fdProgressListener, offerAd.getAdId(), adIdInt).startDownTask();
       		            ConsoleUtil.adDownBegin(getContext(), offerAd.getPackageName());
		        		btnDownload.setText("下载中...");
					}else if(downText.indexOf("取消")!=-1){
			        	//取消下载
			            String path=AndroidFileUtil.getStorageFileAbPath(getContext(), "download");
			            // Looks up the task with the same arguments as the start branch, stops it,
			            // then removes it from FdFactory.
			            FdFactory.getInstance(UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName()), path, 5, fdProgressListener, offerAd.getAdId(), adIdInt).stopDown();
			            FdFactory.remove(adIdInt);
		        		btnDownload.setText("免费下载");
					}
				}
			}
		});
		
		// Stops any download for this offer and then always asks the list handler to close the
		// page.
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	//取消下载
				if(offerAd!=null){
					int adIdInt=Integer.parseInt(offerAd.getAdId());
					String path=AndroidFileUtil.getStorageFileAbPath(getContext(), "download");
					FdFactory.getInstance(UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName()), path, 5, fdProgressListener, offerAd.getAdId(), adIdInt).stopDown();
					FdFactory.remove(adIdInt);
				}
        		// Sent even when offerAd is null, with obj then null.
        		Message msg = new Message();
				msg.what = OfferListViewHandler.CLICK_CLOSE;
				msg.obj = offerAd;
				offerListViewHandler.sendMessage(msg);
			}
		});
	}
	
	private void setDataMiddle() {
		// The four leading spaces indent the first line of the description.
		txtDescription.setText("    "+offerAd.getDescription());

		setDataViewPager();

		setDataViewPoint();
	}

	private void setDataTop() {
		// Local cache file for the icon, keyed by adId, given to the bitmap loader with the remote
		// URL.
		String iconBitmapFileName=ConfigUtil.getAbOfferAdIconFileName(getContext(), offerAd.getAdId());
		String iconUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getIconFileName());
		AndroidBitMapUrlLoadUtil.ImageCallback imageCallback=new AndroidBitMapUrlLoadUtil.ImageCallback(){
			@Override
			public void imageLoadError(ImageView imageView, final String imageUrl) {
				// Retries only when the cache-server name occurs after index 0 in the URL. The
				// first occurrence is swapped for a fixed mirror host, and the retry's own error
				// is ignored.
				if(imageUrl.indexOf(MaliConfig.getCacheServer(getContext()))>0)
				{
					String downLoadImageUrl=imageUrl.replaceFirst(MaliConfig.getCacheServer(getContext()), "www.download-mirror.example");
					AndroidBitMapUrlLoadUtil.ImageCallback imageCallback=new AndroidBitMapUrlLoadUtil.ImageCallback(){

						@Override
						public void imageLoadError(ImageView imageView, String imageUrl) {
						}

						@Override
						public void imageLoadSucc(ImageView imageView,String imageUrl) {
							if(imageView!=null)
								imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(imageUrl));
						}
						
					};
					AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), imageView, ICON_WIDTH, ICON_HEIGHT, iconBitmapFileName, downLoadImageUrl, imageCallback);
				}
			}
			@Override
			public void imageLoadSucc(ImageView imageView, String imageUrl) {
				if(imageView!=null)
				imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(imageUrl));
			}
		};
		AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), ivIcon, ICON_WIDTH, ICON_HEIGHT, iconBitmapFileName, iconUrl, imageCallback);
		txtName.setText(offerAd.getTitle());
		// Derived figure, not a counter: 100 / √(size in MB). E.g. 4,000,000 bytes gives 4.0, √4 =
		// 2, 100 / 2 = 50.0, shown as "已下载:50.0万次".
		float downSize=(float) (100.0/Math.sqrt(offerAd.getApkFileSize()*1.0f/1000000.0f));
		// Rounds to one decimal, e.g. 57.735 → Math.round(577.35) = 577 → 57.7.
		downSize =Math.round(downSize*10.0f)/10.0f;
		String provider="出品:"+offerAd.getProvider()+"  "+"已下载:"+downSize+"万次";
		txtProvider.setText(provider);
		String version="版本:"+offerAd.getApkVersion()+"  "+"文件大小:"+FileUtil.getFileSizeDesc(offerAd.getApkFileSize());
		txtVersion.setText(version);
	}
	
	private void setDataViewPager() {
		// A null or empty image list leaves the pager without an adapter.
		if(offerAd.getImageFileNames()==null || offerAd.getImageFileNames().length()==0)
			return;
		
    	// Page count is the number of comma-separated entries. getCount and instantiateItem split
    	// the same string, so indices line up with pagerImageViews.
    	final int size=offerAd.getImageFileNames().split(",").length;
    	
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    	// Pager ImageViews are created up front and reused. The adapter adds and removes these
    	// same instances rather than making new ones.
    	for(int i=0;i<size;i++){
    		ImageView imageView = new ImageView(getContext());
	    	imageView.setLayoutParams(layoutParams);
	    	imageView.setScaleType(ScaleType.CENTER_CROP);
	        pagerImageViews.add(imageView);
    	}

        // Set only after pagerImageViews is filled, because instantiateItem indexes into that
        // list.
        PushAdPageAdapter pushAdPageAdapter = new PushAdPageAdapter(getContext(), offerAd);
        viewPager.setAdapter(pushAdPageAdapter);

		viewPager.setOnPageChangeListener(new PushAdPageChangeListener());
	}

	private void setDataViewPoint() {
		Mylog.d(tag, "initViewPoint()----1----------------------------");
		// Same empty-list guard as the pager, so both lists are either both filled or both left
		// empty.
		if(offerAd.getImageFileNames()==null
				|| offerAd.getImageFileNames().length()==0)
			return;

		final int size=offerAd.getImageFileNames().split(",").length;
		Mylog.d(tag, "initViewPoint()----2----------------------------size=" + size);
		
    	for(int i=0;i<size;i++){
    		Mylog.d(tag, "initViewPoint()----3----------------------------");
    		ImageView imageView = new ImageView(getContext());
    		// Each indicator gets the converted POINT size plus 20 pixels of padding on each side.
    		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(POINT_WIDTH, POINT_HEIGHT);
	        imageView.setLayoutParams(layoutParams);
	        imageView.setPadding(20, 0, 20, 0);
	        pointImageViews.add(imageView);
	        // Page 0 is the initial pager page, so only the first star starts on.
	        if(i==0){
	        	pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_on);
	        }
	        else{
	        	pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_off);
	        }
	        
	        // Tapping an indicator jumps the pager to its index, which in turn fires
	        // onPageSelected.
	        pointImageViews.get(i).setOnClickListener(new PointClickListener(i));
	        
	        viewPoint.addView(pointImageViews.get(i));
    	}
	}

	/**
	 * Wraps the given ImageView in a horizontally padded LinearLayout, sized width × height with
	 * weight 1.
	 */
	public 	LinearLayout getPointLinearLayout(ImageView imageView,int width,int height){
    	LinearLayout linearLayout=new LinearLayout(getContext());
    	linearLayout.setPadding(10, 0, 10, 0);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, height,1);
        linearLayout.addView(imageView,layoutParams);
        return linearLayout;
	}
	
	 /**
	  * Captures the indicator's index at creation time, because the loop variable cannot be used
	  * inside the listener.
	  */
	 class PointClickListener implements View.OnClickListener{

		 private final int index;
		 
		 PointClickListener(int index) {
			this.index=index;
		}

		@Override
		public void onClick(View v) {
			if(viewPager!=null){
				viewPager.setCurrentItem(index);
			}
		}
		 
	 }
	 
	/**
	 * Serves the pre-built pagerImageViews as pages and loads each page's bitmap when the page is
	 * instantiated.
	 */
	class PushAdPageAdapter extends PagerAdapter {
		Context context;
		private OfferAd offerAd;

		public PushAdPageAdapter(Context context, OfferAd offerAd) {
			this.context = context;
			this.offerAd = offerAd;
		}

		/**
		 * Removes the same reused view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pagerImageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// 0 for a null or empty list, otherwise the comma-separated entry count.
			return (offerAd.getImageFileNames()==null || offerAd.getImageFileNames().length()==0) ? 0:offerAd.getImageFileNames().split(",").length;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			Mylog.d("GuidePageAdapter", "-----------instantiateItem--------position=" + position);
			
			// Bitmap loading is skipped when the position has no file name, but the view is still
			// added and returned.
			if(offerAd.getImageFileNames()!=null && offerAd.getImageFileNames().length()>0){
				final String[] imageFileNames=offerAd.getImageFileNames().split(",");
				// Each page image is cached in a file derived from the adId and its full URL.
				if(imageFileNames!=null && imageFileNames.length>position){
					String imageFileName=imageFileNames[position];
					final String imageUrl=UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), imageFileName);
					final String abOfferAdImageFileName=ConfigUtil.getAbOfferAdImageFileName(context, offerAd.getAdId(), imageUrl);

					Mylog.d("GuidePageAdapter", "-----------imageUrl=" + imageUrl);
					AndroidBitMapUrlLoadUtil.ImageCallback imageCallback=new AndroidBitMapUrlLoadUtil.ImageCallback(){

						@Override
						public void imageLoadError(ImageView imageView, final String imageUrl) {
							if(imageUrl.indexOf(MaliConfig.getCacheServer(getContext()))>0)
							{
								// Same fallback as the icon: on error, the first occurrence of the
								// cache server is swapped for a fixed mirror host.
								String downLoadImageUrl=imageUrl.replaceFirst(MaliConfig.getCacheServer(getContext()), "www.download-mirror.example");
								AndroidBitMapUrlLoadUtil.ImageCallback imageCallback=new AndroidBitMapUrlLoadUtil.ImageCallback(){

									@Override
									public void imageLoadError(ImageView imageView, String imageUrl) {
									}

									@Override
									public void imageLoadSucc(ImageView imageView,String imageUrl) {
										if(imageView!=null)
											imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(imageUrl));
									}
			                		
			                	};
			                	AndroidBitMapUrlLoadUtil.loadBitmap(context, imageView, VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT, abOfferAdImageFileName, downLoadImageUrl, imageCallback);
							}
						}

						@Override
						public void imageLoadSucc(ImageView imageView,String imageUrl) {
							if(imageView!=null)
								imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(imageUrl));
						}
                		
                	};
                	// Loads into the reused view for this position, at the pager's pixel size.
                	AndroidBitMapUrlLoadUtil.loadBitmap(context, pagerImageViews.get(position), VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT, abOfferAdImageFileName, imageUrl, imageCallback);
				}
			}
			
			((ViewPager) container).addView(pagerImageViews.get(position));
			// The page view itself serves as the key object, which is why isViewFromObject
			// compares by identity.
			return pagerImageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Valid only because instantiateItem returns the view itself as the key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 翻页时更新指示点
	 */
	class PushAdPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Without indicators (no images) there is nothing to update.
			if(pointImageViews==null || pointImageViews.isEmpty())
				return;
			
			final int size=pointImageViews.size();
	    	// Each star is first switched on, then switched off unless it is the selected one.
	    	// With three stars and position 1, the result is off, on, off.
	    	for(int i=0;i<size;i++){
	    		pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_on);
	    		if(position!=i){
	    			pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_off);
	    		}
	    	}
		}
	}

}
