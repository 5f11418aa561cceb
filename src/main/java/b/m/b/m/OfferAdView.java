/*
 * Builds one horizontal list row for an ad offer: a 48dp icon, a middle column of title, intro,
 * size and install estimate, and reward text, and a download button on the right. setOfferAd fills
 * the text and icon, then wires the button, whose label is the only download state. A click saves
 * the ad object to a file and starts a download, and the listener's progress callbacks are
 * reposted through mHandler. mHandler reloads that saved file, shows the percentage and, when
 * downSize reaches totalSize, forwards a completion message to offerListViewHandler.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidBitMapUrlLoadUtil.ImageCallback;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.m.b.m.c.ConfigUtil;

//列表中的广告项
class OfferAdView extends LinearLayout {
	/**
	 * Owning adapter; its activity supplies the application context for the download-end report in
	 * mHandler.
	 */
	final OfferListAdapter adapter;
	private ImageView iconView;
	private TextView titleText;
	private TextView tipText;
	private TextView actionText;
	private TextView downNumText;
	Button btnDownload;
	Context context;
	/**
	 * Receives the DOWN_APK_SUCCUSS message once a download reaches its full size.
	 */
	Handler offerListViewHandler;

	/**
	 * Private message codes; the download listener sends them to mHandler, and mHandler checks
	 * msg.what against them to pick a branch.
	 */
	private static final int SHOW_DOWNLOAD_PROGRESS = 102;
	private static final int SHOW_DOWNLOAD_ERROR = 103;
	/**
	 * These hold dp numbers only until the constructor converts them to pixels; every layout size
	 * is built after that conversion.
	 */
	private int dip32 = 32;
	int dip48 = 48;
	private int dip50 = 50;
	private int dip80 = 80;
	private int dip100 = 100;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the thread that built the
	 * view; listener callbacks only post here and never touch the button themselves.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_DOWNLOAD_ERROR) { // 出错了
				btnDownload.setText("出错了 取消");
			} else if (msg.what == SHOW_DOWNLOAD_PROGRESS) { // 正常下载
				// After a cancel the label is back to "免费下载", so late progress messages for that
				// download are dropped and cannot overwrite it.
				if (btnDownload.getText().toString().indexOf("免费下载") != -1) {
					return;
				}
				Mylog.d("mHandler", "handleMessage-----1-------.");
				String adId = msg.getData().getString("adId");
				// The adId string must be numeric; it keys the download entry removed in FdFactory
				// on completion.
				int adIdInt = Integer.parseInt(adId);
				String abOfferAdObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(
						OfferAdView.this.getContext(), adId);
				Mylog.d("mHandler", "handleMessage-----1-------abOfferAdObjectFileName="
						+ abOfferAdObjectFileName);
				// The ad object is written to this file when the button starts a download, so
				// progress for an ad with no saved file is ignored.
				if (FileUtil.exits(abOfferAdObjectFileName)) {
					Mylog.d("mHandler", "handleMessage-----2-------.");
					OfferAd adFile = (OfferAd) FileUtil.loadFileToObject(abOfferAdObjectFileName);
					if (adFile != null) {
						int downSize = msg.getData().getInt("downSize");
						int totalSize = msg.getData().getInt("totalSize");
						if (totalSize > 0) {
							// Example: downSize 512 of totalSize 2048 gives 1.0f*512/2048*100 =
							// 25, shown as "25% 取消"; the "取消" suffix is what makes the next click
							// cancel.
							btnDownload.setText((int) (1.0f * downSize / totalSize * 100) + "% 取消");
							// Completion is only detected from an exact byte match, and only when
							// totalSize is positive.
							if (downSize == totalSize) {
								Message completeMessage = new Message();
								completeMessage.what = OfferListViewHandler.DOWN_APK_SUCCUSS;
								completeMessage.obj = msg.obj;

								// Drops the finished download's entry before the label changes to
								// "下载完成", the text that lets a later click download again.
								FdFactory.remove(adIdInt);
								btnDownload.setText("下载完成");
								ConsoleUtil.adDownEnd(adapter.activity.getApplicationContext(),
										adFile.getPackageName());

								// Copies every field from the progress message, because the
								// completion message is a new Message with its own data bundle.
								completeMessage.getData().putInt("fdsId",
										msg.getData().getInt("fdsId"));
								completeMessage.getData().putInt("downSize",
										msg.getData().getInt("downSize"));
								completeMessage.getData().putInt("totalSize",
										msg.getData().getInt("totalSize"));
								completeMessage.getData().putString("fileName",
										msg.getData().getString("fileName"));
								completeMessage.getData().putString("adId",
										msg.getData().getString("adId"));
								offerListViewHandler.sendMessage(completeMessage);
							}
						}

					}
				}

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Bridges download callbacks into mHandler messages; one listener per row view is handed to
	 * every download started from it.
	 */
	FdProgressListener fdProgressListener = new FdProgressListener() {

		@Override
		public void postError(FdService fdService, String adId) {
			// Carries no ad id or sizes; the handler only relabels the button so the next click
			// takes the cancel branch.
			Message message = new Message();
			message.what = SHOW_DOWNLOAD_ERROR;
			mHandler.sendMessage(message);
		}

		@Override
		public void postProgress(FdService fdService, String adId, int fdsId, int downSize,
				int totalSize, String fileName) {
			Mylog.d(OfferListAdapter.tag, "postProgress() --1-------.");
			Message message = new Message();
			message.what = SHOW_DOWNLOAD_PROGRESS;
			message.obj = adId;
			message.getData().putInt("fdsId", fdsId);
			message.getData().putInt("downSize", downSize);
			message.getData().putInt("totalSize", totalSize);
			message.getData().putString("fileName", fileName);
			message.getData().putString("adId", adId);
			mHandler.sendMessage(message);
		}

	};

	/**
	 * The three dependencies are stored before initView, and the row background comes from the
	 * adapter's shared selector.
	 */
	public OfferAdView(OfferListAdapter adapter, Context context, Handler offerListViewHandler) {
		super(context);
		this.adapter = adapter;
		this.context = context;
		this.offerListViewHandler = offerListViewHandler;
		setBackgroundDrawable(OfferListAdapter.getDrawableOfferListSelector());
		this.setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		// Conversion must come before initView, because the icon and column LayoutParams read
		// these fields.
		dip32 = DimensionUtil.dip2px(context, 32);
		dip48 = DimensionUtil.dip2px(context, 48);
		dip50 = DimensionUtil.dip2px(context, 50);
		dip80 = DimensionUtil.dip2px(context, 80);
		dip100 = DimensionUtil.dip2px(context, 100);
		initView();
	}

	// 左侧内容 icon
	private LinearLayout initLeft() {
		// The 48dp icon sits centered in a column that initView sizes to 50dp square.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		iconView = new ImageView(context);
		LayoutParams iconLayoutParams = new LayoutParams(dip48, dip48);

		layout.addView(iconView, iconLayoutParams);

		return layout;

	}

	// 中间
	private LinearLayout initMiddle() {
		// Stacks four full-width rows in order: title, intro, size and install estimate, then
		// reward text.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		LinearLayout middle1 = initMiddle1();
		LayoutParams params1 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(middle1, params1);

		layout.addView(initMiddle2(), new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(initMiddle3(), new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(initMiddle4(), new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	// 中间第一行
	private LinearLayout initMiddle1() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		titleText = new TextView(context);
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleText.setPadding(2, 2, 2, 2);
		titleText.setMaxLines(1);
		titleText.setTextColor(Color.BLACK);
		// Sizes use COMPLEX_UNIT_DIP, so text scales with density, not with the user's font
		// setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(titleText, params);

		return layout;
	}

	// 中间第二行
	private LinearLayout initMiddle2() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		tipText = new TextView(context);
		tipText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tipText.setPadding(2, 2, 2, 2);
		tipText.setMaxLines(2);
		tipText.setTextColor(Color.GRAY);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(tipText, params);

		return layout;
	}

	// 中间第三行
	private LinearLayout initMiddle3() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		downNumText = new TextView(context);
		downNumText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		downNumText.setPadding(2, 2, 2, 2);
		downNumText.setMaxLines(1);
		downNumText.setTextColor(Color.GRAY);
		downNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(downNumText, params);

		return layout;
	}

	// 第四行
	private LinearLayout initMiddle4() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// This assignment gives actionText the view that initOfferAd later fills with the reward
		// text.
		actionText = new TextView(context);
		actionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		actionText.setPadding(5, 2, 2, 2);
		actionText.setMaxLines(1);
		actionText.setTextColor(Color.parseColor("#FFa28812"));
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		layout.addView(actionText, params);

		return layout;
	}

	// 右侧按钮
	private LinearLayout initRight() {
		// Right column, which initView fixes at 80dp wide, holding only the download button.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		layout.addView(initRightBottom(), new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		return layout;
	}

	/**
	 * 右侧 顶端 文字
	 * 
	 * @return
	 */
	private LinearLayout initRightTop() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		actionText = new TextView(context);
		actionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		actionText.setPadding(2, 2, 2, 2);
		actionText.setMaxLines(2);
		actionText.setTextColor(Color.BLACK);
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(actionText, params);

		return layout;
	}

	/**
	 * 右侧 底端 按钮
	 * 
	 * @return
	 */
	private LinearLayout initRightBottom() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		btnDownload = new Button(context);
		btnDownload.setGravity(Gravity.CENTER);
		btnDownload.setPadding(2, 5, 2, 5);
		btnDownload.setMaxLines(1);
		btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// This starting label is the idle state that both the click handler and mHandler test for.
		btnDownload.setText("免费下载");
		btnDownload.setBackgroundDrawable(OfferListAdapter.getButtonSelector());
		btnDownload.setTextColor(Color.WHITE);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(btnDownload, params);

		return layout;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Left icon column at 50dp, middle column taking the leftover width through weight 1,
		// right button column at 80dp.
		LayoutParams params1 = new LayoutParams(dip50, dip50);
		addView(initLeft(), params1);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		addView(initMiddle(), params);

		LayoutParams params3 = new LayoutParams(dip80,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(initRight(), params3);
	}

	/**
	 * Replaces the button's click listener each time a row is bound, so a recycled view acts on
	 * the newly bound ad.
	 */
	public void initCommon(final OfferAd ad) {
		// 下载
		btnDownload.setFocusable(false);
		btnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				int adIdInt = Integer.parseInt(ad.getAdId());
				// The label is the state: idle or finished starts a download, any text with "取消"
				// cancels, and "下载中..." matches neither branch.
				if (btnDownload.getText().toString().indexOf("免费下载") != -1
						// 已下载，没安装的
						|| btnDownload.getText().toString().indexOf("下载完成") != -1) {
					String abOfferAdObjectFileName = ConfigUtil
							.getAbOfferAdObjectFileName(context, ad.getAdId());
					// Saved first, so the progress handler can reload the ad by id and read its
					// package name on completion.
					FileUtil.saveObjectToFile(ad, abOfferAdObjectFileName);
					String pathName = AndroidFileUtil.getStorageFileAbPath(context, "download");
					FdService fdservice = FdFactory.getInstance(
							UrlUtil.getAbsoluteUrl(ad.getBaseUrl(), ad.getApkFileName()), pathName, 5,
							fdProgressListener, ad.getAdId(), adIdInt);
					fdservice.startDownTask();
					// adDownBegin
					ConsoleUtil.adDownBegin(context, ad.getPackageName());

					// Clicks are ignored until the first progress message swaps this label for a
					// percentage with "取消".
					btnDownload.setText("下载中...");
				} else if (btnDownload.getText().toString().indexOf("取消") != -1) {
					// Looks up the download service with the same arguments as the start branch,
					// then stops it and removes its entry by numeric id.
					String pathName = AndroidFileUtil.getStorageFileAbPath(context, "download");
					FdService fdservice = FdFactory
							.getInstance(
									UrlUtil.getAbsoluteUrl(ad.getBaseUrl(), ad.getApkFileName()),
									pathName, 5, fdProgressListener, ad.getAdId(), adIdInt);
					fdservice.stopDown();
					FdFactory.remove(adIdInt);
					btnDownload.setText("免费下载");
				}
			}
		});
	}

	/**
	 * Loads the icon into the cache file named for this ad id, then fills the text rows from the
	 * ad fields.
	 */
	public void initOfferAd(final OfferAd ad) {
		final String abOfferAdIconFileName = ConfigUtil.getAbOfferAdIconFileName(context,
				ad.getAdId());
		String adIconFileUrl = UrlUtil.getAbsoluteUrl(ad.getBaseUrl(), ad.getIconFileName());
		AndroidBitMapUrlLoadUtil.loadBitmap(context, iconView, dip48, dip48,
				abOfferAdIconFileName, adIconFileUrl, new ImageCallback() {

					@Override
					public void imageLoadSucc(ImageView imageView, String url) {
						if (imageView != null) {
							imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(url));
						}
					}

					@Override
					public void imageLoadError(ImageView imageView, String url) {
						// Retries only when the cache server name appears after the first
						// character of the URL; its first occurrence is swapped for another host
						// and the same cache file is reused.
						if (url.indexOf(MaliConfig.getCacheServer(getContext())) > 0) {
							String url2 = url.replaceFirst(
									MaliConfig.getCacheServer(getContext()), "www.adhost.example");
							AndroidBitMapUrlLoadUtil.loadBitmap(context, imageView, dip48, dip48,
									abOfferAdIconFileName, url2, new ImageCallback() {

										@Override
										public void imageLoadSucc(ImageView imageView, String url) {
											if (imageView != null) {
												imageView.setImageBitmap(AndroidBitMapUrlLoadUtil
														.getBitmap(url));
											}

										}

										@Override
										public void imageLoadError(ImageView imageView, String url) {
										}
									});

						}
					}
				});

		titleText.setText(ad.getTitle());
		tipText.setText(ad.getIntroduce());

		// Builds the reward line from the action, score and configured currency name.
		String actionStr = ad.getAction() + "任务  获得" + ad.getScore()
				+ MaliConfig.getCurrencyName(getContext());
		actionText.setText(actionStr);

		// 按安装包大小估算的安装次数（万次），保留一位小数
		float installCountWan = (float) (100.0 / Math.sqrt(1.0f * ad.getApkFileSize() / 1000000f));
		// Rounds to one decimal place by scaling by 10, rounding, then dividing: 33.333 becomes
		// 333, then 33.3.
		float installCountWan2 = Math.round(installCountWan * 10f) / 10f;

		String fileSizeDesc = FileUtil.getFileSizeDesc(ad.getApkFileSize());
		downNumText.setText(fileSizeDesc + ",已安装:" + installCountWan2 + "万次");
	}

	/**
	 * Text and icon are bound first, then the click handling for the same ad.
	 */
	public void setOfferAd(OfferAd offerAd) {
		initOfferAd(offerAd);
		initCommon(offerAd);
	}
}
