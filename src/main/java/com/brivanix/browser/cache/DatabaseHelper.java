/*
 * Keeps the browser's bookmarks and history in one SQLite database, BrivanixBrowserDB at version
 * 2, with tables collectionTB, historyTB and channelTB. getDatabase opens it once and stores it in
 * a static field that every task reads, so it must run before any returned task executes. Each
 * load, add or delete method only builds a BackgroundTask: the caller starts it, the SQL runs off
 * the UI thread, and loaders hand their result to their listener on the UI thread.
 */
package com.brivanix.browser.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brivanix.browser.bean.HistoryItemBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Stored times use this fixed-width text form, so sorting the text columns in descending order
     * puts the newest rows first, and the date part is everything before the space.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * One writable database shared by all tasks; it is null until getDatabase is first called.
     */
    private static SQLiteDatabase database;

    public interface  HistoryListener {
        void onHistoryLoaded(Map<String, List<HistoryItemBean>> historyMap);
    }
    public interface SaveCallback {
        void onSaved();
    }
    public interface CollectionListener{
        void onCollectionsLoaded(ArrayList<Map<String, Object>> data);
    }
    /**
     *      * @param context
     *     		上下文，代表应用程序的环境
     *      * @param name
     *      *  	数据库名
     *      * @param factory
     *      *  	游标工厂，为null表示使用默认
     *     * @param version
     *     *  	应用程序数据库的版本，即数据库表结构发生变化时，也需要更新数据库表，
     *     *  此时就要更新数据库的版本，需要大于之前的数据库版本
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
        Log.i("appLog", "DBHelper: 实例数据库对象");
    }

    /**
    * 首次创建时，执行
    */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("appLog", "onCreate: 对应的数据库是否存在，存在不会执行此函数");
        // collectionURL is unique, so saving a URL that is already bookmarked replaces that row;
        // historyTB has no unique column, so every visit adds a row.
        db.execSQL("create table collectionTB(collectionID integer primary key " +
                "autoincrement,collectionICON blob,collectionNAME text,collectionURL" +
                " text unique,collectionTIME date)");
        db.execSQL("create table historyTB(historyID integer primary key autoincrement," +
                "historyURL " + "text,historyTIME date,historyNAME text)");
        db.execSQL("create table channelTB(channelID text,channelTIPS text,channelTITLE " +
                "text,channelURL text,channelICON blob,updateTIME date)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.i("appLog", "onUpgrade: 数据库升级");
        // On upgrade only channelTB is dropped and recreated, discarding its rows; bookmarks and
        // history survive.
        sqLiteDatabase.execSQL("drop table if exists channelTB");
        sqLiteDatabase.execSQL("create table channelTB(channelID text,channelTIPS" +
                " text,channelTITLE " +"text,channelURL text,channelICON blob,updateTIME date)");
    }

    /**
     * 返回一个数据库对象
     * @param context 上下文环境
     * @return 数据库对象
     */
    public static SQLiteDatabase getDatabase(Context context) {
          if (database == null) {
              // The application context is used so the helper holds no reference to a short-lived
              // activity; later calls return the same object whatever context they pass.
              database = new DatabaseHelper(context.getApplicationContext(),
                      "BrivanixBrowserDB",null,2)
                      .getWritableDatabase();
          }
        return database;
    }

    /**
     * 后台加载书签
     * @param listener 书签的监听者
     * @return AsyncTask
     */
    public static BackgroundTask loadCollections(CollectionListener listener) {
        // Each task reports to the listener it was made with, also when a later call overlaps it.
       return new BackgroundTask() {
           @Override
           public void onStart() {

           }


           @Override
           public Object runInBackground() {
               ArrayList<Map<String, Object>> data;
               // If getDatabase has not run, the listener receives null instead of a list.
               if (database != null) {
                   Cursor collectCursor = database.rawQuery("select * from collectionTB order by" +
                           " " +"collectionTIME desc", null);
                   Log.i("appLog", "AsyncTaskListener: " + collectCursor.getCount());
                   data = new ArrayList<>();

                   while(collectCursor.moveToNext()){
                       int ID = collectCursor.getInt(collectCursor.getColumnIndex("collectionID"));
                       byte[] iconBytes = collectCursor.getBlob(collectCursor.getColumnIndex("collectionICON"));
                       String title = collectCursor.getString(collectCursor.getColumnIndex("collectionNAME"));
                       String address = collectCursor.getString(collectCursor.getColumnIndex("collectionURL"));
                       // Each bookmark becomes a map with keys id, icon (the stored bytes), name
                       // and url; collectionTIME is used only for ordering.
                       Map<String,Object> map=new HashMap<>();
                       map.put("id",ID);
                       map.put("icon", iconBytes);
                       map.put("name", title);
                       map.put("url", address);
                       data.add(map);
                   }
                   collectCursor.close();
               }else {
                   data = null;
               }
               return data;
           }

           @Override
           public void onResult(Object o) {
               // The cast matches the list built in runInBackground, or null.
               listener.onCollectionsLoaded((ArrayList<Map<String, Object>>) o);
           }
       };
    }

    /**
     * 后台加载历史记录
     * @param listener 历史记录监听者
     * @return AsyncTask
     */
    public static BackgroundTask loadHistory(HistoryListener listener){
        // Like loadCollections, each task reports to its own listener.
        return new BackgroundTask() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object o) {
                listener.onHistoryLoaded((Map<String, List<HistoryItemBean>>) o);
            }


            @Override
            public Object runInBackground() {
                // Two passes over the same cursor: the first builds one label per distinct day,
                // the second fills one list per label, and the LinkedHashMap keeps the newest day
                // first.
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Map<String, List<HistoryItemBean>> dataItem = new LinkedHashMap<>();
                List<String> dateItem = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                // Today's and yesterday's dates in the stored date form, used to turn matching
                // days into the labels 今天 and 昨天.
                String str_today = myFmt.format(calendar.getTime());
                calendar.add(Calendar.DATE, -1);
                String str_yesterday = myFmt.format(calendar.getTime());
                Cursor cursor = DatabaseHelper.database.rawQuery("select * from " + "historyTB " +
                        "order by " + "historyTIME desc", null);
                Log.i("appLog", "AsyncTaskListener:历史记录数 " + cursor.getCount());
                // An empty table skips both passes and returns an empty map.
                if (cursor.moveToFirst()) {
                    String temp_today = "";
                    while (true) {
                        String historyTIME = cursor.getString(cursor.getColumnIndex("historyTIME"));
                        // The day is the text before the space in yyyy-MM-dd HH:mm:ss.
                        String date = historyTIME.split(" ")[0];
                        // Rows come sorted by time, so each day's rows are contiguous, and a label
                        // is added only at the first row of each new day.
                        if (!temp_today.equals(date)) {
                            if (str_today.equals(date)) {
                                dateItem.add("今天");
                            }else if (str_yesterday.equals(date)) {
                                dateItem.add("昨天");
                            }else {
                                dateItem.add(date);
                            }
                        }
                        if (cursor.moveToNext()) {
                            temp_today = date;
                        } else {
                            // One list per label, in the same order, filled by a second pass that
                            // starts again from the first row.
                            List<HistoryItemBean>[] dateList = new List[dateItem.size()];
                            cursor.moveToFirst();
                            for (int i1 = 0; i1 < dateItem.size(); i1++) {
                                dateList[i1] = new ArrayList<>();
                            }
                            // i starts at -1 and temp at the empty string, so the first row always
                            // moves i to 0; each later change of day moves to the next list.
                            int i = -1;
                            String temp = "";
                            while (true) {
                                historyTIME = cursor.getString(cursor.getColumnIndex("historyTIME"));
                                date = historyTIME.split(" ")[0];
                                if (!temp.equals(date)) {
                                    i++;
                                }
                                String HID = cursor.getString(cursor.getColumnIndex("historyID"));
                                String historyNAME = cursor.getString(cursor.getColumnIndex("historyNAME"));
                                String historyURL = cursor.getString(cursor.getColumnIndex("historyURL"));
                                dateList[i].add(new HistoryItemBean(false, Integer.parseInt(HID),
                                        historyNAME, historyURL));
                                if (cursor.moveToNext()) {
                                    temp = date;
                                } else {
                                    Log.d("appLog", "日期:" + dateItem);
                                    for (int i2 = 0; i2 < dateList.length; i2++) {
                                        // Labels and lists pair up by index: rows from today,
                                        // today, yesterday and an older day D give 今天 with 2
                                        // items, 昨天 with 1 and D with 1.
                                        dataItem.put(dateItem.get(i2), dateList[i2]);
                                    }
                                    break;
                                }

                            }
                            // Leaves the outer loop once the second pass has used the last row.
                            break;
                        }
                    }
                }
                cursor.close();
                Log.d("aaa", "日期:" + dataItem);


                return dataItem;
            }
        };
    }

    /**
     * 删除某项
     * @param tableName 表名
     * @param swhere 删除条件
     * @return AsyncTask
     */
    public static BackgroundTask deleteFrom( String tableName,String swhere) {
       // Runs the statement off the UI thread and reports nothing back.
       return new BackgroundTask() {
           @Override
           public void onStart() {

           }

           @Override
           public void onResult(Object o) {

           }


           @Override
           public Object runInBackground() {
               if (swhere != null) {
                   // swhere is appended as written after the table name, so it must carry its own
                   // where keyword: "where collectionID=5" gives delete from collectionTB where
                   // collectionID=5. A null condition deletes every row of the table.
                   database.execSQL("delete from " + tableName + " " + swhere);
               } else {
                   database.execSQL("delete from " + tableName);
               }
               return null;
           }
       };
    }

    /**
     * 添加收藏
     * @param iconBytes 图标字节
     * @param url 收藏的url
     * @param title 收藏的标题
     * @param callback 保存收藏的回调
     * @return AsyncTask
     */
    public static BackgroundTask addCollection(byte[] iconBytes, String url,String title,
                                               SaveCallback callback) {
        // Each task calls the callback it was made with.
        return new BackgroundTask() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object o) {
                // Called only when the insert succeeded; a failed one returns its exception.
                if (o == null) callback.onSaved();
            }


            @Override
            public Object runInBackground() {
                // The time of saving, so the new bookmark sorts to the top in loadCollections.
                String collectionTIME = dateFormat.format(new Date(System.currentTimeMillis()));
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("collectionICON", iconBytes);
                    contentValues.put("collectionNAME", title);
                    contentValues.put("collectionURL", url);
                    contentValues.put("collectionTIME", collectionTIME);
                    // Because collectionURL is unique, replace on a saved URL removes the old row
                    // and inserts a new one, so the bookmark gets a new collectionID and time.
                    database.replace("collectionTB", null, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("appLog", "AsyncTaskListener: " + "收藏出错！");
                    return e;
                }
                Log.i("appLog", "AsyncTaskListener: " + "收藏成功！");
                return null;
            }
        };
    }

    /**
     * 添加历史记录
     * @param title 记录的标题
     * @param url 记录的链接
     * @return AsyncTask
     */
    public static BackgroundTask addHistory(String title, String url) {
        return new BackgroundTask() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object o) {

            }


            @Override
            public Object runInBackground() {
                String topTime = dateFormat.format(new Date(System.currentTimeMillis()));

                // With no unique column in historyTB and no historyID given, replace into always
                // inserts a fresh row, so repeat visits appear as separate entries.
                String sql = "replace into historyTB(historyURL," +
                        "historyTIME,historyNAME) values(?,?,?)";
                try {
                    database.execSQL(sql, new Object[]{url, topTime, title});
                } catch (SQLException e) {
                    e.printStackTrace();
                    Log.i("appLog", "AsyncTaskListener: " + "记录出错！");
                }
                Log.i("appLog", "AsyncTaskListener: " + "记录成功");
                return null;
            }
        };

    }
}
