package it.gmariotti.cardslib.demo.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 加载面板（进度条，起初可见）加一个列表。列表放在ScrollView的卡片里，所以按全部行的高度测量，
 * 每一行都是它的子View（getChildAt(position)即第position行）。
 */
public class StockListLayoutHost extends LinearLayout {
    private final LinearLayout mLoadingPanel;
    private final ListView mListView;

    public StockListLayoutHost(Context context) {
        this(context, null);
    }

    public StockListLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLoadingPanel = new LinearLayout(context);
        mLoadingPanel.setGravity(Gravity.CENTER);
        mLoadingPanel.addView(new ProgressBar(context));
        addView(mLoadingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ListView getListView() {
        return mListView;
    }

    public LinearLayout getLoadingPanel() {
        return mLoadingPanel;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
