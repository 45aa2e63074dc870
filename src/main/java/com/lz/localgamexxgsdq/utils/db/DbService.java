/*
 * A lazily created singleton stores and queries three per-user tables named in SqlLiteHelper:
 * MoXie records, search words and Dk MoXie records. Every SQL condition uses the user id fetched
 * from AccountManager at call time. Each operation takes the shared database from
 * getWriteDatabase, runs inside a transaction, and in finally ends the transaction and calls
 * dbclose. dbclose closes the handle once the last holder releases it. Inserts first count and
 * delete a matching row and then insert a fresh one with a seconds timestamp. Beans are stored as
 * Gson JSON and rebuilt on read. Exceptions are printed and swallowed, so callers get -1, 0, false
 * or an empty or partial list rather than an error.
 */
package com.lz.localgamexxgsdq.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.AccountManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {
    private static DbService instance;
    private SqlLiteHelper mSql;
    /**
     * This counts current holders of mDatabase. It goes from 0 to 1 when the database is opened
     * and back to 0 when it is closed.
     */
    private AtomicInteger mOpenCounter;
    private Gson mGson = new Gson();
    /**
     * The handle is replaced each time the counter rises from zero and is closed when it returns
     * to zero.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Each public method that filters by user overwrites this before building its SQL, so the
     * value is concatenated unquoted into the conditions.
     */
    private String mStringUserid;

    private DbService(Context context) {
        // Both fields use the application context, so the singleton keeps no reference to the
        // caller's Activity.
        mSql = new SqlLiteHelper(context.getApplicationContext());
        mOpenCounter = new AtomicInteger();
        mContext = context.getApplicationContext();
    }

    /**
     * The application Context of the first call is kept for the life of the instance; later
     * arguments are ignored.
     */
    public static DbService getInstance(Context context) {
        if (instance == null) {
            instance = new DbService(context);
        }
        return instance;
    }

    /**
     * This returns the integer in the first column of the first row, for example 3 for a count(1)
     * matching three rows. It returns 0 when there is no row or the query fails.
     */
    public int queryCnt(String sql) {
        int cnt = 0;
        Cursor cursor = null;
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery(sql, null);
            // The fresh cursor stays before the first row, so the moveToNext below reads row 0.
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended before dbclose may close the handle. The cursor, if any, is
            // closed there too.
            database.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Without setTransactionSuccessful, a failed statement is rolled back by endTransaction and
     * only printed.
     */
    public void excuteSql(String sql) {
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
    }

    /**
     * This keeps one MoXie row per user and gsid. It returns -1 for a null bean or when an
     * exception is thrown, and 1 once insert has run.
     */
    public int insertMoXieMx(GushiBean bean, int score) {
        if (bean == null) {
            return -1;
        }
        int ret = -1;

        mStringUserid = AccountManager.getInstance(mContext).getUserid();

        //存在的话先删除
        int cnt = queryCnt("select count(1) from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid + " and gsid=" + bean.getGsid());
        if (cnt > 0) {
            //已存在，先删除
            excuteSql("delete from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid + " and gsid=" + bean.getGsid());
        }

        // The count, the delete and this insert each use their own getWriteDatabase/dbclose pair
        // and their own transaction.
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            String dataJson = mGson.toJson(bean);

            ContentValues values = new ContentValues();
            // The value is seconds since the epoch, cut to int. A re-inserted record gets the
            // newest itime, so it moves to the top of queryMoXieList.
            int itime = (int) (System.currentTimeMillis() / 1000);
            values.put("uid", mStringUserid);
            values.put("itime", itime);
            values.put("gsid", bean.getGsid());
            // The whole bean is kept as JSON so queryMoXieList can rebuild it from this row alone.
            values.put("gs_data", dataJson);
            values.put("score", score);

            database.insert(mSql.TABLE_MoXie, null, values);
            database.setTransactionSuccessful();
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
        return ret;
    }

    /**
     * This returns the current user's MoXie beans newest first. If an exception stops the loop,
     * the rows read before it are still returned.
     */
    public List<GushiBean> queryMoXieList() {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        List<GushiBean> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery("select * from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid + " order by itime desc;", null);
            cursor.move(-1);
            while (cursor.moveToNext()) {
                int gsDataIndex = cursor.getColumnIndex("gs_data");
                if (gsDataIndex >= 0) {
                    // When gs_data holds null, Gson returns a null bean. The call below then
                    // throws, which ends reading.
                    GushiBean bean = mGson.fromJson(cursor.getString(gsDataIndex), new TypeToken<GushiBean>() {
                    }.getType());
                    // Every bean rebuilt from this table is given origin 9.
                    bean.setOrigin(9);
                    list.add(bean);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(cursor);
        }

        return list;
    }

    /**
     * This returns the score of the first row for the user and gsid, or -1 when there is no row or
     * the query fails.
     */
    public int queryMoXieScore(int gsid) {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        int ret = -1;
        Cursor cursor = null;
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery("select * from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid + " and gsid=" + gsid + ";", null);
            cursor.move(-1);
            if (cursor.moveToNext()) {
                int scoreIndex = cursor.getColumnIndex("score");
                if (scoreIndex >= 0) {
                    ret = cursor.getInt(scoreIndex);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(cursor);
        }
        return ret;
    }

    public int queryMoXieCnt() {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        return queryCnt("select count(1) from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid);
    }

    //查询90分及以上的默写数
    public int queryMoXieCnt90f() {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        // The threshold is inclusive, so a score of exactly 90 is counted.
        return queryCnt("select count(1) from " + mSql.TABLE_MoXie + " where uid=" + mStringUserid + " and score>=90");
    }


    /**
     * This adds words to the current user's history and moves an equal existing entry to the
     * newest itime. It returns -1 for null or empty input.
     */
    public int insertSearchWord(String words) {
        if (TextUtils.isEmpty(words)) {
            return -1;
        }
        int ret = -1;

        mStringUserid = AccountManager.getInstance(mContext).getUserid();

        // 转义单引号，用于拼接SQL字符串
        String escapedWords = words.replace("'", "''");

        //存在的话先删除
        int cnt = queryCnt("select count(1) from " + mSql.TABLE_Search + " where uid=" + mStringUserid + " and words='" + escapedWords + "'");
        if (cnt > 0) {
            //已存在，先删除
            excuteSql("delete from " + mSql.TABLE_Search + " where uid=" + mStringUserid + " and words='" + escapedWords + "'");
        }

        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            int itime = (int) (System.currentTimeMillis() / 1000);
            values.put("uid", mStringUserid);
            values.put("itime", itime);
            values.put("words", words);

            database.insert(mSql.TABLE_Search, null, values);
            database.setTransactionSuccessful();
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
        return ret;
    }


    /**
     * This returns the current user's search words, newest first.
     */
    public List<String> querySearchList() {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery("select * from " + mSql.TABLE_Search + " where uid=" + mStringUserid + " order by itime desc;", null);
            cursor.move(-1);
            while (cursor.moveToNext()) {
                int wordsIndex = cursor.getColumnIndex("words");
                if (wordsIndex >= 0) {
                    list.add(cursor.getString(wordsIndex));
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(cursor);
        }
        return list;
    }

    public void clearSearch() {
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            // Unlike the other methods, this deletes history rows of every uid.
            database.execSQL("DELETE FROM " + mSql.TABLE_Search);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
    }

    /**
     * This keeps one Dk row per user, plan, day and gsid by replacing any row from today.
     * finish_dk starts at 0 until updateTodayDkMoXieMxFinish marks the day.
     */
    public int insertDkMoXieMx(int planid, GushiBean bean, boolean isNewSg, int score) {
        if (bean == null) {
            return -1;
        }
        int ret = -1;

        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        // The date is formatted as yyyy-MM-dd in the default time zone. String equality on dtime
        // groups rows by calendar day, so a record made just after midnight falls on the next day.
        String dtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        //存在的话先删除
        int cnt = queryCnt("select count(1) from " + mSql.TABLE_Dk_MoXie + " where uid=" + mStringUserid
                + " and planid=" + planid + " and dtime='" + dtime + "' and gsid=" + bean.getGsid()
        );
        if (cnt > 0) {
            //已存在，先删除
            excuteSql("delete from " + mSql.TABLE_Dk_MoXie + " where uid=" + mStringUserid + " and planid=" + planid + " and dtime='" + dtime + "' " +
                    " and gsid=" + bean.getGsid());
        }

        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            String dataJson = mGson.toJson(bean);

            ContentValues values = new ContentValues();
            int itime = (int) (System.currentTimeMillis() / 1000);
            values.put("uid", mStringUserid);
            values.put("itime", itime);
            values.put("planid", planid);
            values.put("dtime", dtime);
            values.put("gsid", bean.getGsid());
            // The flag is stored as 1 or 0, and queryDkDays counts only rows with 1.
            values.put("new_study", isNewSg ? 1 : 0);
            values.put("gs_data", dataJson);
            values.put("score", score);
            values.put("finish_dk", 0);

            database.insert(mSql.TABLE_Dk_MoXie, null, values);
            database.setTransactionSuccessful();
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
        return ret;
    }


    public void updateTodayDkMoXieMxFinish(int planid) {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        String dtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // This marks every row of today for the plan as finished. A row inserted later today
        // starts at 0 again.
        excuteSql("update " + mSql.TABLE_Dk_MoXie + " set finish_dk = 1 where uid=" + mStringUserid + " and planid=" + planid + " and dtime='" + dtime + "' ");
    }


    /**
     * This returns finished rows of every plan, newest first. Each bean gets dtime and score from
     * its row, or "" and -1 when the column is absent.
     */
    public List<GushiBean> queryDkMoXieList() {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        List<GushiBean> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery("select * from " + mSql.TABLE_Dk_MoXie + " where uid=" + mStringUserid + " and finish_dk = 1 order by itime desc;", null);
            cursor.move(-1);
            while (cursor.moveToNext()) {
                String dtime = "";
                int index = cursor.getColumnIndex("dtime");
                if (index >= 0) {
                    dtime = cursor.getString(index);
                }

                int score = -1;
                int scoreIndex = cursor.getColumnIndex("score");
                if (scoreIndex >= 0) {
                    score = cursor.getInt(scoreIndex);
                }

                int gsDataIndex = cursor.getColumnIndex("gs_data");
                if (gsDataIndex >= 0) {
                    GushiBean bean = mGson.fromJson(cursor.getString(gsDataIndex), new TypeToken<GushiBean>() {
                    }.getType());
                    bean.setDtime(dtime);
                    bean.setScore(score);

                    list.add(bean);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(cursor);
        }

        return list;
    }

    public boolean checkIsFinishDkToday(int planid) {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        String dtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int cnt = queryCnt("select count(1) from " + mSql.TABLE_Dk_MoXie + " where uid=" + mStringUserid + " and planid=" + planid + " and dtime='" + dtime + "' " +
                " and finish_dk = 1 ");
        // The result is true when any of today's rows for the plan has been marked finished.
        return cnt > 0;
    }

    //统计打卡天数
    public int queryDkDays() {
        // Counts days: several finished new-study rows on one day add one.
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        // Only rows with both new_study and finish_dk equal to 1, from any plan, are counted. For
        // example, five such rows over two dates give 2.
        return queryCnt("select count(distinct dtime) from " + mSql.TABLE_Dk_MoXie + " where uid=" + mStringUserid + " and new_study=1 and finish_dk = 1");
    }

    //清空所有表
    public void clearTable() {
        SQLiteDatabase database = getWriteDatabase();
        database.beginTransaction();
        // The three deletes share one transaction, so an exception leaves all tables as they were.
        // Rows of every user are removed.
        try {
            database.execSQL("DELETE FROM " + mSql.TABLE_MoXie);
            database.execSQL("DELETE FROM " + mSql.TABLE_Search);
            database.execSQL("DELETE FROM " + mSql.TABLE_Dk_MoXie);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbclose(null);
        }
    }

    /**
     * The database is opened only when the counter rises from 0 to 1, and later holders reuse
     * mDatabase. Being synchronized together with dbclose, an open and a close cannot interleave.
     */
    private synchronized SQLiteDatabase getWriteDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Each call must match one earlier getWriteDatabase. The cursor is always closed; the database
     * only when the count drops to zero.
     */
    private synchronized void dbclose(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // After closing at zero, the next getWriteDatabase reopens a new handle.
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
