/*
 * Shows a list of saved WiFi networks in a card, using an Adapter_WIFI from the caller plus the
 * same inner layout and GoogleNowExpandCard expand area as the stock demo card. init wires the
 * header, the expand area and a no-op click listener, and clears the swipe listener. The adapter
 * is attached to the StockListLayout only when setupInnerViewElements runs with the inflated view.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velbelio.adapter.Adapter_WIFI;
import com.velbelio.host.R;

import it.gmariotti.cardslib.demo.stock.StockListLayout;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 *WIFI列表
 */
public class WIFICard extends Card {
    Adapter_WIFI mAdapter;
    /**
     * init runs inside the delegated constructor before mAdapter is set, which works because the
     * adapter is first read in setupInnerViewElements.
     */
    public WIFICard(Context context, Adapter_WIFI mAdapter) {
        this(context, R.layout.carddemo_googlenowstock_inner_content);
        this.mAdapter =mAdapter;
    }

    public WIFICard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    private void init(){
        //创建CardHeader
        CardHeader header = new CardHeader(getContext());

        //添加头部
        header.setTitle("已记录的WIFI列表:");
        header.setButtonExpandVisible(true);

        //添加Header
        addCardHeader(header);

        GoogleNowExpandCard expand =new GoogleNowExpandCard(getContext());

        addCardExpand(expand);

        //设置监听
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
            }
        });

        setOnSwipeListener(null);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        //检索布局组件
        StockListLayout listLayout = (StockListLayout) view.findViewById(R.id.carddemo_googlenow_main_inner_list);

        //在此处添加主要内容的初始化
        listLayout.setAdapter(mAdapter);
    }

    public Adapter_WIFI getAdapter(){
        return mAdapter;
    }
}
