package cn.elvavel.www.smartstandard.view.helper;

/**
 * 列表拖动排序、滑动删除时由ItemTouchHelper的回调通知adapter。
 */
public interface ItemTouchHelperAdapter {

    /**
     * 把fromPosition的条目移到toPosition，返回true表示已移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 删除position处的条目
     */
    void onItemDismiss(int position);
}
