/*
 * An AppCompatEditText that, in every constructor, switches a plain-text input type to text
 * password and leaves any other type from the layout unchanged.
 */
package cn.elvavel.www.smartstandard.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框：默认按密码方式输入和隐藏，明文/密文由页面用setTransformationMethod切换。
 */
public class EditTextWithPwd extends AppCompatEditText {

    public EditTextWithPwd(Context context) {
        super(context);
        init();
    }

    public EditTextWithPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithPwd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 布局没有指定其他inputType（仍是普通文本）时按密码处理，setInputType同时设为单行、密文显示
        int type = getInputType();
        // Only the class and variation bits are compared, so flags do not matter; a type such as
        // textEmailAddress has another variation and is kept.
        if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && (type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_NORMAL) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
