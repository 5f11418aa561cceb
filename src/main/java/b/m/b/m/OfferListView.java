/*
 * Shows a full-screen list of offer ads from MaliConfig and carries each offer from tap to detail
 * dialog, through install, to launch and score. A row tap sends SHOW_DETAIL to
 * OfferListViewHandler, which calls back into showOfferDetailDialog. After a download the handler
 * calls installApk, which starts the system installer and registers an OInstallReceiver for
 * package-added broadcasts. When that package appears, the receiver records the install in the
 * TbAdInstall table and calls openApk, which launches the app, adds the offer's score and posts
 * OFFER_SUCCUSS. onCreate must run first, since it creates the handler and the ad list the other
 * methods use.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.DateUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m.c.ConfigUtil;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

import java.io.File;
import java.util.List;

public class OfferListView extends BaseLinearLayout {
    private final static String tag = OfferListView.class.getSimpleName();
    /**
     * Shared with OfferListAdapter and indexed by list position in the click listener, so it must
     * stay the same list the adapter shows.
     */
    List<OfferAd> offerAds;
    /**
     * Created in onCreate; messages from the list rows, the detail dialog and the install receiver
     * all go through it.
     */
    OfferListViewHandler offerListViewHandler;
    /**
     * At most one dialog is open, because showOfferDetailDialog closes any previous one first.
     */
    private OfferDetailDialog offerDetailDialog;
    /**
     * Only one receiver is registered at a time: installApk unregisters the old one before
     * registering a new one, and onDestroy releases it.
     */
    private OInstallReceiver oInstallReceiver;
    private ListView listView;
    private TextView titleText;
    private String appName;
    private OfferListAdapter offerListAdapter;
    private boolean taskOrScore = true;//true 为任务，false 为分数

    public OfferListView(Activity activity, Intent intent) {
        super(activity, intent);
        // Only the strings "true" or "false", in any case, set the mode; a missing extra or any
        // other value leaves it true.
        String taskOrScoreStr = intent.getStringExtra("taskOrScore");
        if (taskOrScoreStr == null) {
            taskOrScore = true;
        } else if (taskOrScoreStr.equalsIgnoreCase("true")) {
            taskOrScore = true;
        } else if (taskOrScoreStr.equalsIgnoreCase("false")) {
            taskOrScore = false;
        }
        Mylog.d(tag, "taskOrScore=" + taskOrScore);
    }

    /**
     * Builds the list area. The adapter gets the handler so its rows can post messages too. Needs
     * offerAds and offerListViewHandler set, which onCreate does before calling this.
     */
    private LinearLayout initBottom() {
        LinearLayout ll = new LinearLayout(this.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        listView = new ListView(this.getContext());
        offerListAdapter = new OfferListAdapter(this.getActivity(), offerAds, this.offerListViewHandler);
        listView.setBackgroundDrawable(OfferListAdapter.getDrawableOfferListSelector());
        listView.setAdapter(offerListAdapter);
        listView.setSelection(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.what = OfferListViewHandler.SHOW_DETAIL;
                // position maps straight into offerAds because the adapter was built on this same
                // list.
                msg.obj = offerAds.get(position);
                offerListViewHandler.sendMessage(msg);
            }
        });
        ll.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return ll;
    }

    /**
     * Builds the title bar; titleText is kept so setTitle can change the text later.
     */
    private LinearLayout initTop() {
        LinearLayout ll1 = new LinearLayout(this.getContext());
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setGravity(Gravity.CENTER);
        ll1.setBackgroundColor(Color.parseColor("#FF245ddb"));
        titleText = new TextView(this.getContext());
        titleText.setText("精品软件列表");
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleText.setPadding(5, 2, 5, 2);
        titleText.setMaxLines(1);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ll1.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return ll1;
    }

    /**
     * Cancels the open detail dialog and clears the field, so a second call, or a call with no
     * dialog, does nothing.
     */
    public void closeDialog() {
        if (offerDetailDialog != null) {
            offerDetailDialog.cancel();
            offerDetailDialog = null;
        }
    }

    /**
     * Loads the offer saved on disk under adId, starts the system package installer for its APK
     * and waits for the package to appear. If no saved object exists or it loads as null, nothing
     * happens.
     */
    public void installApk(String adId, String fileName) {
        String adObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(this.getContext(), adId);
        if (FileUtil.exits(adObjectFileName)) {
            Mylog.d(tag, "installApk----adId=" + adId);
            OfferAd offerAd = (OfferAd) FileUtil.loadFileToObject(adObjectFileName);
            if (offerAd != null) {
                Mylog.d(tag, "installApk----fileName=" + fileName);
                // The first stored path wins: fileName is only recorded when the saved offer has
                // none, and the file is rewritten so later loads see it.
                if (offerAd.getLocalApkFileName() == null || offerAd.getLocalApkFileName().length() == 0) {
                    offerAd.setLocalApkFileName(fileName);
                    FileUtil.saveObjectToFile(offerAd, adObjectFileName);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(offerAd.getLocalApkFileName())), "application/vnd.android.package-archive");
                this.getActivity().startActivity(intent);
                // Without this, registering again would leave the earlier receiver attached to the
                // context.
                if (oInstallReceiver != null) {
                    this.getContext().unregisterReceiver(oInstallReceiver);
                }
                oInstallReceiver = new OInstallReceiver(offerAd);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // Package-added broadcasts carry a package: data URI, so without this scheme the
                // filter would match none of them.
                filter.addDataScheme("package");
                this.getContext().registerReceiver(oInstallReceiver, filter);
                // A row is created only when the package is not yet tracked: not installed, no
                // install time and zero opens. Auto-open is set to 1 only when the offer's
                // autoOpen is positive. An existing row is left unchanged.
                TbAdInstallService service = new TbAdInstallService(this.getContext(), ConfigUtil.getAbAdDbFileName(this.getContext()));
                TbAdInstall tbAdInstall = service.findByPackageName(offerAd.getPackageName());
                Mylog.d(tag, "installApk---------1---------");
                if (tbAdInstall == null) {
                    Mylog.d(tag, "installApk------2------------");
                    tbAdInstall = new TbAdInstall();
                    tbAdInstall.setName(offerAd.getTitle());
                    tbAdInstall.setPackageName(offerAd.getPackageName());
                    tbAdInstall.setHaveInstalled(0);
                    tbAdInstall.setInstallTime(null);
                    if (offerAd.getAutoOpen() > 0) {
                        tbAdInstall.setNeedAutoOpen(1);
                    }
                    tbAdInstall.setLastOpenTime(null);
                    tbAdInstall.setOpenTimes(0);
                    service.save(tbAdInstall);
                } else {
                    Mylog.d(tag, "installApk-----3------------tbAdInstall.getNeedAutoOpen=" + tbAdInstall.getNeedAutoOpen());
                    Mylog.d(tag, "installApk-----3------------tbAdInstall.getHaveInstalled=" + tbAdInstall.getHaveInstalled());
                }
                Mylog.d(tag, "installApk------4------------");
                service.closeDb();
            }
        }
    }

    @Override
    public void onCreate() {
        // Order matters: the handler and offerAds must exist before initBottom builds the adapter
        // and click listener.
        super.onCreate();
        this.offerListViewHandler = new OfferListViewHandler(this);
        MaliConfig.init(this.getContext());
        this.offerAds = MaliConfig.getOfferAdList();
        this.appName = "本软件";
        // Uses the host app's app_name string when the resource exists; getIdentifier returns 0
        // when it does not, and the default text stays.
        int appNameId = this.getResources().getIdentifier("app_name", "string", this.getContext().getPackageName());
        if (appNameId != 0) {
            this.appName = this.getResources().getString(appNameId);
        }
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(0, 0, 0, 0);
        this.setGravity(Gravity.CENTER);
        this.addView(initTop(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Weight 1 lets the list take all the height left under the title bar.
        this.addView(initBottom(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered by installApk so it does not outlive this view.
        if (oInstallReceiver != null) {
            this.getContext().unregisterReceiver(oInstallReceiver);
            oInstallReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ConsoleUtil.appOfferOpenOfferTip(this.getContext());
    }

    /**
     * Launches the app for the saved offer, credits its score and records it as installed and
     * opened. The score is added on every call that finds the saved offer, whether or not a launch
     * intent was found.
     */
    public void openApk(String adId) {
        String adObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(this.getContext(), adId);
        if (FileUtil.exits(adObjectFileName)) {
            OfferAd offerAd = (OfferAd) FileUtil.loadFileToObject(adObjectFileName);
            if (offerAd != null) {
                Mylog.d(tag, "openApk----adId=" + adId);
                // The browser package goes through openOuPeng, which opens it at a chosen URL.
                // Other packages use their launcher intent, and nothing starts when a package has
                // none.
                if (offerAd.getPackageName().equals(OpenActivityUtil.OP_PACKAGE_NAME)) {
                    OpenActivityUtil.openOuPeng(this.getActivity());
                } else {
                    PackageManager packageManager = this.getContext().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(offerAd.getPackageName());
                    if (intent != null) {
                        this.getActivity().startActivity(intent);
                    }
                }
                // init reloads the config before totalScore changes, then save writes it back. The
                // same score is also reported to the server under the label selfAd.
                MaliConfig.init(this.getContext());
                MaliConfig.totalScore += offerAd.getScore();
                MaliConfig.save(this.getContext());
                ConsoleUtil.addScoreToMaliServer(this.getContext(), offerAd.getScore(), 100, "selfAd");
                Message msg = new Message();
                // The handler reacts by reporting activation after 5 seconds and finishing the
                // activity after 6.
                msg.what = OfferListViewHandler.OFFER_SUCCUSS;
                offerListViewHandler.sendMessage(msg);
                TbAdInstallService service = new TbAdInstallService(this.getContext(), ConfigUtil.getAbAdDbFileName(this.getContext()));
                TbAdInstall tbAdInstall = service.findByPackageName(offerAd.getPackageName());
                // isSave tells whether the row already existed: existing rows are merged, new ones
                // saved. Either way the row ends as installed, with install time and last open
                // time set to today and openTimes set to 1.
                boolean isSave = true;
                if (tbAdInstall == null) {
                    tbAdInstall = new TbAdInstall();
                    tbAdInstall.setName(offerAd.getTitle());
                    tbAdInstall.setPackageName(offerAd.getPackageName());
                    isSave = false;
                }
                String nowDateStr = DateUtil.getToday();
                tbAdInstall.setHaveInstalled(1);
                tbAdInstall.setInstallTime(nowDateStr);
                if (offerAd.getAutoOpen() > 0) {
                    tbAdInstall.setNeedAutoOpen(1);
                }
                tbAdInstall.setLastOpenTime(nowDateStr);
                tbAdInstall.setOpenTimes(1);
                if (isSave) {
                    service.merge(tbAdInstall);
                } else {
                    service.save(tbAdInstall);
                }
                Mylog.d(tag, "openApk-----------------tbAdInstall.getNeedAutoOpen=" + tbAdInstall.getNeedAutoOpen());
                Mylog.d(tag, "openApk-----------------tbAdInstall.getHaveInstalled=" + tbAdInstall.getHaveInstalled());
                service.closeDb();
            }
        }
    }

    public void refreshData() {
        if (offerListAdapter != null) {
            offerListAdapter.notifyDataSetChanged();
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void showOfferDetailDialog(OfferAd offerAd) {
        this.closeDialog();
        offerDetailDialog = new OfferDetailDialog(this.getActivity(), this.offerListViewHandler, offerAd);
        offerDetailDialog.show();
    }

    /**
     * Waits for the package-added broadcast for one offer; installApk registers it.
     */
    class OInstallReceiver extends BroadcastReceiver {
        private OfferAd offerAd;

        public OInstallReceiver(OfferAd offerAd) {
            super();
            this.offerAd = offerAd;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string has the form package:<name>, so dropping its first 8 characters
                // leaves the name; package:com.example.app gives com.example.app.
                String packageName = intent.getDataString().substring(8);
                // Broadcasts for other packages are ignored, so only the offer being installed
                // counts.
                if (offerAd != null && offerAd.getPackageName().equals(packageName)) {
                    Message msg = new Message();
                    msg.what = OfferListViewHandler.INSTALL_SUCC;
                    // INSTALL_SUCC makes the handler close the detail dialog.
                    msg.obj = offerAd.getAdId();
                    offerListViewHandler.sendMessage(msg);
                    ConsoleUtil.adInstallEnd(context, packageName);
                    TbAdInstallService service = new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context));
                    TbAdInstall tbAdInstall = service.findByPackageName(offerAd.getPackageName());
                    boolean isSave = true;
                    if (tbAdInstall == null) {
                        tbAdInstall = new TbAdInstall();
                        tbAdInstall.setName(offerAd.getTitle());
                        tbAdInstall.setPackageName(offerAd.getPackageName());
                        isSave = false;
                    }
                    String nowDateStr = DateUtil.getToday();
                    tbAdInstall.setHaveInstalled(1);
                    tbAdInstall.setInstallTime(nowDateStr);
                    if (offerAd.getAutoOpen() > 0) {
                        tbAdInstall.setNeedAutoOpen(1);
                    }
                    // The install is recorded with no open yet; openApk, called right after, sets
                    // the open time to today and the count to 1.
                    tbAdInstall.setLastOpenTime(null);
                    tbAdInstall.setOpenTimes(0);
                    if (isSave) {
                        service.merge(tbAdInstall);
                    } else {
                        service.save(tbAdInstall);
                    }
                    service.closeDb();
                    //打开应用
                    OfferListView.this.openApk(offerAd.getAdId());
                }
            }
        }
    }

}
