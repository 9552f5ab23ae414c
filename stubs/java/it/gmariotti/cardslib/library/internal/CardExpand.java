// Stand-in for the cardslib library (CardExpand), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardExpand extends BaseCard {
    public CardExpand(Context context, int innerLayout) {
        super(context, innerLayout);
    }
}
