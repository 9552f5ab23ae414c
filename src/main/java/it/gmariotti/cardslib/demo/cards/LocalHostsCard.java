/*
 * Shows local host information in a card with a header, a HostsExpandCard expand area and a no-op
 * click listener, and clears the swipe listener. When the card library calls
 * setupInnerViewElements, the card stores the edit button and the whole inner view. Outside code
 * can then attach behaviour or read content through the two getters.
 */
package it.gmariotti.cardslib.demo.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velbelio.host.R;

import it.gmariotti.cardslib.demo.stock.StockListLayoutHost;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class LocalHostsCard extends Card {
    StockListLayoutHost listLayout;
    Button button_edit;
    /**
     * Holds the inner view passed to setupInnerViewElements; this field and button_edit both stay
     * null until that call.
     */
    View view;

    public LocalHostsCard(Context context) {
        this(context, R.layout.localhosts_inner_content);
    }

    public LocalHostsCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    private void init(){
        //创建CardHeader
        CardHeader header = new CardHeader(getContext());

        header.setTitle("本机Host信息:");
        header.setButtonExpandVisible(true);

        //添加头部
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
        button_edit = (Button) view.findViewById(R.id.button_edit);

        //在此处添加初始化主要的内容
        this.view = view;
    }

    public Button getButton_Edit(){
        return  button_edit;
    }

    public View getLocalHostcardInnerView(){
        return  view;
    }
}
