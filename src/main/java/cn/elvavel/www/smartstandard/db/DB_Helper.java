/*
 * Owns the app's SQLite database file: it holds the CREATE statements for its seven tables and
 * migrates older files up to schema version 11. One process-wide instance comes from getInstance,
 * and the DAOs call getReadableDatabase or getWritableDatabase on it. That call makes
 * SQLiteOpenHelper run onCreate for a new file, or onUpgrade when the stored version is lower.
 * onCreate builds every table in its newest shape, so onUpgrade only has to bring older files
 * forward, step by step, based on oldVersion.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_Helper extends SQLiteOpenHelper {

    /**
     * volatile, so a thread that sees a non-null value also sees the fully constructed helper; the
     * double-checked getInstance depends on this.
     */
    private static volatile DB_Helper instance;

    /**
     * This number is stored in the database file. Raising it makes the next open call onUpgrade
     * with the old number, so each schema change needs a block there as well as an edit to the
     * create strings.
     */
    private static final int DATABASE_VERSION = 11;

    private static final String DATABASE_NAME = "smartstandard";

    /**
     * Private, so getInstance is the only way to make one.
     */
    private DB_Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The context only matters on the first call, when the helper is created; later calls return
     * the existing instance and ignore their argument. The unlocked null check avoids taking the
     * lock once the instance exists. The second check inside the lock stops two threads that both
     * saw null from creating two helpers.
     */
    public static DB_Helper getInstance(Context context) {
        if (instance == null) {
            synchronized (DB_Helper.class) {
                if (instance == null) {
                    instance = new DB_Helper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Notes tied to a clause (clauseno) of a standard (stdno). no is unique, so a second row with
     * the same non-null no is rejected.
     */
    String createPostilTable = "create table postil ("
            + "_id integer primary key autoincrement,"
            + "content varchar(10000)," //内容
            + "quote varchar(10000)," //引用
            + "editmillis varchar(30)," //编辑毫秒数
            + "kind varchar(4),"//批注或评论
            + "clauseno integer," //条款号
            + "stdno integer," //标准内码
            + "editor varchar(50)," //编辑者
            + "sync varchar(4),"//状态
            + "no integer unique," //服务器批注号
            + "version integer," //版本
            + "type integer," //服务器传的type
            + "isrep integer," //是否有复制过来的postils
            + "psnno integer," //user_no
            + "tilno integer" //std_no
            + ")";
    /**
     * no is unique and not null, which is why ClauseDao inserts return -1 on a repeated or missing
     * no. stdno groups rows by standard, and parentno links them into a tree whose root has
     * parentno 0.
     */
    String createClauseTable = "create table clause ("
            + "_id integer primary key autoincrement,"
            + "no integer unique not null,"
            + "parentno integer,"
            + "sortby integer,"
            + "chapter varchar(200)," //条文
            + "caption varchar(10000)," //内容
            + "genre integer,"
            + "iscatalog integer,"
            + "explain integer,"
            + "mandatory integer,"
            + "failing varchar(10000),"
            + "stdid varchar(200)," //标准号
            + "stdno integer" //标准内码
            + ")";
    /**
     * Unlike the other tables, this one uses an autoincrementing no as its key instead of _id.
     */
    String createSearchrecordTable = "create table searchrecord ("
            + "no integer primary key autoincrement," //主键
            + "andor integer," //与或
            + "stdid varchar(50)," //标准号
            + "caption varchar(50)," //名称
            + "pzwh varchar(50)," //批准、发布文号
            + "sdccaption varchar(50)," //业务范围/标分类明细
            + "nodno integer," //业务范围/标分类
            + "stdstates varchar(50)," // 正解、废止、暂未实施、即将废止/全部、在用、作废、未实施、即将过期
            + "pubstart varchar(50)," //批准、发布日期ps
            + "pubend varchar(50)," //批准、发布日期pe
            + "carrystart varchar(50)," //实施日期zs
            + "carryend varchar(50)," //实施日期ze
            + "fzstart varchar(50)," //废止、作废日期hs
            + "fzend varchar(50)," //废止、作废日期he
            + "time varchar(30)" //时间
            + ")";
    /**
     * A column added to this string must also be added by an alter in onUpgrade for older files.
     * That alter must be guarded by oldVersion>=2, because files older than 2 get this table
     * freshly created from the string.
     */
    String createTopicalTable = "create table topical ("
            + "_id integer primary key autoincrement,"
            + "no integer unique not null," //标准内码
            + "caption varchar(300)," //标准中文名称
            + "stdid varchar(100)," //标准号
            + "foreigncaption varchar(300)," //英文名称
            + "revision integer," //标准类型
            + "rplstdno integer," //取代标准内码
            + "rplstdid varchar(100)," //取代标准号
            + "writedept varchar(100)," //主管部门
            + "publisher varchar(100)," //发布单位
            + "publishedword varchar(50)," //批准、发布文号
            + "publishdate varchar(50)," //批准、发布日期
            + "performdate varchar(50)," //实施日期
            + "expireddate varchar(50)," //作废日期
            + "queryby integer,"
            + "format integer,"
            + "eprice float,"
            + "price float,"
            + "summary varchar(1000),"
            +"chiefdept varchar(200)," //负责部门
            +"user_id varchar(50)," //userID
            +"user_no integer," //服务器user内码
            +"csm_no integer," //拥有者在协作中的内码
            +"canread integer," //是否可以查看
            +"draftdeptkey varchar(200)," //起草部门key
            +"chiefunitkey varchar(200)," //主编单位key
            +"draftdept varchar(200)," //起草部门名称
            +"chiefunit varchar(200)," //主编单位名称
            +"belong varchar(200)," //隶属
            +"ispreface integer," //是否有前言
            +"reltype integer," //关联类型 0:非采标  1：等同  2：修改  3：非等效
            +"edittime varchar(20)," //编辑时间
            +"status integer," //标准状态
            +"labels varchar(1000)," //标签
            +"state integer"    //无模版 0 有模版 1
            + ")";
    /**
     * Terms belong to a standard through stdno, which OnymDao filters and deletes by.
     */
    String createOnymTable = "create table onym ("
            + "_id integer primary key autoincrement,"
            + "no integer unique not null,"
            + "onym varchar(100) not null,"
            + "lementry varchar(200)," //标引词
            + "lementryen varchar(200),"
            + "lemdescription varchar(20000)," //标引词描述
            + "kind integer," //类型： 0:所有词  1：术语  2：符号，代号  3：缩略语
            + "stdno integer not null," //标准内码
            + "stdid varchar(100)," //标准号
            + "stdcaption varchar(300)" //标准中文名称
            + ")";
    /**
     * Created in onUpgrade for files older than 5, so the alters for this table are guarded by
     * oldVersion>=5.
     */
    String createReadingAuthorityTable = "create table reading_authority ("
            + "_id integer primary key autoincrement,"
            + "user_id varchar(200)," //userID
            + "user_no integer," //服务器user内码
            + "std_no integer," //标准内码
            + "std_type integer," //标准类型
            + "std_size integer," //阅读权限容量
            + "expire integer," //阅读权限是否到期
            + "caption varchar(300)," //标准中文名称
            + "stdid varchar(100)," //标准号
            + "foreigncaption varchar(300)," //英文名称
            + "revision integer," //标准类型
            + "rplstdno integer," //取代标准内码
            + "rplstdid varchar(100)," //取代标准号
            + "writedept varchar(100)," //主管部门
            + "publisher varchar(100)," //发布单位
            + "publishedword varchar(50)," //批准、发布文号
            + "publishdate varchar(50)," //批准、发布日期
            + "performdate varchar(50)," //实施日期
            + "expireddate varchar(50)," //作废日期
            + "format integer,"
            + "reltype integer," //关联类型 0:非采标  1：等同  2：修改  3：非等效
            + "edittime varchar(20)," //编辑时间
            + "eprice float,"
            + "price float,"
            + "summary varchar(1000),"
            +"chiefdept varchar(200)," //负责部门
            +"canread integer," //是否可以查看
            +"draftdeptkey varchar(200)," //起草部门key
            +"chiefunitkey varchar(200)," //主编单位key
            +"draftdept varchar(200)," //起草部门名称
            +"chiefunit varchar(200)," //主编单位名称
            +"belong varchar(200)," //隶属
            +"ispreface integer," //是否有前言
            +"status integer," //标准状态
            +"labels varchar(1000)," //标签
            +"unsave varchar(2000)," //非当前服务器下后插标签和批注
            +"state integer"    //无模版 0 有模版 1
            + ")";
    /**
     * name is unique, so the same server name cannot be stored twice.
     */
    String createServerTable = "create table server ("
            + "_id integer primary key autoincrement,"
            + "name varchar(200) unique not null,"
            + "state integer," //服务器状态 0：未使用 1：使用
            + "url varchar(200)  not null" //url
            + ")";

    /**
     * Runs only for a brand-new file and builds all seven tables at the current schema, so a fresh
     * install never goes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createPostilTable);
        db.execSQL(createClauseTable);
        db.execSQL(createSearchrecordTable);
        db.execSQL(createTopicalTable);
        db.execSQL(createOnymTable);
        db.execSQL(createReadingAuthorityTable) ;
        db.execSQL(createServerTable);
    }

    /**
     * Each block runs when the file is older than a given version, so an old file passes through
     * every later block in order. Guards such as oldVersion>=2 or >=5 skip the alters for tables
     * that this same run created from the current strings; those tables already have the column,
     * and adding it again would fail as a duplicate. Example: from version 4, the <5 block creates
     * reading_authority fresh, so its >=5 alters are skipped, while topical, present since version
     * 2, gets the >=2 alters.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion<2) {
            db.execSQL(createSearchrecordTable);
            db.execSQL(createTopicalTable);
        }
        if (oldVersion<3) {
            db.execSQL(createOnymTable);
        }
        // For oldVersion 1, topical was just created above and already has format, hence the lower
        // bound.
        if (oldVersion<4 && oldVersion>=2) {
            db.execSQL("alter table topical add column format integer");
        }
        // Besides adding postil and reading_authority, this step empties clause and onym, so
        // clauses and terms stored before version 5 are lost.
        if (oldVersion<5) {
            db.execSQL("DROP TABLE comment");
            db.execSQL(createPostilTable);
            db.execSQL(createReadingAuthorityTable);
            db.execSQL("delete from clause");
            db.execSQL("delete from onym");
        }
        // searchrecord is dropped and recreated, which discards saved searches; the <9 block does
        // the same again.
        if (oldVersion<6) {
            db.execSQL(createServerTable);
            db.execSQL("DROP TABLE searchrecord");
            db.execSQL(createSearchrecordTable);
        }
        if (oldVersion<7 && oldVersion>=5) {
            db.execSQL("alter table reading_authority add column edittime varchar(20)");
        }
        if (oldVersion<8) {
            if (oldVersion>=5) {
                db.execSQL("alter table reading_authority add column eprice float");
                db.execSQL("alter table reading_authority add column price float");
                db.execSQL("alter table reading_authority add column summary varchar(1000)");
            }
            if (oldVersion>=2) {
                db.execSQL("alter table topical add column eprice float");
                db.execSQL("alter table topical add column price float");
                db.execSQL("alter table topical add column summary varchar(1000)");
            }
        }
        if (oldVersion<9) {
            db.execSQL("DROP TABLE searchrecord");
            db.execSQL(createSearchrecordTable);
            if (oldVersion>=2) {
            db.execSQL("alter table topical add column chiefdept varchar(200)");
            db.execSQL("alter table topical add column user_id varchar(50)");
            db.execSQL("alter table topical add column user_no integer");
            db.execSQL("alter table topical add column csm_no integer");
            db.execSQL("alter table topical add column canread integer");
            db.execSQL("alter table topical add column draftdeptkey varchar(200)");
            db.execSQL("alter table topical add column chiefunitkey varchar(200)");
            db.execSQL("alter table topical add column draftdept varchar(200)");
            db.execSQL("alter table topical add column chiefunit varchar(200)");
            db.execSQL("alter table topical add column belong varchar(200)");
            db.execSQL("alter table topical add column ispreface integer");
            db.execSQL("alter table topical add column reltype integer");
            db.execSQL("alter table topical add column edittime varchar(20)");
            db.execSQL("alter table topical add column status integer");
            db.execSQL("alter table topical add column labels varchar(1000)");
            }
            if (oldVersion>=5) {
            db.execSQL("alter table reading_authority add column chiefdept varchar(200)");
            db.execSQL("alter table reading_authority add column canread integer");
            db.execSQL("alter table reading_authority add column draftdeptkey varchar(200)");
            db.execSQL("alter table reading_authority add column chiefunitkey varchar(200)");
            db.execSQL("alter table reading_authority add column draftdept varchar(200)");
            db.execSQL("alter table reading_authority add column chiefunit varchar(200)");
            db.execSQL("alter table reading_authority add column belong varchar(200)");
            db.execSQL("alter table reading_authority add column ispreface integer");
            db.execSQL("alter table reading_authority add column status integer");
            db.execSQL("alter table reading_authority add column labels varchar(1000)");
            }
        }
        // Only reading_authority tables that existed before this run need unsave.
        if (oldVersion<10 && oldVersion>=5) {
            db.execSQL("alter table reading_authority add column unsave varchar(2000)");
        }
        // state is the last column of both tables, matching the end of their create strings.
        if (oldVersion<11) {
            if (oldVersion>=2) {
                db.execSQL("alter table topical add column state integer");
            }
            if (oldVersion>=5) {
                db.execSQL("alter table reading_authority add column state integer");
            }
        }
    }
}
