/*
 * Builds a card whose body lists four sample stock quotes, under a titled header whose expand
 * button opens a GoogleNowExpandCard area, and shows a toast on click and on swipe. The header,
 * expand area and listeners are wired once, through init, during construction. The list is filled
 * later, when the card library calls setupInnerViewElements with the inflated inner view. Each
 * such call creates a fresh adapter over a newly built array.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbelio.host.R;

import it.gmariotti.cardslib.demo.stock.ListStockAdapter;
import it.gmariotti.cardslib.demo.stock.Stock;
import it.gmariotti.cardslib.demo.stock.StockListLayout;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.ArrayList;

public class GoogleNowStockCard extends Card {

    public GoogleNowStockCard(Context context) {
        this(context, R.layout.carddemo_googlenowstock_inner_content);
    }

    /**
     * Both constructors end here, so init runs once per card whichever layout is passed.
     */
    public GoogleNowStockCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    private void init(){
        //Create a CardHeader
        CardHeader header = new CardHeader(getContext());

        //Add Header
        header.setButtonExpandVisible(true);
        header.setTitle("已记录的WIFI列表");

        addCardHeader(header);

        GoogleNowExpandCard expand =new GoogleNowExpandCard(getContext());
        addCardExpand(expand);

        //Set onClick listener
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                Toast.makeText(getContext(), "Click", Toast.LENGTH_LONG).show();                          
            }
        });

        setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipe(Card card) {
                Toast.makeText(getContext(), "Card removed", Toast.LENGTH_LONG).show();
            }
        });
}

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        StockListLayout listLayout;
        //检索布局元素
        listLayout = (StockListLayout) view.findViewById(R.id.carddemo_googlenow_main_inner_list);

        //Add your code to init the main content
        ListStockAdapter adapter =new ListStockAdapter(super.getContext(),buildArrayHelper());
        listLayout.setAdapter(adapter);
    }

    /**
     * Helper to create an array of objects
     *
     * @return 示例股票列表
     */
    public ArrayList<Stock> buildArrayHelper()
    {
        Stock googleStock = new Stock("GOOG", 889.07f, 0.00f, 0.00f);
        Stock appleStock = new Stock("AAPL", 404.27f, 0.00f, 0.00f);
        Stock eniStock = new Stock("ENI", 17.59f, 0.06f, 0.34f);
        Stock dnStock = new Stock("Don Jones", 15.376f, 0.00f, 0.00f);

        // The list keeps the order of the add calls, so the adapter shows GOOG, AAPL, ENI, then
        // Don Jones.
        ArrayList<Stock> stockList = new ArrayList<Stock>();

        stockList.add(googleStock);
        stockList.add(appleStock);
        stockList.add(eniStock);
        stockList.add(dnStock);

        return stockList;
    }
}
