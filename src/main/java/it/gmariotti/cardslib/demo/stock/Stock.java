package it.gmariotti.cardslib.demo.stock;

/**
 * 股票示例数据：名称、价格、涨跌额、涨跌幅。
 */
public class Stock {
    public final String name;
    public final float value, change, changePercent;

    public Stock(String name, float value, float change, float changePercent) {
        this.name = name;
        this.value = value;
        this.change = change;
        this.changePercent = changePercent;
    }
}
