/*
 * Builds a rounded, nearly opaque dark panel with a bold title, a prompt with its placeholders
 * filled in, and a list of buttons. The first button spends: when the total given at construction
 * covers the need, it writes spendScore to a per-package properties file, lowers the shared
 * ScoreConfig balance, saves it, shows a toast, reports the spend through ConsoleUtil and sends
 * SPEND_SUCCESS to the handler. Otherwise it shows a toast with the shortfall. Each other button
 * opens one offer channel through IOfferFactory, reusing an offer that is already registered under
 * its ad id.
 */
package s.b.c.w;

import android.app.Activity;
import android.framework.util.AndroidUIUtil;
import android.framework.util.FileCloseUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m.ConsoleUtil;
import b.m.b.m.c.ConfigUtil;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import s.b.c.w.w.IOffer;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class ScoreNeedView extends LinearLayout {
    private static final String tag = ScoreNeedView.class.getSimpleName();
    Activity activity;
    List<AdIdCode> adIdCodes;
    Handler handler;
    private ListView listView;
    int needScore;
    private String needScorePromt;
    String scoreFileName;
    String sureStr;
    int totalScore;
    private TextView txtDescription;
    private TextView txtName;

    /**
     * Each offer row gets one listener. It looks up the offer by the string form of the ad id, and
     * on a miss creates one and registers it so later clicks find it.
     */
    class OfferClickListener implements OnClickListener {
        private final AdIdCode adIdCode;

        OfferClickListener(AdIdCode adIdCode) {
            this.adIdCode = adIdCode;
        }

        public void onClick(View view) {
            IOffer offer = IOfferFactory.get(ScoreNeedView.this.activity,
                    String.valueOf(this.adIdCode.getAdId()));
            if (offer == null) {
                offer = IOfferFactory.initOffer(ScoreNeedView.this.activity, this.adIdCode);
                // When no offer can be created, the click does nothing and shows no message.
                if (offer == null) {
                    return;
                }
                // getContext() here is the application context, because the constructor passes
                // that to the superclass.
                IOfferFactory.add(ScoreNeedView.this.getContext(), offer);
            }

            offer.showOffers(ScoreNeedView.this.activity);
        }
    }

    class ButtonAdapter extends BaseAdapter {
        // The first row is the confirm button, followed by one row per offer channel.
        public int getCount() {
            // A null list yields 0 rows, so not even the confirm button appears. An empty list
            // yields 1 row, the confirm button alone; three codes yield 4 rows.
            return ScoreNeedView.this.adIdCodes == null ? 0 : ScoreNeedView.this.adIdCodes.size() + 1;
        }

        public AdIdCode getItem(int position) {
            // Row position maps to list index position - 1 because row 0 is the confirm button.
            // Row 0 returns null.
            return (position == 0 || ScoreNeedView.this.adIdCodes == null) ? null : ScoreNeedView.this.adIdCodes.get(position - 1);
        }

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new Button is built on each call and convertView is not used, so rows are never
            // recycled.
            Button button = new Button(ScoreNeedView.this.getContext());
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            button.setMaxLines(1);
            if (position == 0) {
                button.setText(ScoreNeedView.this.sureStr);
                button.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // This compares the totalScore snapshot passed to the constructor, not a
                        // fresh read of ScoreConfig.
                        if (ScoreNeedView.this.totalScore >= ScoreNeedView.this.needScore) {
                            Properties properties = new Properties();
                            // The file holds only the amount of this spend. The stream is opened
                            // without append, so any earlier contents are replaced.
                            // SpendScoreUtil.hasSpendOffer later reads this key and compares it
                            // with needScore.
                            properties.setProperty("spendScore", String.valueOf(ScoreNeedView.this.needScore));
                            String abPackageNamePropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(ScoreNeedView.this.activity.getApplicationContext(),
                                    ScoreNeedView.this.activity.getApplicationContext().getPackageName(),
                                    ScoreNeedView.this.scoreFileName);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(abPackageNamePropertiesFileName);
                                properties.store(fileOutputStream, "");
                            } catch (Exception e) {
                                // Without the spend record nothing is charged.
                                e.printStackTrace();
                                return;
                            } finally {
                                // The finally block closes the stream even when the catch block
                                // returns.
                                FileCloseUtil.closeFileOutputStream(fileOutputStream);
                            }
                            // The shared local balance is reduced only after the spend is
                            // recorded, then saved.
                            ScoreConfig.localTotalScore -= ScoreNeedView.this.needScore;
                            ScoreConfig.save(ScoreNeedView.this.activity.getApplicationContext());
                            AndroidUIUtil.toastShort(ScoreNeedView.this.activity, ScoreNeedView.this.needScore + ApkConfig.getCurrency_name() + "消费成功，感谢您的支持！", Gravity.CENTER, 0, 0);
                            ConsoleUtil.spendScoreToMaliServer(ScoreNeedView.this.activity, null, ScoreNeedView.this.needScore);
                            if (ScoreNeedView.this.handler != null) {
                                // The handler built in SpendScoreUtil.showNeedScoreDialogView
                                // cancels this dialog on this message; with a null handler the
                                // dialog stays open.
                                ScoreNeedView.this.handler.sendEmptyMessage(SpendScoreUtil.SPEND_SUCCESS);
                            }
                            return;
                        }
                        // The toast shows the current total, the need and the difference. A total
                        // of 30 with a need of 50 asks for 20 more.
                        AndroidUIUtil.toastShort(ScoreNeedView.this.activity,
                                "当前" + ApkConfig.getCurrency_name()
                                        + ScoreNeedView.this.totalScore
                                        + "，不够"
                                        + ScoreNeedView.this.needScore
                                        + "请再获取"
                                        + (ScoreNeedView.this.needScore - ScoreNeedView.this.totalScore)
                                        + ApkConfig.getCurrency_name()
                                        + "！", Gravity.CENTER, 0, 0);
                    }
                });
            } else {
                // With a single offer (count 2) the label has no number. With more offers, the
                // number is the row position, so the first offer reads 1 because row 0 is the
                // confirm button.
                if (getCount() == 2) {
                    button.setText("免费" + ApkConfig.getCurrency_name() + "通道");
                } else if (getCount() > 2) {
                    button.setText("免费" + ApkConfig.getCurrency_name() + "通道" + position);
                }

                // getItem maps this row to adIdCodes.get(position - 1).
                button.setOnClickListener(new OfferClickListener(getItem(position)));
            }

            return button;
        }
    }

    public ScoreNeedView(Activity activity,
                         Handler handler,
                         List<AdIdCode> adIdCodes,
                         String sureStr,
                         int totalScore,
                         int needScore,
                         String needScorePromt,
                         String scoreFileName) {
        // The superclass gets the application context, so the child views are built on it. The
        // stored activity is still used for offers, toasts and the score file name.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.handler = handler;
        this.adIdCodes = adIdCodes;
        this.sureStr = sureStr;
        this.totalScore = totalScore;
        this.needScore = needScore;
        this.needScorePromt = needScorePromt;
        this.scoreFileName = scoreFileName;
        // buildUi reads the fields assigned above, so it must run last. A null needScorePromt
        // would throw a NullPointerException at the replace calls in initView.
        buildUi();
    }

    private void buildUi() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        // The eight values are the x and y radii of the four corners, 10 pixels each.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f},
                null,
                null);
        ShapeDrawable shape = new ShapeDrawable(roundRectShape);
        // Alpha 240 of 255 makes the fill almost opaque.
        shape.getPaint().setColor(Color.argb(240, 10, 10, 10));
        shape.getPaint().setStyle(Paint.Style.FILL);
        setBackgroundDrawable(shape);
        View initView = initView();
        setPadding(0, 10, 0, 10);
        // The same match-parent parameters used for this layout are reused for the inner column.
        addView(initView, layoutParams);
    }

    private TextView initTxtDescription() {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(5, 2, 5, 2);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return textView;
    }

    private TextView initTxtName() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 3, 0, 3);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setPadding(5, 2, 5, 2);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        textView.setMaxLines(1);
        return textView;
    }

    private LinearLayout initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.txtName = initTxtName();
        this.txtName.setText("操作指南");
        linearLayout.addView(this.txtName, layoutParams);
        this.txtDescription = initTxtDescription();
        // The placeholders are replaced in order. With needScore 50 and totalScore 30, "need
        // needScore, have totalScore CURRENCY_NAME" becomes "need 50, have 30" followed by the
        // currency name from ApkConfig.
        this.txtDescription.setText(this.needScorePromt.replace("needScore", String.valueOf(this.needScore))
                .replace("totalScore", String.valueOf(this.totalScore))
                .replace("CURRENCY_NAME", ApkConfig.getCurrency_name()));
        linearLayout.addView(this.txtDescription, layoutParams);
        this.listView = new ListView(getContext());
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.listView.setDividerHeight(2);
        // The adapter reads this view's fields directly through ScoreNeedView.this, so it sees the
        // values set in the constructor.
        ButtonAdapter buttonAdapter = new ButtonAdapter();
        this.listView.setAdapter(buttonAdapter);
        // All three children share one set of parameters: full width and wrapped height.
        linearLayout.addView(this.listView, layoutParams);
        return linearLayout;
    }
}
