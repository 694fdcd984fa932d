/*
 * Builds styled Android text from a flat list of clauses: the full article, the article split into
 * page segments, a catalog, a list of mandatory clauses, and search results with highlighted
 * keywords. The tree is implied by links: a clause's children are the clauses whose parentno
 * equals its no. The recursive builders rescan the whole list at each level and indent each line
 * with one tab per layer. appendClause is shared by the two article builders and attaches the
 * per-clause spans. buildPages fills the shared segments list that getSegments returns.
 */
package cn.elvavel.www.smartstandard.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.Onym;
import cn.elvavel.www.smartstandard.ui.customview.ClauseClickSpan;
import cn.elvavel.www.smartstandard.ui.customview.HoldClauseNoSpan;
import cn.elvavel.www.smartstandard.ui.customview.HoldExplainSpan;
import cn.elvavel.www.smartstandard.ui.customview.ImageClickableSpan;
import cn.elvavel.www.smartstandard.ui.customview.OnymClickSpan;
import cn.elvavel.www.smartstandard.ui.customview.SearchResultClickSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssembleArticle {
    private Context context;
    /**
     * Created when the class is first used, so the constructor stores whatever
     * BaseApp.getAppContext() returns at that moment.
     */
    private static AssembleArticle INSTANCE = new AssembleArticle();

    public static AssembleArticle getInstance() {
        return INSTANCE;
    }

    private static final int SPAN_FLAGS = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    /**
     * Its length is counted into every HoldClauseNoSpan offset below, so those offsets match the
     * separator actually appended.
     */
    private String lineSeparator;
    /**
     * Written only by buildPages and returned directly by getSegments, so a caller holding it sees
     * the list cleared by the next layer-0 buildPages call.
     */
    ArrayList<Spannable> segments;

    private AssembleArticle() {
        this.context = BaseApp.getAppContext();
        lineSeparator = System.getProperty("line.separator");
        segments = new ArrayList<>();
    }

    public ArrayList<Spannable> getSegments() {
        return segments;
    }

    //构建全文
    public Spannable buildArticle(int parentno, List<Clause> clauses, List<Onym> onymList, int layer) {
        // Recursive calls pass the same non-empty list, so null can only come from the top-level
        // call; a clause with no children yields an empty builder instead.
        if (clauses == null || clauses.size() == 0) {
            return null;//异常，需要分析
        }
        //递归算法，创建全文
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Depth-first: each matching clause is appended, then its subtree one layer deeper. For
        // example, no=5 with parentno=0 has no tab and its children (parentno=5) get one. The
        // parentno links must not form a cycle, or the recursion never ends.
        for (Clause clause : clauses) {
            if (clause.parentno == parentno) {
                appendClause(stringBuilder, clause, onymList, layer);
                int nextparent = clause.no;
                stringBuilder.append(buildArticle(nextparent, clauses, onymList, layer + 1));
            }
        }
        return (Spannable) stringBuilder;
    }

    //构建分段的全文，即span修饰在在全文分段的每个segment里面
    public Spannable buildPages(int parentno, List<Clause> clauses, List<Onym> onymList, int layer) {
        if (clauses == null || clauses.size() == 0) {
            return null;//异常，需要分析
        }
        // The top-level call starts a fresh segment list.
        if (layer == 0) {
            segments.clear();
        }
        //递归算法，创建全文
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (Clause clause : clauses) {
            if (clause.parentno == parentno) {
                // A new segment starts only before a clause is appended, so a segment can exceed
                // 30000 chars by the whole clause and its subtree. The split is checked only at
                // layer 0, so nested text always reaches its parent in order.
                if (layer == 0 && stringBuilder.length() > 30000) {//每30000 char 为一个segment
                    segments.add((Spannable) stringBuilder);
                    stringBuilder = new SpannableStringBuilder();
                }
                // Clauses at layer 0 contribute no line of their own; only their descendants are
                // written, starting with one tab.
                if (layer > 0) {
                    appendClause(stringBuilder, clause, onymList, layer);
                }
                int nextparent = clause.no;
                stringBuilder.append(buildPages(nextparent, clauses, onymList, layer + 1));
            }
        }
        // The final, possibly empty, segment is stored here. At layer 0 the return value is only
        // this last segment, not the whole text; earlier text lives only in segments.
        if (layer == 0) {
            segments.add((Spannable) stringBuilder);
        }
        return (Spannable) stringBuilder;
    }

    /**
     * 此方法是上面构建全文方法共有的重复的方法，故抽离出来
     */
    private Spannable appendClause(SpannableStringBuilder stringBuilder, Clause clause, List<Onym> onymList, int layer) {
        // The tab count equals the layer and is also added into clauseStart.
        int tabn = layer;
        for (int i = 0; i < tabn; i++) {
            stringBuilder.append('\t');
        }
        String textnum = String.valueOf(clause.no);
        //use for count span starts pos.
        SpannableString start0 = SpannableString.valueOf(textnum);
        // The trailing space gives the explanation span below a final character to sit on.
        SpannableString clauseSpan = SpannableString.valueOf(Html.fromHtml(clause.caption + " ", null, null));

        // clauseStart sums the lengths of everything appended for this line: tabs, number,
        // chapter, space, rendered caption with its space, and separator. For example, layer 2,
        // no=15, chapter "3.1", caption "Scope" and a one-char separator give 2+2+3+1+6+1=15.
        int clauseStart = tabn + textnum.length() + clause.chapter.length() + 1;
        clauseStart += clauseSpan.length() + lineSeparator.length();
        start0.setSpan(new HoldClauseNoSpan(1, clause.no, clauseStart), 0, textnum.length(), SPAN_FLAGS);
        //判断是否将clause做bold显示
        if (clause.mandatory == 1) {
            clauseSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, clauseSpan.length(), SPAN_FLAGS);
        }
        //判断条款是否有同条说明
        int explainsign = clause.explain;
        // Only values above 1 add the explanation icon, placed on the trailing space.
        if (explainsign > 1) {
            clauseSpan.setSpan(new HoldExplainSpan(context, R.drawable.ic_reading_explain, explainsign), clauseSpan.length() - 1, clauseSpan.length(), SPAN_FLAGS);
        }
        //判断条款是否有近义词
        if (onymList != null && onymList.size() > 0) {
            for (Onym onym : onymList) {
                // Only the first case-sensitive occurrence of each onym in the rendered caption is
                // marked. Spans from different onyms may overlap.
                int sp = clauseSpan.toString().indexOf(onym.onym);
                if (sp != -1) {
                    clauseSpan.setSpan(new OnymClickSpan(onym), sp, onym.onym.length() + sp, SPAN_FLAGS);
                }
            }
        }
        //2 image
        switch (clause.genre) {
            case 2:
                clauseSpan.setSpan(new ImageClickableSpan(clauseSpan.toString()), 0, clauseSpan.length(), SPAN_FLAGS);
                break;
            case 3:
                break;
        }
        // This append order must match the sum in clauseStart.
        stringBuilder.append(start0).append(clause.chapter).append(" ").append(clauseSpan).append(lineSeparator);
        return stringBuilder;
    }

    //构建目录
    public Spannable buildCatalog(int parentno, List<Clause> clauses, int layer) {
        if (clauses == null || clauses.size() == 0) {
            return null;//异常，需要分析
        }

        // The filter runs once, at layer 0, and deeper calls receive the filtered list. The
        // catalog therefore descends only through clauses with iscatalog == 1, while every clause
        // with parentno 0 is kept.
        if (layer == 0) {
            List<Clause> catalogclause = new ArrayList<Clause>();
            for (Clause clause : clauses) {
                if (clause.iscatalog == 1 || clause.parentno == 0)//目录从parentno == 0 开始
                    catalogclause.add(clause);
            }
            //找到目录而已
            clauses = catalogclause;
        }
        //递归算法，创建目录
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (Clause clause : clauses) {
            if (clause.parentno == parentno) {
                //append tab
                for (int n = 0; n < layer; n++) {
                    stringBuilder.append('\t');
                }
                String textnum = String.valueOf(clause.no);
                //use for count span starts pos.
                SpannableString start0 = SpannableString.valueOf(textnum);
                String html = clause.chapter.concat(" ").concat(clause.caption);
                SpannableString clauseSpan = SpannableString.valueOf(Html.fromHtml(html, null, null));
                // Here the chapter is inside the rendered html, so its rendered length counts. For
                // example, layer 1, no=7 and "2 Terms" give 1+1+7+1=10.
                int clauseStart0 = textnum.length() + layer;
                int clauseStart = clauseStart0 + clauseSpan.length() + lineSeparator.length();
                start0.setSpan(new HoldClauseNoSpan(1, clause.no, clauseStart), 0, textnum.length(), SPAN_FLAGS);
                //设置点击跳转的span
                clauseSpan.setSpan(new ClauseClickSpan(clause.no), 0, clauseSpan.length(), SPAN_FLAGS);
                stringBuilder.append(start0).append(clauseSpan).append(lineSeparator);
                int nextparent = clause.no;
                stringBuilder.append(buildCatalog(nextparent, clauses, layer + 1));
            }
        }
        return (Spannable) stringBuilder;
    }

    //构建强制性条款清单
    public Spannable buildMandatoryClauses(List<Clause> clauses, boolean space) {
        if (clauses == null || clauses.size() == 0) {
            return null;//异常，需要分析
        }
        //挑取强制条款
        ArrayList<Clause> mandatoryClauses = new ArrayList<>();
        for (Clause clause : clauses) {
            if (clause.mandatory == 1)
                mandatoryClauses.add(clause);
        }
        // Orders entries by parent number, then by sortby within the same parent. For example,
        // (3,2) comes before (3,5), which comes before (4,1). The result is a flat list with no
        // indentation.
        Collections.sort(mandatoryClauses, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareClauses((Clause) o1, (Clause) o2);
            }

            public int compareClauses(Clause first, Clause second) {
                //先比较parentno，相同时比较sortby
                if ((first.parentno) != (second.parentno)) {
                    return (first.parentno) - (second.parentno);
                } else {
                    return (first.sortby) - (second.sortby);
                }
            }
        });

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        for (Clause clause : mandatoryClauses) {
            String textnum = String.valueOf(clause.no);
            //use for count span starts pos.
            SpannableString start0 = SpannableString.valueOf(textnum);

            String html = clause.chapter + " " + clause.caption;
            SpannableString clauseSpan = SpannableString.valueOf(Html.fromHtml(html, null, null));

            // When space is false each entry is followed by two separators (a blank line), so the
            // second one is added to the offset as well.
            int clauseStart = textnum.length() + clauseSpan.length() + lineSeparator.length();
            if (!space) clauseStart += lineSeparator.length();
            start0.setSpan(new HoldClauseNoSpan(1, clause.no, clauseStart), 0, textnum.length(), SPAN_FLAGS);
            //设置点击跳转的span
            clauseSpan.setSpan(new ClauseClickSpan(clause.no, true), 0, clauseSpan.length(), SPAN_FLAGS);
            stringBuilder.append(start0).append(clauseSpan).append(lineSeparator);
            if (!space)
                stringBuilder.append(lineSeparator);
        }
        return (Spannable) stringBuilder;
    }

    //搜索结果
    public Spannable buildSearchResult(List<Clause> clauses, String keyword, int searchType) {
        if (clauses == null || clauses.size() == 0) {
            return null;//异常，需要分析
        }

        // The keyword must not be null. Splitting on single spaces leaves empty words for repeated
        // spaces, and the searchLen > 0 loops skip those.
        String temp = keyword.toLowerCase();
        String[] searchWords = temp.split(" ");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (int w = 0; w < searchWords.length; w++) {
            int searchLen = searchWords[w].length();
            ArrayList<Integer> positions = new ArrayList<Integer>();
            // Only the first word builds the text. Each clause becomes its rendered "chapter
            // caption" line followed by two separators, with a click span carrying the whole
            // lowercased keyword and bold styling when mandatory.
            if (w == 0) {
                for (Clause clause : clauses) {
                    positions.clear();
                    SpannableString temps = SpannableString.valueOf(Html.fromHtml(clause.chapter + " " + clause.caption, null, null));
                    String text = temps.toString().toLowerCase();
                    int pos = -1;
                    pos = text.indexOf(searchWords[w], pos + 1);
                    // 空的搜索词不做高亮，否则位置不会前进
                    while (searchLen > 0 && pos != -1) {
                        positions.add(Integer.valueOf(pos));
                        // Resuming at pos + searchLen finds non-overlapping matches: "aa" in
                        // "aaaa" marks 0 and 2, not 1.
                        pos = text.indexOf(searchWords[w], pos + searchLen);
                    }
                    temps.setSpan(new SearchResultClickSpan(searchType, clause.no, temp), 0, temps.length(), SPAN_FLAGS);
                    //判断是否将clause做bold显示
                    if (clause.mandatory == 1) {
                        temps.setSpan(new StyleSpan(Typeface.BOLD), 0, temps.length(), SPAN_FLAGS);
                    }
                    for (Integer psi : positions) {
                        temps.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")), psi.intValue(), psi.intValue() + searchLen, SPAN_FLAGS);
                    }
                    stringBuilder.append(temps).append(lineSeparator).append(lineSeparator);
                }
            } else {
                // Later words search the whole assembled text, separators included, rather than
                // each clause on its own. The builder is copied with its spans, highlighted, and
                // then its contents are replaced.
                positions.clear();
                SpannableString temps = new SpannableString(stringBuilder);
                String text = temps.toString().toLowerCase();
                int pos = -1;
                pos = text.indexOf(searchWords[w], pos + 1);
                while (searchLen > 0 && pos != -1) {
                    positions.add(Integer.valueOf(pos));
                    pos = text.indexOf(searchWords[w], pos + searchLen);
                }
                for (Integer psi : positions) {
                    temps.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")), psi.intValue(), psi.intValue() + searchLen, SPAN_FLAGS);
                }
                stringBuilder.clear();
                stringBuilder.append(temps);
            }
        }
        // The highlights from all words stay on the same text, so a span of text may carry several
        // yellow backgrounds.
        return (Spannable) stringBuilder;
    }
}
