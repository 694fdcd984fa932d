/*
 * A read-only TextView that turns touches into reading actions. A quick tap triggers the span
 * under the finger, and a quick second tap fires the double-click listener. A one-second hold
 * shows a magnifier, drags a selection and opens a selection menu. The constructor switches on
 * text selection by reaching into the platform's hidden Editor through reflection; on API 23+ the
 * same Editor instance later starts and stops the floating toolbar. onTouchEvent coordinates
 * everything through shared fields (downTime, downOffset, the down coordinates and the tap flags),
 * and scheduleMagnifier arms a delayed SelectionTask. Results leave the view as EventBus events:
 * magnifier position and close, pop-up menu requests, and annotation requests carrying the
 * selection and the clause number.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.AddPostilEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.MagnifierCloseEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.MagnifierEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.PopMenuEvent;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class ReadingTextView extends AppCompatTextView {
    /**
     * Hold time in milliseconds. It is both the delay before SelectionTask posts the magnifier and
     * the press length after which ACTION_UP opens the selection menu and ACTION_MOVE drags the
     * selection.
     */
    private static final int LONG_PRESS_DELAY = 1000;
    /**
     * A release sooner than this many milliseconds after downTime counts as a tap. A release
     * between this and LONG_PRESS_DELAY matches neither branch in ACTION_UP and does nothing.
     */
    private static final int CLICK_TIMEOUT = 300;
    /**
     * Maximum milliseconds between the previous downTime and a new ACTION_DOWN for that press to
     * count as the second tap of a double tap.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 600;
    /**
     * Movement threshold in raw screen pixels, checked separately on each axis against the down
     * position.
     */
    private static final int TOUCH_SLOP = 20;
    /**
     * Only consulted on API 23+, where it posts a PopMenuEvent alongside the platform toolbar;
     * below API 23 the event is posted in every case.
     */
    private boolean useCompatTextSelector;

    public void setUseCompatTextSelector(boolean useCompatTextSelector) {
        this.useCompatTextSelector = useCompatTextSelector;
    }

    public ReadingTextView(Context context) {
        this(context, null);
    }

    public ReadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // supportsActionMode gates every reflective call into the Editor's text action mode, so
        // these calls are only attempted from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            supportsActionMode = true;
        }
        // Routes the platform selection toolbar through ReadingActionCallback, which swaps the
        // editing entries for the annotation entry.
        setCustomSelectionActionModeCallback(new ReadingActionCallback());
        enableTextSelection();
    }

    /**
     * Customises the floating selection menu: create and prepare both strip the editing entries
     * and make sure the annotation entry exists. Clicking copy or annotate acts on
     * getTrimSelection() and then closes the mode.
     */
    private class ReadingActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            configureMenu(menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            configureMenu(menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Computed once before the switch. It is null when nothing is selected, and
            // TextUtils.isEmpty treats null as empty.
            String selectedText = getTrimSelection();
            switch (item.getItemId()) {
                case android.R.id.copy:
                    if (!TextUtils.isEmpty(selectedText)) {
                        UIUtils.copyToClipboard(selectedText);
                    } else {
                        ToastUtils.showToast("没有内容");
                    }
                    break;
                case R.id.read_popup_mark:
                    // 添加批注
                    if (selectedText != null && !TextUtils.isEmpty(selectedText)) {
                        // The request carries the selection without its clause number, plus the
                        // clause number from getClauseNo, which requires a HoldClauseNoSpan in the
                        // text.
                        EventBus.getDefault().post(new AddPostilEvent(selectedText, getClauseNo()));
                    } else {
                        ToastUtils.showToast("请选择要添加批注的文字");
                    }
                    break;
                default:
                    break;
            }
            // Runs for every item, including unhandled ones, and does nothing below API 23.
            closeTextActionMode();
            // Returning true marks the click as handled, so the platform's own handling of the
            // item does not also run.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        /**
         * Called on both create and prepare, so every step must be repeatable. Removals check for
         * presence first, and the annotation item is added only when missing, so only one copy
         * exists however often the menu is re-prepared.
         */
        private void configureMenu(Menu menu) {
            removeItemIfPresent(menu, android.R.id.cut);
            removeItemIfPresent(menu, android.R.id.paste);
            removeItemIfPresent(menu, android.R.id.selectAll);
            // The guard limits these platform ids to API 23 and above.
            if (Build.VERSION.SDK_INT > 22) {
                removeItemIfPresent(menu, android.R.id.shareText);
                removeItemIfPresent(menu, android.R.id.replaceText);
                removeItemIfPresent(menu, android.R.id.pasteAsPlainText);
                removeItemIfPresent(menu, android.R.id.undo);
                removeItemIfPresent(menu, android.R.id.redo);
            }
            if (menu.findItem(R.id.read_popup_mark) == null) {
                // SHOW_AS_ACTION_ALWAYS keeps the annotation entry in the toolbar itself rather
                // than in the overflow menu.
                menu.add(Menu.NONE, R.id.read_popup_mark, 1, R.string.read_newmark)
                        .setAlphabeticShortcut('x')
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        private void removeItemIfPresent(Menu menu, int itemId) {
            if (menu.findItem(itemId) != null) {
                menu.removeItem(itemId);
            }
        }
    }


    /**
     * The TextView's hidden Editor, read by reflection in enableTextSelection. It stays null if
     * that lookup fails, and every later reflective call targets it.
     */
    private Object editor;
    private boolean supportsActionMode;
    private OnDoubleClickListener doubleClickListener;
    /**
     * Screen coordinates of the last ACTION_DOWN, used for the slop checks and as the position
     * SelectionTask posts. Moves never update them.
     */
    private float downRawX;
    private float downRawY;
    /**
     * A single event object shared by every instance and reused through setPosition on each post.
     */
    private static MagnifierEvent magnifierEvent = new MagnifierEvent();

    @Override
    protected boolean getDefaultEditable() {
        // Returning false keeps the text read-only while selection stays available.
        return false;
    }


    /**
     * 启用文字选择功能
     */
    private void enableTextSelection() {
        // createEditorIfNeeded must run before mEditor is read, otherwise the field may still be
        // null. Any reflection failure is only printed, which can leave editor null or the
        // selectable flag unset.
        try {
            Method createEditorIfNeeded = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            createEditorIfNeeded.setAccessible(true);
            createEditorIfNeeded.invoke(this);

            Field _Editor = TextView.class.getDeclaredField("mEditor");
            _Editor.setAccessible(true);
            editor = _Editor.get(this);

            Class<?> editClass = Class.forName("android.widget.Editor");
            Field _mTextIsSelectable = editClass.getDeclaredField("mTextIsSelectable");
            _mTextIsSelectable.setAccessible(true);
            _mTextIsSelectable.setBoolean(editor, true);

            Method prepareCursorControllers = editClass.getDeclaredMethod("prepareCursorControllers");
            prepareCursorControllers.setAccessible(true);
            prepareCursorControllers.invoke(editor);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the selection menu after a long press, either through the platform toolbar (API 23+)
     * or by posting a PopMenuEvent with the trimmed selection, the clause number and the release
     * point in screen coordinates.
     */
    private void showSelectionPopMenu(MotionEvent event) {
        try {
            Class<?> cursorController = Class.forName("android.widget.Editor");
            if (supportsActionMode) {
                Method _onTouchUpEvent = cursorController.getDeclaredMethod("startSelectionActionMode");
                _onTouchUpEvent.setAccessible(true);
                // Starts the platform floating toolbar on this view's editor, which then runs
                // ReadingActionCallback.
                _onTouchUpEvent.invoke(editor);
                if (useCompatTextSelector) {
                    PopMenuEvent popMenuEvent = new PopMenuEvent(getTrimSelection(),
                            getClauseNo(), event.getRawX(), event.getRawY());
                    EventBus.getDefault().post(popMenuEvent);
                }
            } else {
                PopMenuEvent popMenuEvent = new PopMenuEvent(getTrimSelection(),
                        getClauseNo(), event.getRawX(), event.getRawY());
                EventBus.getDefault().post(popMenuEvent);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // If startSelectionActionMode itself throws, the event-based menu is posted instead,
            // so the user still gets a menu.
            PopMenuEvent popMenuEvent = new PopMenuEvent(getTrimSelection(), getClauseNo(), event.getRawX(), event.getRawY());
            EventBus.getDefault().post(popMenuEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the platform selection toolbar. It is a no-op below API 23, and reflection errors are
     * only printed.
     */
    private void closeTextActionMode() {
        try {
            Class<?> cursorController = Class.forName("android.widget.Editor");
            if (supportsActionMode) {
                Method stopTextActionMode = cursorController.getDeclaredMethod("stopTextActionMode");
                stopTextActionMode.setAccessible(true);
                stopTextActionMode.invoke(editor);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Character offset under the finger at ACTION_DOWN; it is the fixed end of a drag selection.
     */
    private int downOffset;
    /**
     * Time returned by scheduleMagnifier at ACTION_DOWN, and again whenever an early move passes
     * the slop. Press lengths and the double-tap gap are measured from it.
     */
    private long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = getLayout();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // A new touch dismisses any open toolbar before the old selection is cleared
                // below.
                closeTextActionMode();

                // downTime still holds the previous press's value here, because it is overwritten
                // further down. Example: a first down at t=0 sets hasTapped; a second down at
                // t=400 is under 600 ms, so doubleTapped becomes true.
                if (hasTapped
                        && System.currentTimeMillis() - downTime < DOUBLE_CLICK_INTERVAL) {
                    doubleTapped = true;
                } else {
                    hasTapped = true;
                }

                // 取点击偏移量
                downOffset = layout.getOffsetForHorizontal(
                        layout.getLineForVertical((int) event.getY()), (int) event.getX());

                // 点下时间 - 用于区分放大镜显示和放大镜刷新
                downTime = scheduleMagnifier();

                // 按下时的屏幕坐标
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                // Clearing the old selection means a new long-press drag starts from nothing.
                if (hasSelection()) {
                    Selection.removeSelection((Spannable) getText());
                }
                requestFocus();
                break;
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(new MagnifierCloseEvent()); // 关闭放大镜

                // Example with a down at t=0: release at t=1200 opens the selection menu, release
                // at t=200 is a tap, and release at t=500 matches neither branch.
                if (System.currentTimeMillis() - downTime > LONG_PRESS_DELAY) {
                    showSelectionPopMenu(event);
                } else if (System.currentTimeMillis() - downTime < CLICK_TIMEOUT) {

                    // Without a listener, a double tap falls through to the span handling and both
                    // flags stay set.
                    if (doubleTapped) {
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick();
                            doubleTapped = false;
                            hasTapped = false;
                            return true;
                        }
                    }

                    // Spans are checked in a fixed priority: image, onym, chapter, then explain.
                    // Only the first span of the first type found at the offset is handled.
                    int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) event.getY()), (int) event.getX());
                    ImageClickableSpan[] imageSpans = ((Spannable) getText()).getSpans(offset, offset, ImageClickableSpan.class);
                    if (imageSpans != null && imageSpans.length > 0) {
                        imageSpans[0].onClick(this);
                        break;
                    }
                    OnymClickSpan[] onymSpans = ((Spannable) getText()).getSpans(offset, offset, OnymClickSpan.class);
                    if (onymSpans != null && onymSpans.length > 0) {
                        onymSpans[0].onClick(this);
                        break;
                    }
                    ChapterClickSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ChapterClickSpan.class);
                    if (spans != null && spans.length > 0) {
                        spans[0].onClick(this);
                        break;
                    }
                    HoldExplainSpan[] holds = ((Spannable) getText()).getSpans(offset, offset, HoldExplainSpan.class);
                    if (holds != null && holds.length > 0) {
                        // The explain span is shown at the raw screen point rather than activated
                        // through onClick.
                        holds[0].showAt((int) event.getRawX(), (int) event.getRawY());
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // After the hold, moves drag the selection instead of scrolling.
                if (System.currentTimeMillis() - downTime > LONG_PRESS_DELAY) {
                    // 阻止父view拦截touch事件
                    ViewParent scrollView = getParent().getParent().getParent();
                    // Stops the ancestor three levels up from taking the gesture as a scroll while
                    // the selection is dragged.
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }

                    // move时偏移较大则刷新放大镜
                    if (Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP
                            || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP) {

                        hasTapped = false;
                        doubleTapped = false;
                        EventBus.getDefault().post(magnifierEvent.setPosition(event.getRawX(), event.getRawY()));
                        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) event.getY()), (int) event.getX());
                        // Ordering the two offsets lets the drag go backwards: a down offset of 10
                        // with the finger at offset 4 selects 4..10.
                        int start = Math.min(downOffset, offset);
                        int end = Math.max(downOffset, offset);
                        Selection.setSelection((Spannable) getText(), start, end);

                    }
                } else if (Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP
                        || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP) {
                    LogUtils.c("ACTION_MOVE-刷新移动");
                    // Restarts the long-press timer and reschedules the magnifier. downRawX and
                    // downRawY keep the original down point, so each later move still beyond the
                    // slop restarts it again. A hold after such a drag therefore needs a full
                    // second with no move event beyond the slop.
                    downTime = scheduleMagnifier();
                    hasTapped = false;
                    doubleTapped = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new MagnifierCloseEvent());
                hasTapped = false;
                doubleTapped = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view; the superclass
        // touch handling never runs.
        return true;
    }

    /**
     * Fires LONG_PRESS_DELAY after the latest scheduleMagnifier call and posts the magnifier at
     * the down coordinates.
     */
    private class SelectionTask implements Runnable {
        @Override
        public void run() {
            EventBus.getDefault().post(magnifierEvent.setPosition(downRawX, downRawY));
        }
    }

    /**
     * Passing null removes every pending callback and message on BaseApp's handler, so only the
     * newest SelectionTask can fire. It returns the current time for downTime.
     */
    private long scheduleMagnifier() {
        BaseApp.getHandler().removeCallbacksAndMessages(null);
        BaseApp.getHandler().postDelayed(new SelectionTask(), LONG_PRESS_DELAY);
        return System.currentTimeMillis();
    }

    /**
     * Returns the clause number of the first HoldClauseNoSpan anywhere in the text. The text must
     * contain one, because an empty span array makes index 0 throw.
     */
    private int getClauseNo() {
        Spannable text = (Spannable) getText();
        HoldClauseNoSpan[] clauseNoSpans = text.getSpans(0, text.length(), HoldClauseNoSpan.class);
        return clauseNoSpans[0].getClauseNo();
    }

    /**
     * Returns the selected text with the clause number removed and trimmed, or null when there is
     * no selection. The endpoints are ordered because a backward selection has its start after its
     * end.
     */
    @Nullable
    private String getTrimSelection() {
        if (hasSelection()) {
            CharSequence text = getText();
            int selectionStart = Math.min(getSelectionStart(), getSelectionEnd());
            int selectionEnd = Math.max(getSelectionStart(), getSelectionEnd());
            if (selectionStart > -1 && selectionEnd > -1) {
                // 去标号
                Spannable remark = (Spannable) text.subSequence(selectionStart, selectionEnd);
                HoldClauseNoSpan[] holdClauseNoSpans = remark.getSpans(0, remark.length(), HoldClauseNoSpan.class);
                String resultStr;
                if (holdClauseNoSpans != null && holdClauseNoSpans.length > 0) {
                    // Every occurrence of the number's digits is removed. Example: clause 5 with
                    // the selection "5 General rules " gives " General rules ", which trims to
                    // "General rules".
                    resultStr = remark.toString().replace(String.valueOf(holdClauseNoSpans[0].getClauseNo()), "");
                } else {
                    resultStr = remark.toString();
                }
                if (resultStr != null) {
                    return resultStr.trim();
                }

            }
        }
        return null;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return LinkMovementMethod.getInstance();
    }

    /**
     * Set by a second ACTION_DOWN within DOUBLE_CLICK_INTERVAL; cleared by a handled double tap, a
     * move past the slop, or a cancel.
     */
    boolean doubleTapped;
    /**
     * Set by the first ACTION_DOWN of a possible double tap and cleared together with
     * doubleTapped.
     */
    boolean hasTapped;

    public void setDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Receives the double tap recognised in onTouchEvent; when a listener is set, span handling
     * for that tap is skipped.
     */
    public interface OnDoubleClickListener {
        void onDoubleClick();
    }
}
