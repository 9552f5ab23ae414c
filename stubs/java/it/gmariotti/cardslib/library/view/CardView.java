// Stand-in for the cardslib library (CardView), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.gmariotti.cardslib.library.internal.BaseCard;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/** Shows a card: header (title, expand button), the inner layout, then the hidden expand layout. */
public class CardView extends LinearLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCard(final Card card) {
        removeAllViews();
        CardHeader header = card.getCardHeader();
        Button button = null;
        if (header != null) {
            LinearLayout row = new LinearLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(header.getTitle());
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (header.isButtonExpandVisible() && card.getCardExpand() != null) {
                button = new Button(getContext());
                row.addView(button);
            }
            addView(row);
        }
        inflate(card);
        final View expandView = card.getCardExpand() == null ? null : inflate(card.getCardExpand());
        if (expandView != null) {
            expandView.setVisibility(GONE);
        }
        if (button != null && expandView != null) {
            final Button expandButton = button;
            expandButton.setText("▼");
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean show = expandView.getVisibility() != VISIBLE;
                    expandView.setVisibility(show ? VISIBLE : GONE);
                    expandButton.setText(show ? "▲" : "▼");
                    // The expand view is shown or hidden at once and the listener is called
                    // straight away, whereas cardslib's CardView animates the expansion and calls
                    // this listener when that animation ends.
                    if (show && card.getOnExpandAnimatorEndListener() != null) {
                        card.getOnExpandAnimatorEndListener().onExpandEnd(card);
                    }
                }
            });
        }
        final Card.OnCardClickListener listener = card.getOnClickListener();
        if (listener != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(card, v);
                }
            });
        }
    }

    private View inflate(BaseCard part) {
        View view = null;
        if (part.getInnerLayout() != 0) {
            view = LayoutInflater.from(getContext()).inflate(part.getInnerLayout(), this, false);
            addView(view);
        }
        part.setupInnerViewElements(this, view);
        return view;
    }

    /** Draws this view into a new bitmap (laid out at its natural size first if it has none). */
    public Bitmap createBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
