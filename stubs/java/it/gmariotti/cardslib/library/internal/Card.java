// Stand-in for the cardslib library (Card), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class Card extends BaseCard {
    private CardHeader mCardHeader;
    private CardExpand mCardExpand;
    private OnCardClickListener mOnClickListener;
    private OnSwipeListener mOnSwipeListener;
    private OnExpandAnimatorEndListener mOnExpandAnimatorEndListener;

    public Card(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    public void addCardHeader(CardHeader header) {
        mCardHeader = header;
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    public void addCardExpand(CardExpand expand) {
        mCardExpand = expand;
    }

    public CardExpand getCardExpand() {
        return mCardExpand;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * This stub only stores the listener, with no getter and no swipe handling, whereas cardslib's
     * Card also marks the card swipeable when a listener is set.
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setOnExpandAnimatorEndListener(OnExpandAnimatorEndListener listener) {
        mOnExpandAnimatorEndListener = listener;
    }

    public OnExpandAnimatorEndListener getOnExpandAnimatorEndListener() {
        return mOnExpandAnimatorEndListener;
    }

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public interface OnSwipeListener {
        void onSwipe(Card card);
    }

    public interface OnExpandAnimatorEndListener {
        void onExpandEnd(Card card);
    }
}
