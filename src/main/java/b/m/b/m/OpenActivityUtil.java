/*
 * Helpers for opening installed offer apps, with a special path for one browser package, which
 * opens at a URL picked at random from a list the server provides. openInstalledPackageName
 * launches the app, then reports the open to the config's cache server with device and app
 * details.
 */
package b.m.b.m;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivityUtil {
    public static final String OP_PACKAGE_NAME = "com.oupeng.mini.android";
    public static final String tag = OpenActivityUtil.class.getSimpleName();

    /**
     * Fetches a JSON array of objects with a url field from the cache server and returns one
     * entry, chosen uniformly at random. If the response is empty, is not valid JSON before any
     * entry is read, or has no entries, the fixed list below is used, so the result is never null.
     * A parse error partway keeps the entries read so far.
     */
    public static String getRandomUrl(Context context) {
        MaliConfig.init(context);
        String urlStr = "http://" + MaliConfig.getCacheServer(context) + "/upload/adapk/urls.data";
        String urls = FileDownUtil.getHttpContent(urlStr);
        List<String> myUrls = null;
        JSONArray jsonArray;
        try {
            if (urls != null && urls.length() > 0) {
                jsonArray = new JSONArray(urls);
                if (jsonArray.length() > 0) {
                    JSONObject json;
                    myUrls = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        json = jsonArray.getJSONObject(i);
                        myUrls.add(json.getString("url"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (myUrls == null || myUrls.isEmpty()) {
            myUrls = new ArrayList<String>();
            myUrls.add("http://apps.oupeng.com");
            myUrls.add("http://nav.oupeng.com");
            myUrls.add("http://ezine.oupeng.com");
            myUrls.add("http://read.oupeng.com");
            myUrls.add("http://shop.oupeng.com");
        }
        int len = myUrls.size();
        // Math.random() is below 1, so r falls in 0..len-1; with 5 URLs and a random value of
        // 0.73, r is 3.
        int r = (int) (Math.random() * len);
        if (r >= len) {
            r = r - len;
        }
        return myUrls.get(r);
    }

    /**
     * The report request is sent whether or not an app was launched. FLAG_ACTIVITY_NEW_TASK is
     * needed because context may not be an activity.
     */
    public static void openInstalledPackageName(Context context, String packageName) {
        Mylog.d(tag, "openInstalledPackageName----------packageName=" + packageName);
        if (packageName.equals(OP_PACKAGE_NAME)) {
            openOuPeng(context);
        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        MaliConfig.init(context);
        String urlStr = "http://" + MaliConfig.getCacheServer(context) + "/android/openInstallPushAdPackageName.do?";
        urlStr += "imei=" + AndroidUtil.getIMEI(context);
        urlStr += "&packageName=" + packageName;
        urlStr += "&appNameEn=" + AndroidManifestUtil.getAppNameEn(context);
        urlStr += "&marketCode=" + MaliConfig.marketCode;
        urlStr += "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
        FileDownUtil.getHttpContent(urlStr);
    }

    /**
     * Runs on a separate thread because getRandomUrl makes a blocking HTTP request. The intent
     * targets the browser's named activity directly.
     */
    public static void openOuPeng(final Context context) {
        AndroidUtil.postReallyNewThread("openOuPengRunnable", new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(getRandomUrl(context)));
                it.setClassName(OP_PACKAGE_NAME, "com.opera.mini.android.Browser");
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        });
    }

}
