/*
 * Hosts one TextView whose link spans respond to taps through LinkMovementMethod. Callers set its
 * text with setText or reach the view through getTextView.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class ReadingTextViewFrag extends Fragment {
    private TextView mTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the XML root are not resolved against
        // a container.
        View view =inflater.inflate(R.layout.layout_reading_leftfrag_textview,null);
        mTextView= (TextView) view.findViewById(R.id.readingleft_textview);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
    /**
     * Works only after onCreateView, because mTextView is assigned there.
     */
    public void setText(CharSequence text){
        mTextView.setText(text);
    }

    public TextView getTextView() {
        return mTextView;
    }

}
