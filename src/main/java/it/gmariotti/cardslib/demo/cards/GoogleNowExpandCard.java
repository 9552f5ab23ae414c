/*
 * Supplies a card's expandable area from the wifi_inner_expand layout; the setup hook is empty, so
 * only that layout's own content appears.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velbelio.host.R;

import it.gmariotti.cardslib.library.internal.CardExpand;

public class GoogleNowExpandCard extends CardExpand {

    public GoogleNowExpandCard(Context context) {
        super(context, R.layout.wifi_inner_expand);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
