// Stand-in for the cardslib library (CardListView), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CardListView extends ListView {
    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
