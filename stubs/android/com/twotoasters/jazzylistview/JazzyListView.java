// Stand-in for the JazzyListView library (not served): a ListView that animates rows coming into view.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Each row scrolling into view is animated by the effect set with setTransitionEffect: the number
 * modulo 4 picks a fade, a slide, a zoom or a flip. Other scroll listeners are still called.
 */
public class JazzyListView extends ListView {

    private int mTransitionEffect;
    private int mFirstVisible = -1;
    private int mLastVisible = -1;
    private OnScrollListener mOnScrollListener;

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int last = first + visible - 1;
                if (mFirstVisible >= 0) {
                    for (int i = first; i < mFirstVisible; i++) {
                        animateRow(getChildAt(i - first), true);
                    }
                    for (int i = mLastVisible + 1; i <= last; i++) {
                        animateRow(getChildAt(i - first), false);
                    }
                }
                mFirstVisible = first;
                mLastVisible = last;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setTransitionEffect(int transitionEffect) {
        mTransitionEffect = transitionEffect;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private void animateRow(View row, boolean fromTop) {
        if (row == null) {
            return;
        }
        int sign = fromTop ? -1 : 1;
        // Any effect number here gives one of only four animations, since only its remainder
        // modulo 4 counts, so 4 looks the same as 0. The JazzyListView library defines many more
        // effects, among them grow, cards, curl, wave and fan, each under its own number.
        switch (mTransitionEffect % 4) {
            case 0:
                row.setAlpha(0f);
                break;
            case 1:
                row.setTranslationX(sign * row.getWidth());
                break;
            case 2:
                row.setScaleX(0.5f);
                row.setScaleY(0.5f);
                break;
            default:
                row.setRotationX(sign * 90f);
                break;
        }
        row.animate().alpha(1f).translationX(0f).scaleX(1f).scaleY(1f).rotationX(0f)
                .setDuration(300).start();
    }
}
