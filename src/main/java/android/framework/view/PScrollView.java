/*
 * ScrollView with only the Context constructor, so it can be built in code but not inflated from
 * layout XML.
 */
package android.framework.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 详情页中间内容的滚动容器
 */
public class PScrollView extends ScrollView {

	public PScrollView(Context context) {
		super(context);
	}
}
