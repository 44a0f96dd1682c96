/*
 * Reads reference data (cities, districts, report reasons, cancel reasons) from the local SQLite
 * database returned by JSWClientUtil.getSQLiteDataBase. Each list method opens the database, runs
 * one query, copies the id and content columns of every row into a new model, then closes the
 * cursor and the database. Callers therefore get plain lists, and no connection is left open
 * between calls. The single-item lookups load a whole table through the matching list method and
 * scan it.
 */
package com.pelsalio.jsw.datasave;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalio.jsw.model.BasicItemModel;
import com.pelsalio.jsw.model.CityModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw.util.JSWClientUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据 操作类
 */
public class OperateBasicDataBaseStatic {

    //====================城市start====================

    /**
     * 获取所有城市
     */
    public static List<CityModel> getAllCity(Context context) {
        // Returns an empty list when the table has no rows; the content column becomes the city
        // name.
        List<CityModel> list = new ArrayList<>();
        SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);

        Cursor cursor = db.rawQuery("SELECT * FROM city", null);
        // The count check only skips the loop for zero rows; moveToNext would also stop at once in
        // that case.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CityModel city = new CityModel();

                city.setId(cursor.getInt(cursor.getColumnIndex("id")));
                city.setName(cursor.getString(cursor.getColumnIndex("content")));
                list.add(city);
            }
        }
        // The cursor is closed before the database because it reads rows through that connection.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据Id获取相应的城市
     */
    public static CityModel getCity(Context context, int id) {
        // Reads the whole city table on every call and returns the first row whose id matches, or
        // null when none does; looking up many ids repeats the full query each time.
        List<CityModel> list = getAllCity(context);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i);
            }
        }

        return null;
    }
    //====================城市end====================

    //====================区start====================

    /**
     * 获取所有区
     */
    public static List<DistrictModel> getAllDistrict(Context context) {
        List<DistrictModel> list = new ArrayList<>();
        SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);

        Cursor cursor = db.rawQuery("SELECT * FROM district", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DistrictModel district = new DistrictModel();

                district.setId(cursor.getInt(cursor.getColumnIndex("id")));
                district.setName(cursor.getString(cursor.getColumnIndex("content")));
                // District rows also carry their parent city id, which getAllDistrictByCityId
                // filters on.
                district.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                list.add(district);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据Id获取Id相应的区
     */
    public static DistrictModel getDistrict(Context context, int id) {
        // Same full-table linear scan as getCity, over all districts, with null when no id
        // matches.
        List<DistrictModel> list = getAllDistrict(context);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i);
            }
        }

        return null;
    }

    /**
     * 根据城市获取区
     */
    public static List<DistrictModel> getAllDistrictByCityId(Context context, int cityId) {
        List<DistrictModel> list = new ArrayList<>();
        SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);

        // cityId is passed as a bound argument rather than written into the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM district WHERE cityId=?", new String[]{String.valueOf(cityId)});
        if(cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DistrictModel district = new DistrictModel();

                district.setId(cursor.getInt(cursor.getColumnIndex("id")));
                district.setName(cursor.getString(cursor.getColumnIndex("content")));
                district.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                list.add(district);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    //====================区end====================

    //====================举报理由 start====================
    /**
     * 获取举报理由
     */
    public static List<BasicItemModel> getAllReportReason(Context context) {
        List<BasicItemModel> list = new ArrayList<>();
        SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);

        // An empty argument array is passed because the query has no placeholders.
        Cursor cursor = db.rawQuery("SELECT * FROM report ", new String[]{});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                BasicItemModel reason = new BasicItemModel();

                reason.setId(cursor.getInt(cursor.getColumnIndex("id")));
                reason.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(reason);
            }
        }
        cursor.close();
        db.close();
        return list;
    }
    //====================举报理由 end====================

    //获取违约原因
    public static List<BasicItemModel> getCancelReason(Context context){
        // Same pattern as getAllReportReason, reading id and content from the cancelReason table.
        List<BasicItemModel> list=new ArrayList<>();
        SQLiteDatabase db=JSWClientUtil.getSQLiteDataBase(context);

        Cursor cursor=db.rawQuery("select * FROM cancelReason",null);
        if(cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                BasicItemModel model=new BasicItemModel();
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(model);
            }
        }
        cursor.close();
        db.close();
        return list;
    }
}
