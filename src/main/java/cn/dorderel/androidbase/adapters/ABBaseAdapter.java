/*
 * ArrayAdapter that keeps its own reference to the item list, reads items from it with an
 * unchecked typed get, and holds an optional parent ListView or GridView. From that parent it can
 * fix the parent's height so every row shows at once, either by measuring each row or from a given
 * per-row height. It also keeps a separate list of views that setDataSourceViews replaces.
 */
package cn.dorderel.androidbase.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: adapter父类
 */
public class ABBaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * 自定义数据源
     */
    protected List<View> dataSourceViews = new ArrayList<>();


    protected Context context;
    protected List<T> dataSource;

    /**
     * Null unless passed to the constructor or setParentView; getHeight(double) needs it to be a
     * ListView, and getHeight() casts it to ViewGroup.
     */
    protected View parentView;

    public ABBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.dataSource = objects;

    }

    public ABBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects, View view) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.parentView = view;
        this.dataSource = objects;

    }

    public ABBaseAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.dataSource = objects;

    }

    public void setParentView(View view) {
        this.parentView = view;
    }

    /**
     * 获取当前布局高度
     *
     * @return 所有条目的高度之和
     */
    public int getHeight() {
        int totalHeight = 0;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            // Each row is built fresh with a null convertView and measured with unspecified width
            // and height, giving its natural height.
            View listItem = getView(i, null, (ViewGroup) parentView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Any other parent type gets its height summed and returned but its layout left unchanged.
        if (parentView instanceof ListView) {
            ViewGroup.LayoutParams params = ((ListView) parentView).getLayoutParams();
            // Adds 1 px for each gap between rows: four rows of 50 px set 203, while the method
            // returns 200.
            params.height = totalHeight + ((size - 1) * 1);
            ((ListView) parentView).setLayoutParams(params);
        } else if (parentView instanceof GridView) {
            ViewGroup.LayoutParams params = ((GridView) parentView).getLayoutParams();
            params.height = totalHeight + ((size - 1) * 1);
            ((GridView) parentView).setLayoutParams(params);
        }
        return totalHeight;
    }

    /**
     * 获取布局高度(传入每行的高度)
     *
     * @param height 每行的高度
     * @return 设置后的布局高度
     */
    public int getHeight(double height) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            View listItem = getView(i, null, (ListView) parentView);
            listItem.measure(0, 0);
        }
        ViewGroup.LayoutParams params = ((ListView) parentView).getLayoutParams();
        // Height is the row count times the given height, truncated: 5 rows at 48.5 give 242.
        params.height = (int) (size * height);
        ((ListView) parentView).setLayoutParams(params);
        return params.height;
    }

    /**
     * 获取对应的数据源
     *
     * @param position
     * @return 该位置的数据
     */
    public <T> T get(int position) {
        return (T) dataSource.get(position);
    }

    /**
     * 设置数据源View
     */
    public void setDataSourceViews(List<View> views) {
        // Copies the elements, so later changes to the passed list do not reach the adapter's
        // list.
        dataSourceViews.clear();
        dataSourceViews.addAll(views);
    }

}
