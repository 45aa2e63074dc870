/*
 * Defines the database file xxgsdq.db and its three tables, none of which has a key or index.
 * onCreate builds all three on a fresh install. onUpgrade adds the Dk table when the stored
 * version is below 2. DbService concatenates the table-name fields into its SQL, so renaming one
 * changes every query on that table.
 */
package com.lz.localgamexxgsdq.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    /**
     * These are instance fields, so callers read them through a helper instance.
     */
    public final String TABLE_MoXie = "table_moxie";
    public final String TABLE_Search =  "table_search";
    public final String TABLE_Dk_MoXie =  "table_dk_moxie";

    /**
     * Raising this makes existing installs run onUpgrade, while new installs run only onCreate.
     */
    private static final int DBVersion = 2;

    public SqlLiteHelper(Context context) {
        super(context, "xxgsdq.db", null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 默写记录表
        String mStrMoXie = "create table if not exists " + TABLE_MoXie + "(" +
                "uid integer default 0, " + // 用户id
                "gsid integer default 0, " + //  古诗文id
                "gs_data text null, " +  // 古诗文数据
                "score integer default 0, " +  // 分值
                "itime integer default 0);"; //入库时间
        sqLiteDatabase.execSQL(mStrMoXie);


        String mStrSearch = "create table if not exists " + TABLE_Search + "(" +
                "uid integer default 0, " + // 用户id
                "words text null, " +  // 搜索关键词
                "itime integer default 0);"; //入库时间
        sqLiteDatabase.execSQL(mStrSearch);


        // This schema is repeated in onUpgrade. If the two differ, upgraded and fresh databases
        // end up with different tables.
        String mStrDkMoXie = "create table if not exists " + TABLE_Dk_MoXie + "(" +
                "uid integer default 0, " + // 用户id
                "planid integer default 0, " + // 计划id
                "dtime text null, " +  // 打卡时间
                "gsid integer default 0, " + //  古诗文id
                "gs_data text null, " +  // 古诗文数据
                "new_study integer default 0, " +  // 计划内新学
                "score integer default 0, " +  // 分值
                "finish_dk integer default 0, " +  //  是否打卡完成, 0:未完成, 1:已完成
                "itime integer default 0);"; //入库时间
        sqLiteDatabase.execSQL(mStrDkMoXie);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newversion) {
        // Only the step from a version below 2 is handled. The "if not exists" clause makes it
        // harmless if the table is already there.
        if (oldversion < 2 && newversion >= 2) {
            try {
                String mStrDkMoXie = "create table if not exists " + TABLE_Dk_MoXie + "(" +
                        "uid integer default 0, " + // 用户id
                        "planid integer default 0, " + // 计划id
                        "dtime text null, " +  // 打卡时间
                        "gsid integer default 0, " + //  古诗文id
                        "gs_data text null, " +  // 古诗文数据
                        "new_study integer default 0, " +  // 计划内新学
                        "score integer default 0, " +  // 分值
                        "finish_dk integer default 0, " +  //  是否打卡完成, 0:未完成, 1:已完成
                        "itime integer default 0);"; //入库时间
                sqLiteDatabase.execSQL(mStrDkMoXie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
