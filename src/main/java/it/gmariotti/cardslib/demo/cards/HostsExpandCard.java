/*
 * Supplies a card's expandable area from the host_inner_expand layout; the empty setup hook leaves
 * that layout's views as inflated.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velbelio.host.R;

import it.gmariotti.cardslib.library.internal.CardExpand;

public class HostsExpandCard extends CardExpand {

    public HostsExpandCard(Context context) {
        super(context, R.layout.host_inner_expand);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
