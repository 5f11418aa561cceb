package android.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.widget.Toast;

public class AndroidUIUtil {

	/**
	 * A button whose label is null or empty is left out. A null listener is replaced by a no-op,
	 * so the button still closes the dialog. The dialog cannot be cancelled, so at least one label
	 * must be given or it cannot be closed.
	 */
	public static void openAlertDialog(Activity ownerAct, String title, String strMessage, String positiveText, OnClickListener btnPositiveListener,
			String negativeText, OnClickListener btnNegativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (strMessage != null && strMessage.length() > 0) {
			builder.setMessage(strMessage);
		}
		if (positiveText != null && positiveText.length() > 0) {
			if (btnPositiveListener == null) {
				builder.setPositiveButton(positiveText, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			} else {
				builder.setPositiveButton(positiveText, btnPositiveListener);
			}
		}
		if (negativeText != null && negativeText.length() > 0) {
			if (btnNegativeListener == null) {
				builder.setNegativeButton(negativeText, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			} else {
				builder.setNegativeButton(negativeText, btnNegativeListener);
			}

		}

		// Returning false consumes no key, so keys go on to the dialog's default handling.
		builder.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * description: 显示特定格式文本<br>
	 * param: @param context
	 * param: @param btnHint 格式字符串资源id
	 * param: @param format 格式参数<br>
	 */
	public static void showFormattedToast(Context context, int btnHint, Object ... format) {
		// btnHint is a string resource used as a format pattern. A pattern "%1$d left" with
		// argument 3 shows "3 left". Arguments that do not match the pattern make String.format
		// throw.
		Toast.makeText(context, String.format(context.getText(btnHint).toString(), format), Toast.LENGTH_LONG).show();
	}

	/**
	 * description: 显示Toast 短<br>
	 * param: @param context
	 * param: @param btnHint<br>
	 */
	public static void showToast(Context context, int btnHint) {
		showToast(context, btnHint, false);
	}

	/**
	 * description: 显示Toast<br>
	 * 
	 * param: @param context
	 * param: @param btnHint
	 * param: @param isLong<br>
	 */
	public static void showToast(Context context, int btnHint, boolean isLong) {
		Toast.makeText(context, btnHint, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * description: 按指定位置显示Toast 长<br>
	 * param: @param mContext
	 * param: @param msg
	 * param: @param gravity
	 * param: @param offsX
	 * param: @param offsY<br>
	 */
	public static void toastLong(Context mContext, String msg, int gravity, int offsX, int offsY) {
		// Any failure while building or showing the toast is printed and swallowed, so the caller
		// never sees it.
		try {
			Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
			mToast.setGravity(gravity, offsX, offsY);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * description: 按指定位置显示Toast 短<br>
	 * param: @param mContext
	 * param: @param msg
	 * param: @param gravity
	 * param: @param offsX
	 * param: @param offsY<br>
	 */
	public static void toastShort(Context mContext, String msg, int gravity, int offsX, int offsY) {
		try {
			Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(gravity, offsX, offsY);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
