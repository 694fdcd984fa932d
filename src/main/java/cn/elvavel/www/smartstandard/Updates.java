/*
 * Builds a hard-coded release history, with one UpdateLog per version holding its version string,
 * date and list of changes. A single scratch list is filled, passed to the constructor and then
 * cleared for the next release. This works because each UpdateLog copies the list it is given. The
 * result is reversed so the newest release comes first.
 */
package cn.elvavel.www.smartstandard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Updates {
    /**
     * Each call builds a new list, so callers can change what they receive without affecting later
     * calls.
     */
    public static List<UpdateLog> getUpdates() {
        List<UpdateLog> updateLogList = new ArrayList<>();
        List<String> changes = new ArrayList<>();
        changes.add("发布了1.0版本");
        updateLogList.add(new UpdateLog("1.0.0", "2016-11-16", changes));
        // Clearing here does not empty the entry just added, because the constructor copied the
        // list's contents.
        changes.clear();
        changes.add("首页新增了四大分类");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.1.0", "2016-12-5", changes));
        changes.clear();
        changes.add("题录详情、高级搜索页面重新进行了设计");
        changes.add("题录列表界面重新进行了布局");
        changes.add("新增了行业滑动带记忆功能");
        changes.add("阅读界面的布局进行了优化");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.2.0", "2016-12-23", changes));
        changes.clear();
        changes.add("增加了微信支付");
        changes.add("结构化阅读缓存优化");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.3.0", "2017-01-03", changes));
        changes.clear();
        changes.add("新增排序说明和高级搜索结果的条数显示");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.4.0", "2017-01-20", changes));
        changes.clear();
        changes.add("新增了软件问题反馈功能");
        changes.add("新增了积分模块功能");
        changes.add("新增了签到和分享赠送积分功能");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.5.0", "2017-02-15", changes));
        changes.clear();
        changes.add("首页新增了法律法规模块");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.6.1", "2017-02-20", changes));
        changes.clear();
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.6.2", "2017-02-28", changes));
        changes.clear();
        changes.add("修改了默认的排序方式");
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.6.3", "2017-05-27", changes));
        changes.clear();
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.6.5", "2017-07-10", changes));
        changes.clear();
        changes.add("修改了已知的若干Bug");
        updateLogList.add(new UpdateLog("1.6.6", "2017-08-18", changes));
        changes.clear();
        changes.add("优化法律和规章中显示的内容");
        updateLogList.add(new UpdateLog("1.6.7", "2017-08-23", changes));
        changes.clear();
        changes.add("修改了已知的若干问题");
        updateLogList.add(new UpdateLog("1.6.8", "2017-10-30", changes));
        changes.clear();
        changes.add("修改了已知的若干问题");
        changes.add("适配 Android 8.0");
        updateLogList.add(new UpdateLog("1.6.9", "2018-01-05", changes));
        changes.clear();
        changes.add("修改了已知的若干问题");
        updateLogList.add(new UpdateLog("1.7.1", "2019-04-14", changes));
        changes.clear();
        // Entries are added oldest first, so after the reverse index 0 is 1.7.1 and the last
        // element is 1.0.0.
        Collections.reverse(updateLogList);
        return updateLogList;
    }

    /**
     * Holds one release. The version and date are set only in the constructor, but getChanges
     * returns the internal list itself, so callers can change it.
     */
    public static class UpdateLog {
        private String version;
        private String date;
        private List<String> changes;

        /**
         * The copy into a new ArrayList keeps this entry separate from the caller's list. Updates
         * depends on this when it clears and reuses that list.
         */
        public UpdateLog(String version, String date, List<String> data) {
            this.version = version;
            this.date = date;
            changes = new ArrayList<>();
            changes.addAll(data);
        }

        public String getVersion() {
            return version;
        }

        public String getDate() {
            return date;
        }

        public List<String> getChanges() {
            return changes;
        }
    }
}
