/*
 * Shows a ScoreNeedView as a dialog window. The constructor only stores its arguments, and
 * onCreate builds the view from them, so the values stay fixed for the life of the dialog. The
 * window is centered at 80% of the screen width, does not darken what lies behind it, and cannot
 * be closed by touching outside. Spending, and closing after a spend, happen in the view and in
 * the handler the caller passes in.
 */
package s.b.c.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import s.b.c.w.w.b.AdIdCode;

public class ScoreNeedDialog extends AlertDialog {
    private Activity activity;
    private List<AdIdCode> adIdCodes;
    private Handler handler;
    private int needScore;
    private String needScorePromt;
    private String scoreFileName;
    private TextView scDialogDesc;
    private ListView scDialogListView;
    private TextView scDialogTitle;
    private ScoreNeedView scoreNeedView;
    private String sureStr;
    private int totalScore;

    public ScoreNeedDialog(Activity activity,
            Handler handler,
            List<AdIdCode> adIdCodes,
            String sureStr,
            int totalScore,
            int needScore,
            String needScorePromt,
            String scoreFileName) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.adIdCodes = adIdCodes;
        this.sureStr = sureStr;
        this.totalScore = totalScore;
        this.needScore = needScore;
        this.needScorePromt = needScorePromt;
        this.scoreFileName = scoreFileName;
    }

    public void dismiss() {
        super.dismiss();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is built here rather than in the constructor, so it is created when the dialog
        // is first created, from the values stored at construction.
        this.scoreNeedView = new ScoreNeedView(this.activity,
                this.handler,
                this.adIdCodes,
                this.sureStr,
                this.totalScore,
                this.needScore,
                this.needScorePromt,
                this.scoreFileName);
        setContentView(this.scoreNeedView);
        // Only outside touches are blocked; the dialog keeps the default cancelable setting, so
        // the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1;//设置透明度
        // A dim amount of 0 leaves the activity behind the dialog undarkened.
        attributes.dimAmount = 0.0f;
        attributes.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 80% of the activity's display width in pixels; a 1080-pixel-wide display gives
        // (int)(1080 * 0.8) = 864.
        attributes.width = (int) (displayMetrics.widthPixels * 0.8f);
        // The height follows the title, text and button list.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    public void show() {
        super.show();
    }
}
