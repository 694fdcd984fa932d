/*
 * Generic contract for loading items by a standard number and for setting, uploading and removing
 * them, with a result-and-finish Callback.
 */
package cn.elvavel.www.smartstandard.logic;

import java.util.List;

public interface Carrier<T> {

    interface Callback {
        void onResult(boolean success);

        void onFinish();
    }

    //增删改查方法
    void loadById(int sdNum);

    void uploadPostil(T item, boolean isGetFresh);

    void setItems(List<T> items);

    void setItemsAt(List<T> items, int position);

    void removeById(int id);

}
