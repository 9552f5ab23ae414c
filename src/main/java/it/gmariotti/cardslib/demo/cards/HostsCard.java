/*
 * Shows a server hosts list inside a card whose adapter comes from the caller. init sets up the
 * header, a HostsExpandCard expand area and a no-op click listener, and clears the swipe listener.
 * The adapter is bound to the inner list only when setupInnerViewElements runs. The list view and
 * the adapter are then exposed through getters, so callers can reach them after binding.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velbelio.adapter.Adapter_Host_New;
import com.velbelio.host.R;

import it.gmariotti.cardslib.demo.stock.StockListLayoutHost;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * 服务器Hosts列表。
 */
public class HostsCard extends Card {
    StockListLayoutHost listLayout;
    Adapter_Host_New mAdapter;

    /**
     * 创建列表
     * @param context App上下文
     * @param adapter_host 显示的列表元素
     */
    public HostsCard(Context context, Adapter_Host_New adapter_host) {
        // The delegated constructor runs init before mAdapter is assigned; that order works
        // because init never reads the adapter, which is first used in setupInnerViewElements.
        this(context, R.layout.hosts_inner_content);
        mAdapter =adapter_host;
    }

    public HostsCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    private void init(){
        //创建CardHeader
        CardHeader header = new CardHeader(getContext());

        header.setTitle("服务器Hosts列表:");
        header.setButtonExpandVisible(true);

        //添加Header
        addCardHeader(header);

        HostsExpandCard expand =new HostsExpandCard(getContext());
        //添加ouside Expand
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
        //检索布局元素部件
        listLayout = (StockListLayoutHost) view.findViewById(R.id.hostcard_inner_list);

        //在此处添加初始化主要的内容
        listLayout.setAdapter(mAdapter);
    }

    /**
     * Returns null until setupInnerViewElements has run, since the field is set only there.
     */
    public StockListLayoutHost getListLayout(){
        return  listLayout;
    }

    public Adapter_Host_New getAdapter(){
        return mAdapter;
    }
}
