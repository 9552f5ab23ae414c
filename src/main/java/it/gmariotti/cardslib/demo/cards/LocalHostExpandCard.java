/*
 * Supplies an expandable card area from the localhostcard_inner_expand layout and, during setup,
 * looks up its four text views whenever a view is given.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelio.host.R;

import it.gmariotti.cardslib.library.internal.CardExpand;

/**
 * Expand area with a custom layout.
 */
public class LocalHostExpandCard extends CardExpand {
    public LocalHostExpandCard(Context context) {
        super(context, R.layout.localhostcard_inner_expand);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // The lookups run only for a non-null view, so a null view is passed over instead of
        // causing an exception.
        if (view!=null) {
            TextView txt1  = (TextView)view.findViewById(R.id.carddemo_expand_text1);
            TextView txt2  = (TextView)view.findViewById(R.id.carddemo_expand_text2);
            TextView txt3  = (TextView)view.findViewById(R.id.carddemo_expand_text3);
            TextView txt4  = (TextView)view.findViewById(R.id.carddemo_expand_text4);
        }
    }
}
