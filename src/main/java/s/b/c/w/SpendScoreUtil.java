/*
 * Gates an action behind a one-time score spend. hasSpendOffer checks the spendScore recorded in a
 * per-package properties file whose name comes from ConfigUtil. When that value is missing or too
 * small, it opens either the offer dialog or a network alert. showNeedScoreDialog is a plain
 * AlertDialog version with the same spend steps but no offer list and no handler.
 * showNeedScoreDialogView keeps at most one ScoreNeedDialog in a static field and clears it when
 * SPEND_SUCCESS arrives.
 */
package s.b.c.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileUtil;
import android.os.Handler;
import android.view.Gravity;
import android.os.Message;

import b.m.b.m.ConsoleUtil;
import b.m.b.m.c.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class SpendScoreUtil {
    /**
     * ScoreNeedView sends this message code after a spend is recorded; the handler in
     * showNeedScoreDialogView reacts to it.
     */
    public static final int SPEND_SUCCESS = 8012;
    /**
     * This static field holds the dialog currently shown by showNeedScoreDialogView, shared across
     * all calls.
     */
    static ScoreNeedDialog scoreNeedDialog;

    /**
     * Returns true when nothing needs to be shown: the list is null or empty, a stored spendScore
     * is at least needScore, or the device is online and ServerConfig.isActiveOpen is 0 or less. Otherwise
     * it shows a dialog or a network alert and returns false.
     */
    public static boolean hasSpendOffer(Activity activity,
                                        List<AdIdCode> adIdCodes,
                                        String sureStr,
                                        int needScore,
                                        String needScorePromt,
                                        String scoreFileName) {
        // Result starts as true, so a null or empty list skips every check and returns true.
        boolean result = true;
        if (adIdCodes != null) {
            if (!adIdCodes.isEmpty()) {
                Context applicationContext = activity.getApplicationContext();
                String abPackageNamePropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(applicationContext,
                        applicationContext.getPackageName(),
                        scoreFileName);
                boolean hasSpent = false;
                // Without the file, hasSpent stays false and the dialog path is taken.
                if (FileUtil.exits(abPackageNamePropertiesFileName)) {
                    Properties properties = new Properties();
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(abPackageNamePropertiesFileName);
                        properties.load(fileInputStream);
                        // A missing key counts as 0, so a file without spendScore only passes when
                        // needScore is 0 or less.
                        if (Integer.parseInt(properties.getProperty("spendScore", "0")) >= needScore) {
                            hasSpent = true;
                        }
                    } catch (IOException e) {
                        // A read failure counts as not spent.
                        hasSpent = false;
                    } finally {
                        FileCloseUtil.closeFileInputStream(fileInputStream);
                    }
                }
                if (!hasSpent) {
                    if (AndroidUtil.isConnectInternet(applicationContext)) {
                        // When the device is online and the server flag is 0 or below, the call
                        // returns true before any dialog, so no spend is required.
                        if (ServerConfig.isActiveOpen <= 0) {
                            return true;
                        }
                        showNeedScoreDialogView(activity,
                                adIdCodes,
                                sureStr,
                                needScore,
                                needScorePromt,
                                scoreFileName);
                    } else {
                        // Offline, only an alert is shown; its button listener is empty, so
                        // pressing it just closes the alert.
                        AndroidUIUtil.openAlertDialog(activity,
                                "温馨提示",
                                "请检查网络是否正常？联网获取数据之后才能离线使用.",
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                    }
                                },
                                null,
                                null);
                    }
                    // Both the dialog path and the alert path return false at once. The outcome of
                    // a spend arrives later through the dialog, not through this return value.
                    result = false;
                }
            }
        }
        return result;
    }

    public static void showNeedScoreDialog(Activity activity, int needScore, String needScorePromt, String scoreFileName) {
        // The total is read once after init and captured as final by the listener, so changes made
        // while the dialog is open are not seen.
        ScoreConfig.init(activity.getApplicationContext());
        final int totalScore = ScoreConfig.getTotalScore();
        final Context applicationContext = activity.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("操作指南");
        builder.setMessage(needScorePromt.replace("needScore",String.valueOf(needScore))
                .replace("totalScore",String.valueOf(totalScore))
                .replace("CURRENCY_NAME", ApkConfig.getCurrency_name()));
        builder.setPositiveButton("消费" + ApkConfig.getCurrency_name(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (totalScore >= needScore) {
                    Properties properties = new Properties();
                    properties.setProperty("spendScore", String.valueOf(needScore));
                    String abPackageNamePropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(applicationContext,
                            applicationContext.getPackageName(),
                            scoreFileName);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(abPackageNamePropertiesFileName);
                        properties.store(fileOutputStream, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        FileCloseUtil.closeFileOutputStream(fileOutputStream);
                    }
                    // The balance is lowered only after the spend record is written; a write
                    // failure returns above with nothing charged.
                    ScoreConfig.localTotalScore -= needScore;
                    ScoreConfig.save(activity.getApplicationContext());
                    AndroidUIUtil.toastShort(applicationContext,
                            needScore + ApkConfig.getCurrency_name()
                                    + "消费成功，感谢您的支持！",
                            Gravity.CENTER,
                            0,
                            0);
                    // Unlike ScoreNeedView, this path sends no handler message; the AlertDialog
                    // button closes the dialog itself.
                    ConsoleUtil.spendScoreToMaliServer(applicationContext,
                            null,
                            needScore);
                    return;
                }
                AndroidUIUtil.toastShort(applicationContext,
                        "当前" + ApkConfig.getCurrency_name()
                                + totalScore
                                + "，不够"
                                + needScore
                                + "请再获取"
                                + (needScore - totalScore)
                                + ApkConfig.getCurrency_name()
                                + "！",
                        Gravity.CENTER,
                        0,
                        0);
            }
        });
        // The negative button's listener is empty, so it only closes the dialog.
        builder.setNegativeButton("免费获取更多 " + ApkConfig.getCurrency_name(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    public static void showNeedScoreDialogView(Activity activity,
                                               List<AdIdCode> adIdCodes,
                                               String sureStr,
                                               int needScore,
                                               String needScorePromt,
                                               String scoreFileName) {
        // The total is re-read on each call, so each new dialog starts from the current balance.
        ScoreConfig.init(activity.getApplicationContext());
        int totalScore = ScoreConfig.getTotalScore();
        // Any earlier dialog is cancelled first, which keeps at most one open at a time.
        if (scoreNeedDialog != null) {
            scoreNeedDialog.cancel();
            scoreNeedDialog = null;
        }
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the main thread.
        Handler handler = new Handler() {
            public void handleMessage(Message message) {
                // The null check covers a dialog that was already cancelled or replaced before the
                // message was handled.
                if (message.what == SpendScoreUtil.SPEND_SUCCESS && SpendScoreUtil.scoreNeedDialog != null) {
                    SpendScoreUtil.scoreNeedDialog.cancel();
                    SpendScoreUtil.scoreNeedDialog = null;
                }
            }
        };
        // The dialog is stored before show so the handler can find and cancel it.
        scoreNeedDialog = new ScoreNeedDialog(activity, handler, adIdCodes, sureStr, totalScore, needScore, needScorePromt, scoreFileName);
        scoreNeedDialog.show();
    }
}
