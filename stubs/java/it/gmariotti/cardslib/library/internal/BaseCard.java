// Stand-in for the cardslib library (shared part of Card and CardExpand), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCard {
    private final Context mContext;
    private final int mInnerLayout;

    protected BaseCard(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public Context getContext() {
        return mContext;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /** Called by CardView with the view inflated from the inner layout (null if there is none). */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
