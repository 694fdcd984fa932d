/*
 * Shows a list of HTML fragments from the fragment arguments in a WebView and lets the user search
 * them. initViews joins the fragments with buildHtml and loads the page. toSearch rebuilds the
 * page from only the fragments that contain the keyword, wrapping each match found outside markup
 * by indexOutsideTags in a yellow-background font tag. refresh reloads the full list.
 * mandatoryList is never modified, so each search starts from the original text and highlights
 * never pile up across searches.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.util.ArrayList;

/**
 * 强制标准
 */
public class MandatoryFrag extends BaseFragment {
    @BindView(R.id.mandatory_search_edit)
    EditText mandatorySearchEdit;
    @BindView(R.id.mandatory_content_layout)
    FrameLayout contentLayout;

    /**
     * Set by ButterKnife.bind and released in onDestroyView, which clears the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Null when the "mandatory_list" argument is absent, which makes toSearch return at once.
     */
    private ArrayList<String> mandatoryList;
    /**
     * Built in code only when mandatoryList is present, so after initViews it is null exactly when
     * mandatoryList is null.
     */
    private WebView webView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mandaotry, container, false);
        unbinder = ButterKnife.bind(this, view);

        mandatorySearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the box loses focus, which happens when the WebView
                // takes focus after a load.
                if (!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        mandatorySearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    toSearch();
                }
                // Returning true consumes every editor action, not only search, so no action falls
                // through to the IME's default handling.
                return true;
            }
        });
        return view;
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        // Without this entry no WebView is built and the content area stays empty.
        mandatoryList = arguments.getStringArrayList("mandatory_list");
        if (mandatoryList == null)
            return;

        webView = new WebView(getContext());
        webView.setBackgroundColor(UIUtils.getColor2(R.color.bg_reading));

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        // Text autosizing exists only from KitKat on, so older releases fall back to the normal
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.loadDataWithBaseURL(null, buildHtml(mandatoryList), "text/html", "utf-8", null);
        contentLayout.addView(webView);
        // Moving focus to the page takes it from the search box, whose listener then hides the
        // keyboard.
        webView.requestFocus();
    }

    /**
     * Fragments are joined with no separator, and an empty list gives an empty body.
     */
    private String buildHtml(ArrayList<String> htmlList) {
        StringBuilder content = new StringBuilder();
        for (String html : htmlList) {
            content.append(html);
        }
        // The viewport meta fixes the page to the device width with zoom disabled, and the style
        // shrinks wide images to fit that width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" + content.toString() + "</body></html>";
    }

    /**
     * Returns the first keyWord at or after fromIndex that does not sit inside a tag, that is,
     * where the nearest '<' before it is not later than the nearest '>'. For "<b>abc</b>" and "b"
     * from 0, index 1 lies inside "<b>", so the search moves on and returns 4. A keyword
     * containing '<' or '>' never matches, and -1 means no match remains.
     */
    private int indexOutsideTags(String text, String keyWord, int fromIndex) {
        if (keyWord.indexOf('<') != -1 || keyWord.indexOf('>') != -1) {
            return -1;
        }
        int index = text.indexOf(keyWord, fromIndex);
        while (index != -1 && text.lastIndexOf('<', index) > text.lastIndexOf('>', index)) {
            index = text.indexOf(keyWord, index + 1);
        }
        return index;
    }

    /**
     * Bound to the search button through the view binding and also called on the IME search
     * action.
     */
    @OnClick(R.id.mandatory_search_btn)
    public void toSearch() {
        String keyWord = mandatorySearchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord) || mandatoryList == null) {
            return;
        }
        // Any keyword that occurs inside either highlight tag is refused, so even a single letter
        // such as "o" or "f" shows the not-allowed toast.
        if ("<font style='background-color:#ffff00;'>".contains(keyWord) || "</font>".contains(keyWord)){
            ToastUtils.showToastResId(R.string.search_not_allow);
            return;
        }
        ArrayList<String> html = new ArrayList<>();
        int keyLength = keyWord.length();
        String newKey = "<font style='background-color:#ffff00;'>" + keyWord + "</font>";
        // Only fragments with at least one match are kept, in their original order. Every
        // occurrence outside tags is wrapped, and matching is case-sensitive.
        for (String mandatory : mandatoryList) {
            boolean needAdd = false;
            int index = indexOutsideTags(mandatory, keyWord, 0);
            while (index != -1) {
                needAdd = true;
                mandatory = mandatory.substring(0, index) + newKey + mandatory.substring(index + keyWord.length());
                // skip the inserted highlight prefix (40 chars)
                index += 40;
                // Adding keyLength after the 40-character prefix steps past the wrapped keyword,
                // and the closing "</font>" that follows is then skipped as tag text. Example:
                // keyword "ab" found at 5 gives the next search from 47.
                index = indexOutsideTags(mandatory, keyWord, index+keyLength);
            }
            if (needAdd){
                html.add(mandatory);
            }
        }

        // When nothing matches, the current page stays as it is and only a toast appears.
        if (html.size() == 0){
            ToastUtils.showToastResId(R.string.search_not_found);
            return;
        }
        webView.loadDataWithBaseURL(null, buildHtml(html), "text/html", "utf-8", null);
        webView.requestFocus();
    }

    @OnClick(R.id.mandatory_refresh_btn)
    public void refresh() {
        // The box is cleared even when there is no WebView; otherwise the full list is reloaded
        // without highlights.
        mandatorySearchEdit.setText(null);
        if (webView == null) {
            return;
        }
        webView.loadDataWithBaseURL(null, buildHtml(mandatoryList), "text/html", "utf-8", null);
        webView.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView field is not bound, so unbinding leaves it set.
        unbinder.unbind();
    }
}
