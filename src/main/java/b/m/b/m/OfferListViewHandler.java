/*
 * Routes messages from the offer list, the detail dialog and the install receiver back to
 * OfferListView on the looper of the thread that created it. It holds the view only through a weak
 * reference, so messages that arrive after the view is gone are dropped. Codes without a branch
 * here do nothing.
 */
package b.m.b.m;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class OfferListViewHandler extends Handler {
    public static final int SHOW_DETAIL = 99;
    public static final int OFFER_SUCCUSS = 101;
    public static final int SHOW_PROGRESS = 102;
    public static final int SHOW_PROGRESS_ERROR = 103;
    public static final int DOWN_APK_SUCCUSS = 104;
    public static final int CLICK_CLOSE = 106;
    public static final int SHOW_DOWNLOAD_PROGRESS = 107;
    public static final int SHOW_DOWNLOAD_ERROR = 108;
    public static final int CLICK_DOWNLOAD_PAUSE = 109;
    public static final int CLICK_DOWNLOAD_CANCEL = 110;
    public static final int INSTALL_SUCC = 111;
    public static final int CLICK_DOWNLOAD_CONSOLE = 112;
    public final static String tag = OfferListViewHandler.class.getSimpleName();
    WeakReference<OfferListView> weakReference;

    OfferListViewHandler(OfferListView offerListView) {
        this.weakReference = new WeakReference<OfferListView>(offerListView);
    }

    @Override
    public void handleMessage(Message msg) {
        final OfferListView offerListView = weakReference.get();
        if (offerListView != null) {
            final Context context = offerListView.getContext();
            // SHOW_DETAIL carries the tapped OfferAd in obj; a null obj shows nothing.
            if (msg.what == SHOW_DETAIL) {
                OfferAd offerAd = (OfferAd) msg.obj;
                if (offerAd != null) {
                    offerListView.showOfferDetailDialog(offerAd);
                }
            } else if (msg.what == OFFER_SUCCUSS) {
                // 5秒后上报,再过1秒关闭,等待时不占用主线程
                postDelayed(new Runnable() {
                    public void run() {
                        ConsoleUtil.adActiveApk(context, "cn.waps.offer");
                    }
                }, 5000);
                // The activity finishes at 6000 ms, one second after the 5000 ms activation report
                // is scheduled to run.
                postDelayed(new Runnable() {
                    public void run() {
                        offerListView.getActivity().finish();
                    }
                }, 6000);
            } else if (msg.what == CLICK_CLOSE) {
                //关闭
                offerListView.closeDialog();
            } else if (msg.what == CLICK_DOWNLOAD_CANCEL) {
                //取消
                offerListView.closeDialog();
            } else if (msg.what == DOWN_APK_SUCCUSS) {
                offerListView.closeDialog();
                // msg.obj carries the adId and the data bundle carries the downloaded file name.
                // The dialog is closed before the installer starts.
                offerListView.installApk((String) msg.obj, msg.getData().getString("fileName"));
            } else if (msg.what == INSTALL_SUCC) {
                offerListView.closeDialog();
            }

        }
    }

}
