/*
 * A TextView holding a typed list of items, which shows the item count as its text by default.
 * addItem and setItems refresh the count when showDataNum is on. The remove and clear methods
 * change the list without updating the text. getPackage returns the live list, so changes made
 * through it are not shown either.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PackageTextView<T> extends TextView {

    protected boolean showDataNum = true;
    protected ArrayList<T> items = new ArrayList<>();

    public PackageTextView(Context context) {
        super(context);
    }

    public PackageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PackageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Show data number as the text.
     */
    public void setShowDataNum(boolean showData){
        // Switching this on does not redraw the count until the next addItem or setItems call.
        showDataNum = showData;
    }

    public void addItem(T item){
        items.add(item);
        if (showDataNum){
            setText(String.valueOf(items.size()));
        }
    }

    public void setItems(List<T> datas){
        items.clear();
        items.addAll(datas);
        if (showDataNum){
            setText(String.valueOf(items.size()));
        }
    }

    public T getItem(int position){
        return items.get(position);
    }


    public List<T> getPackage(){
        return items;
    }

    public void removeItemAt(int position){
        items.remove(position);
    }

    public void removeItem(T item){
        items.remove(item);
    }

    public void clearItems(){
        items.clear();
    }

}
