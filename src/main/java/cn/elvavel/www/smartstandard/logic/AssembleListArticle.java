/*
 * Turns lists of Clause rows into styled text for a standards reader. Clauses form a tree through
 * parentno and no, and the recursive builders walk it by rescanning the whole list for the
 * children of one parent, adding one tab per level. fillReadingCellsWithPath finds the same depth
 * in a single ordered pass, using the levelNos path that each instance keeps between calls.
 * appendClause is the shared formatter for a clause line: number, chapter, caption, plus bold,
 * explain-icon and term-click spans. The two search methods highlight each space-separated query
 * term and keep only entries that match every term.
 */
package cn.elvavel.www.smartstandard.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.Onym;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.bean.ReadingSpanCell;
import cn.elvavel.www.smartstandard.ui.customview.ClauseClickSpan;
import cn.elvavel.www.smartstandard.ui.customview.DiskCacheImageSpan;
import cn.elvavel.www.smartstandard.ui.customview.HoldClauseNoSpan;
import cn.elvavel.www.smartstandard.ui.customview.HoldExplainSpan;
import cn.elvavel.www.smartstandard.ui.customview.OnymClickSpan;
import cn.elvavel.www.smartstandard.ui.fragment.MandatoryFrag;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class AssembleListArticle {

    /**
     * Exclusive on both ends, so text appended right before or after a span is not pulled into it.
     */
    private static final int SPAN_FLAGS = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Path of clause numbers from the root (0) down to the most recent clause, one entry per
     * depth; it is not reset between calls, so a later call continues from the path left by the
     * previous one.
     */
    private List<Integer> levelNos;
    private static String lineSeparator() {
        return System.getProperty("line.separator");
    }

    /**
     * 拼接词条（和词条缩进）前加入标签span
     */
    public static Spannable buildClauseText(int parentNo, List<Clause> clauses, List<Onym> onyms, int depth,
                                               TextView textView) {
        // Returns null only for a null or empty list; the recursive calls below pass the same
        // non-empty list, so they never get null back.
        if (clauses == null || clauses.size() == 0)
            return null;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each call scans the entire list and keeps input order among siblings, so children of one
        // parent appear in the order they occur in clauses.
        for (Clause clause : clauses) {
            //筛选出有相同父节点的数据
            if (clause.parentno == parentNo) {
                // Genre 2 clauses carry an image name in their caption; the line is drawn by a
                // DiskCacheImageSpan instead of as text.
                if (clause.genre == 2) {
                    SpannableString picText = SpannableString.valueOf(clause.caption + lineSeparator());
                    int start = 0;
                    int end = picText.length();
                    // The trimmed caption is the image name, while the span covers the untrimmed
                    // caption plus the line break.
                    String imgName = clause.caption.trim();
                    DiskCacheImageSpan diskCacheImageSpan = new DiskCacheImageSpan(textView.getContext(),
                           clause.stdno, imgName, textView);
                    picText.setSpan(diskCacheImageSpan,
                            start, end, SPAN_FLAGS);

                    spannableStringBuilder.append(picText);

                } else {

                    // Non-image clauses get the full formatted line: indentation, number, chapter,
                    // caption and spans.
                    appendClause(spannableStringBuilder, clause,onyms, depth);

                }

                // Parent links must form a tree: a clause whose no equals its own parentno, or any
                // cycle, would recurse without end.
                spannableStringBuilder.append(buildClauseText(clause.no, clauses, onyms, depth + 1, textView));

            }
        }
        return spannableStringBuilder;
    }

    /**
     * 拼接词条（和词条缩进）前加入标签span
     */
    public static Spannable buildIndentedText(int parentNo, List<Clause> clauses, int depth,
                                               TextView textView) {
        // Same tree walk as buildClauseText, but text lines get no number, click, explain or bold
        // spans.
        if (clauses == null || clauses.size() == 0)
            return null;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (Clause clause : clauses) {
            if (clause.parentno == parentNo) {
                if (clause.genre == 2) {

                    SpannableString picText = SpannableString.valueOf(clause.caption + lineSeparator());
                    int start = 0;
                    int end = picText.length();
                    String imgName = clause.caption.trim();
                    DiskCacheImageSpan diskCacheImageSpan = new DiskCacheImageSpan(textView.getContext(),
                            clause.stdno, imgName, textView);
                    picText.setSpan(diskCacheImageSpan,
                            start, end, SPAN_FLAGS);

                    spannableStringBuilder.append(picText);

                } else {

                    for (int j = 0; j < depth; j++) {
                        spannableStringBuilder.append("\t");
                    }

                    // Chapter and caption go through Html.fromHtml, so markup in captions is
                    // rendered rather than shown raw.
                    spannableStringBuilder.append(SpannableString.valueOf(Html.fromHtml(clause.chapter + " " +
                            clause.caption + " "))).append(lineSeparator());
                }

                // Children are appended right after their parent, one tab deeper.
                spannableStringBuilder.append(buildIndentedText(clause.no, clauses, depth + 1, textView));

            }

        }
        return spannableStringBuilder;
    }

    /**
     * Appends one clause line to ssb and returns that same builder; callers in this class use the
     * builder they passed in and ignore the return value.
     */
    private static Spannable appendClause(SpannableStringBuilder ssb, Clause clause, List<Onym> onyms, int depth) {
        for (int j = 0; j < depth; j++) {
            ssb.append("\t");
        }
        SpannableString clauseNo = SpannableString.valueOf(String.valueOf(clause.no));
        SpannableString clauseCaption = SpannableString.valueOf(Html.fromHtml(clause.caption + " ", null, null));
        SpannableString clauseChapter = SpannableString.valueOf(clause.chapter);

        //缩进 + 编号 + 章节号 + 空格 + 标题 的总长度
        int actualWidth = depth + clauseNo.length() + clauseChapter.length() + 1 + clauseCaption.length();

        int noStart = 0;
        int noEnds = clauseNo.length();
        // The number span is told the total line width; e.g. depth 2, no 123, chapter "4.1" and a
        // caption that renders as 6 characters give 2+3+3+1+6 = 15.
        clauseNo.setSpan(new HoldClauseNoSpan(1, clause.no, actualWidth),
                noStart, noEnds, SPAN_FLAGS);


        int length = clauseCaption.length();

        // Mandatory clauses (mandatory == 1) are bolded over the whole caption.
        if (clause.mandatory == 1) {
            clauseCaption.setSpan(new StyleSpan(Typeface.BOLD), 0, length, SPAN_FLAGS);
        }

        //词条显示时查出对应的释义
        if(clause.explain>1 && length>0){
            // An explain icon replaces the last caption character only when explain is above 1;
            // the length check keeps an empty caption from getting the range -1..0.
            clauseCaption.setSpan(new HoldExplainSpan(BaseApp.getAppContext(), R.drawable.ic_reading_explain,
                            clause.explain),
                    length - 1, length, SPAN_FLAGS);

        }

        //条文设置名词的弹出监听
        if (onyms != null && onyms.size() > 0) {

            // Each term is linked at its first occurrence only, and the match is case-sensitive;
            // both lementry and lementryen are tried, so one onym can link two places.
            for (Onym onym : onyms) {

                if (!TextUtils.isEmpty(onym.lementry)) {

                    int start = clauseCaption.toString().indexOf(onym.lementry);
                    if (start != -1) {

                        int end = start + onym.lementry.length();

                        clauseCaption.setSpan(new OnymClickSpan(onym),
                                start, end, SPAN_FLAGS);
                    }


                }


                if (!TextUtils.isEmpty(onym.lementryen)) {
                    int start = clauseCaption.toString().indexOf(onym.lementryen);
                    if (start != -1) {
                        int end = start + onym.lementryen.length();
                        clauseCaption.setSpan(new OnymClickSpan(onym),
                                start, end, SPAN_FLAGS);

                    }
                }
            }
        }

        // Order on the line: tabs, number, chapter, one space, caption.
        ssb.append(clauseNo).append(clauseChapter).append(" ").append(clauseCaption);

        return ssb;

    }


    /**
     * 拼接词条
     */
    public static void fillReadingCells(List<ReadingDataCell> readingDataCells, List<Clause> clauses,
                                                   List<Onym> onyms, List<Postil> postils, int parentNo, int depth) {
        // Results are added to readingDataCells in place, parents before their children; nothing
        // happens if the target list is null.
        if (readingDataCells == null || clauses == null || clauses.size() == 0)
            return;

        List<Postil> clausePostils = null;//标记有没有注解

        for (Clause clause : clauses) {
            //筛选出有相同父节点的数据
            if (clause.parentno == parentNo) {

                // When postils are given, each clause gets a fresh list of those whose sdcno
                // equals its no, possibly empty; with no postils at all the cell gets null.
                if(postils!=null && postils.size()>0){

                    clausePostils=new ArrayList<Postil>();

                    for (Postil postil:postils){

                        if (postil.sdcno==clause.no){
                            clausePostils.add(postil);

                        }

                    }

                }else {
                    clausePostils=null;
                }


                // Genres below 2 become formatted spannable lines; every other genre keeps the raw
                // caption string.
                if (clause.genre < 2){

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                        appendClause(spannableStringBuilder, clause, onyms, depth);

                        readingDataCells.add(new ReadingDataCell(clause.no, spannableStringBuilder,
                                clausePostils));



                } else {

                        readingDataCells.add(new ReadingDataCell(clause.no, clause.caption, clausePostils));

                }

                // Depth grows by one per level, so indentation comes from how deep the recursion
                // is.
                fillReadingCells(readingDataCells, clauses, onyms, postils,
                                clause.no, depth + 1);

            }

        }

    }


    //按顺序遍历条文，用 levelNos 记录各层的父节点编号来确定缩进层级
    public synchronized void fillReadingCellsWithPath(List<ReadingDataCell> readingDataCells, List<Clause> clauses,
                                        List<Onym> onyms, List<Postil> postils) {
        // Synchronized because every call reads and rewrites the shared levelNos path.
        if (readingDataCells == null || clauses == null || clauses.size() == 0)
            return;

        List<Postil> clausePostils = null;//标记有没有注解

        int clauseSize=clauses.size();

        int levelSize;

        Clause clause;

        for (int i=0;i<clauseSize;i++) {

            clause=clauses.get(i);

            // levelNos holds the ancestors of the previous clause; a new clause must be a child of
            // one of them to be placed.
            levelSize=levelNos.size();

            int j;

            already:

            for (j=levelSize-1;j>=0;j--){

                // Searching from the deepest level up finds the nearest ancestor, so the index j
                // where parentno matches is the parent's depth.
                int parentNo = levelNos.get(j);

                //筛选出有相同父节点的数据
                if(clause.parentno==parentNo){

                    if(j==levelSize-1) {//当前父节点到子节点，没层级变动,就在集合末尾添加

                        // Parent is the previous clause itself, so the path grows by one.
                        levelNos.add(clause.no);

                    }else {//层级变低,修改对应depth的节点号，并且删除后面的无用数据；
                        // Example: path [0,5,7,12] and a clause with parentno 5 and no 9 give j=1;
                        // index 2 becomes 9 and one stale entry is removed, leaving [0,5,9].
                        levelNos.set(j+1, clause.no);

                        // A = levelSize - (j+2) entries lie beyond the new slot; removing at j+2
                        // repeatedly drops them all, e.g. path [0,5,7,12] with parentno 0 gives
                        // j=0, A=2 and [0,no].
                        for(int m=0,A=levelSize-(j+2);m<A;m++) {
                                levelNos.remove(j+2);
                        }

                    }

                    if(postils!=null && postils.size()>0){

                        clausePostils=new ArrayList<Postil>();

                        for (Postil postil:postils){

                            if (postil.sdcno==clause.no){
                                LogUtils.c("第3层postil");
                                clausePostils.add(postil);

                            }

                        }

                    }else {
                        clausePostils=null;
                    }


                    if (clause.genre < 2){

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                        // Depth is the path position, so children of the root (0) get one tab.
                        appendClause(spannableStringBuilder, clause, onyms, j+1);

                        readingDataCells.add(new ReadingDataCell(clause.no, spannableStringBuilder,
                                clausePostils));



                    } else {

                        readingDataCells.add(new ReadingDataCell(clause.no, clause.caption, clausePostils));

                    }

                    // A clause whose parentno matches no entry on the path adds no cell and leaves
                    // the path unchanged.
                    break already;


                }
            }




        }

    }


    /**
     * Builds a clickable indented table of contents; returns null only for a null or empty list.
     */
    public static Spannable buildCatalogText(int parentNo, List<Clause> originClauses, int depth) {
        if (originClauses == null || originClauses.size() == 0)
            return null;

        List<Clause> clauses;

        // At the top level the list is cut to catalog clauses and root clauses (parentno 0);
        // deeper calls reuse that cut list, so a non-catalog clause below the root never shows.
        if (depth == 0) {

            clauses = new ArrayList<Clause>();

            for (Clause clause : originClauses) {
                if (clause.iscatalog == 1 || clause.parentno==0) {
                    clauses.add(clause);
                }
            }

        } else {
            clauses = originClauses;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (Clause clause : clauses) {

            if (clause.parentno == parentNo) {

                for (int j = 0; j < depth; j++) {
                    spannableStringBuilder.append("\t");
                }

                SpannableString clauseText = SpannableString.valueOf(Html.fromHtml(clause.chapter.concat(" ").concat(clause.caption), null, null));
                // The whole line is one ClauseClickSpan keyed by the clause number.
                clauseText.setSpan(new ClauseClickSpan(clause.no),
                        0, clauseText.length(), SPAN_FLAGS);
                spannableStringBuilder.append(clauseText);
                spannableStringBuilder.append(lineSeparator());

                spannableStringBuilder.append(buildCatalogText(clause.no, clauses, depth + 1));

            }

        }
        return spannableStringBuilder;
    }

    /**
     * Flat list of every catalog clause in input order, with no indentation and no tree walk; null
     * for a null or empty list.
     */
    public static Spannable buildCatalogLinks(List<Clause> clauses) {
        if (clauses == null || clauses.size() == 0)
            return null;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (Clause clause : clauses) {
            if (clause.iscatalog == 1) {
                SpannableString clauseText = SpannableString.valueOf(Html.fromHtml(clause.chapter.concat(" ").concat(clause.caption), null, null));
                clauseText.setSpan(new ClauseClickSpan(clause.no),
                        0, clauseText.length(), SPAN_FLAGS);
                spannableStringBuilder.append(clauseText);
                spannableStringBuilder.append(lineSeparator());
            }
        }

        return spannableStringBuilder;

    }

    public static Spannable buildMandatoryText(List<Clause> clauses) {
        if (clauses == null || clauses.size() == 0)
            return null;

        //遍历筛选出强条
        ArrayList<Clause> mandatoryClauses =new ArrayList<Clause>();
        for(Clause clause:clauses){
            if(clause.mandatory==1){
              mandatoryClauses.add(clause);

            }
        }


        // Sorted by parentno ascending, then sortby; e.g. two clauses both with parentno 3 and
        // sortby 5 and 2 put sortby 2 first.
        Collections.sort(mandatoryClauses, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return compareClauses((Clause) o1, (Clause) o2);

            }

            public int compareClauses(Clause clause, Clause oldClause) {

                if (clause.parentno != oldClause.parentno) {

                    return clause.parentno - oldClause.parentno;

                }

                return clause.sortby - oldClause.sortby;

            }

        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (Clause clause : mandatoryClauses) {

                SpannableString clauseText = SpannableString.valueOf(Html.fromHtml(clause.chapter + " " + clause.caption, null, null));

                // Unlike the catalog links, this click span is created with the extra true
                // argument.
                clauseText.setSpan(new ClauseClickSpan(clause.no, true),
                        0, clauseText.length(), SPAN_FLAGS);

                spannableStringBuilder.append(clauseText).append(lineSeparator());


        }

        return spannableStringBuilder;


    }

    /**
     * Sends raw chapter and caption strings, without HTML parsing, under the key "mandatory_list"
     * to a MandatoryFrag page opened by PageUtils; a null or empty list opens nothing.
     */
    public static void showMandatoryList(List<Clause> clauses, Context context) {


        if(clauses == null || clauses.size()==0) return;

        ArrayList<String> clauseStrs=new ArrayList<String>();

        for (Clause clause:clauses){
            clauseStrs.add(clause.chapter + " " +clause.caption + lineSeparator());
        }

        Bundle args = new Bundle();
        args.putStringArrayList("mandatory_list", clauseStrs);
        PageUtils.openPage(context, MandatoryFrag.class, args);

    }

    /**
     * Never returns null or an empty list: with no clauses it returns one cell, number 0, holding
     * the no-mandatory reminder string.
     */
    public static List<ReadingDataCell> toReadingCells(List<Clause> clauses) {
        List<ReadingDataCell> readingDataCells = new ArrayList<ReadingDataCell>();
        if(clauses == null || clauses.size()==0) {


            SpannableString noMandatoryReminder = new SpannableString(BaseApp.getAppContext().getString(R.string.no_mandatory_reminder));

            readingDataCells.add(new ReadingDataCell(0, noMandatoryReminder, null));

            return readingDataCells;
        }

        for (Clause clause:clauses){
            // Non-picture clauses become rendered HTML plus a line break; genre 2 keeps the raw
            // caption.
            if (clause.genre != 2) {

                Spanned spanned = Html.fromHtml(clause.chapter + " " + clause.caption);

                readingDataCells.add(new ReadingDataCell(clause.no, SpannableString.valueOf(new SpannableStringBuilder(spanned).append(lineSeparator())),null));

            } else {

                readingDataCells.add(new ReadingDataCell(clause.no, clause.caption,null));

            }
        }

        return readingDataCells;

    }


    /**
     * @return 返回单个clause的高亮实例
     */
    public static List<ReadingSpanCell> searchClauses(List<Clause> clauses, String queryText) {
        // Returns null for a null or empty clause list but an empty list when nothing matches;
        // queryText must be non-null because trim is called on it.
        if(clauses == null || clauses.size()==0) return null;

        //搜索的关键字集合
        String[] queryTexts = queryText.trim().toLowerCase().split(" +");

        // The query is lowercased and split on runs of spaces, e.g. "Fire  door" gives
        // ["fire","door"]; after trim, only the first term can be empty.
        List<ReadingSpanCell> afterCells = new ArrayList<>();
        //每次循环内清空，而不是二次循环中每次都重新创建


        List<Integer> locationList = new ArrayList<>();


        // The first term builds fresh spannables from all clauses; each later term only filters
        // the survivors, so a clause is kept only if it contains every term.
        for(int i=0;i<queryTexts.length;i++) {

            int queryTextLength=queryTexts[i].length();

            //queryTexts的第一次循环要产生Spannable
            //之后的循环只需要对标记好的Spannable也就是afterCells里的元素进行start获取colorSpan的产生
            if (i==0){
                for(Clause clause : clauses){
                    locationList.clear();


                    SpannableString afterClause = SpannableString.valueOf(Html.fromHtml(clause.chapter + " " +clause.caption, null, null));


                    //转小写后查找，忽略大小写
                    String clauseStr = afterClause.toString().toLowerCase();

                    //检测有没有匹配的值
                    int start = 0;

                    int index = clauseStr.indexOf(queryTexts[i], start);
                    // The length check stops an empty first term from looping forever at index 0;
                    // matches do not overlap, since searching resumes after each hit, so "aa" in
                    // "aaa" is found once.
                    while(index != -1 && queryTextLength > 0){
                        locationList.add(index);
                        start = index + queryTextLength;
                        index = clauseStr.indexOf(queryTexts[i],start);
                    }


                    // Bolding happens once, at creation, so the highlights added later sit on top
                    // of it.
                    if(clause.mandatory==1){
                        afterClause.setSpan(new StyleSpan(Typeface.BOLD), 0, afterClause.length(), SPAN_FLAGS);

                    }

                    for(int location:locationList){
                        afterClause.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")),
                                location, location + queryTextLength,SPAN_FLAGS);

                    }


                    // Clauses without a hit for the first term are dropped here.
                    if(locationList.size()>0){
                            afterCells.add(new ReadingSpanCell(clause.no,afterClause));
                    }


                }
            }else {

                // Highlights are added to the same spannable objects already in afterCells, so a
                // survivor ends up with every term highlighted.
                List<ReadingSpanCell> afterCells2 = new ArrayList<>();

                for(ReadingSpanCell afterCell : afterCells){
                    locationList.clear();

                    //转小写后查找，忽略大小写
                    String clauseStr = afterCell.cellClause.toString().toLowerCase();

                    //检测有没有匹配的值
                    int start = 0;

                    int index = clauseStr.indexOf(queryTexts[i], start);
                    while(index != -1){
                        locationList.add(index);
                        start = index + queryTextLength;
                        index = clauseStr.indexOf(queryTexts[i],start);
                    }


                    for(int location:locationList){
                        afterCell.cellClause.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")),
                                location, location + queryTextLength,SPAN_FLAGS);

                    }


                    if(locationList.size()>0){
                        afterCells2.add(afterCell);
                    }


                }

                // Cells lacking the current term drop out before the next term is tried.
                afterCells=afterCells2;
            }

        }
        return afterCells;
    }


    /**
     * @return 返回单个clause的高亮实例
     */
    public static List<ReadingDataCell> searchReadingCells(List<ReadingDataCell> cells, String queryText) {
        // Same term-by-term narrowing as searchClauses, applied to reading cells that already hold
        // text; returns null for a null or empty list.
        if(cells == null || cells.size()==0) return null;


        //搜索的关键字集合
        String[] queryTexts = queryText.trim().toLowerCase().split(" +");

        List<ReadingDataCell> afterCells = new ArrayList<>();
        //每次循环内清空，而不是二次循环中每次都重新创建


        List<Integer> locationList = new ArrayList<>();


        for(int i=0;i<queryTexts.length;i++) {

            final int queryTextLength=queryTexts[i].length();

            //queryTexts的第一次循环要产生Spannable
            //之后的循环只需要对标记好的Spannable也就是afterCells里的元素进行start获取colorSpan的产生
            if (i==0){
                for(ReadingDataCell cell : cells){

                    // Cells without spannable text cannot be highlighted and are skipped.
                    if (cell.cellClause == null)
                    continue;
                    locationList.clear();

                    // If cellClause is already a SpannableString, valueOf returns that same
                    // object, so the highlights also appear on the source cell.
                    SpannableString afterClause = SpannableString.valueOf(cell.cellClause);



                    //转小写后查找，忽略大小写
                    String clauseStr = afterClause.toString().toLowerCase();

                    //检测有没有匹配的值
                    int start = 0;

                    int index = clauseStr.indexOf(queryTexts[i], start);
                    while(index != -1 && queryTextLength > 0){
                        locationList.add(index);
                        start = index + queryTextLength;
                        index = clauseStr.indexOf(queryTexts[i],start);
                    }


                    for(int location:locationList){
                        afterClause.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")),
                                location, location + queryTextLength,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }


                    if(locationList.size()>0){
                        // Result cells keep the clause number but carry no postils.
                        afterCells.add(new ReadingDataCell(cell.clauseNo,afterClause,null));
                    }


                }
            }else {

                List<ReadingDataCell> afterCells2 = new ArrayList<>();

                for(ReadingDataCell afterCell : afterCells){
                    locationList.clear();

                    //转小写后查找，忽略大小写
                    String clauseStr = afterCell.cellClause.toString().toLowerCase();

                    //检测有没有匹配的值
                    int start = 0;

                    int index = clauseStr.indexOf(queryTexts[i], start);
                    while(index != -1){
                        locationList.add(index);
                        start = index + queryTextLength;
                        index = clauseStr.indexOf(queryTexts[i],start);
                    }


                    for(int location:locationList){
                        afterCell.cellClause.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")),
                                location, location + queryTextLength,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }


                    if(locationList.size()>0){
                        afterCells2.add(afterCell);
                    }


                }

                //引用替换
                afterCells=afterCells2;
            }

        }
        return afterCells;
    }




    /**
     * Starts the path at the root number 0, so first-level clauses (parentno 0) match at j = 0.
     */
    public AssembleListArticle(){
        // 按层级记录父节点编号，根节点为0
        this.levelNos=new LinkedList<>();

        levelNos.add(0);


    }
}
