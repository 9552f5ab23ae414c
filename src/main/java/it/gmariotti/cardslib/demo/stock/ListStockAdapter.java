package it.gmariotti.cardslib.demo.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行显示股票名称和价格。
 */
public class ListStockAdapter extends ArrayAdapter<Stock> {

    public ListStockAdapter(Context context, List<Stock> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Stock stock = getItem(position);
        view.setText(stock.name + "  " + stock.value);
        return view;
    }
}
