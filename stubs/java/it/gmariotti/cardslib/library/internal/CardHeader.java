// Stand-in for the cardslib library (CardHeader), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardHeader {
    private String mTitle;
    private boolean mButtonExpandVisible;

    public CardHeader(Context context) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setButtonExpandVisible(boolean visible) {
        mButtonExpandVisible = visible;
    }

    public boolean isButtonExpandVisible() {
        return mButtonExpandVisible;
    }
}
