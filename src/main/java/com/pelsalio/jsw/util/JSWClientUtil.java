/*
 * Keeps the client's local state in a private SharedPreferences file and one SQLite database. The
 * state covers server reference lists with their version numbers, the login token and user id,
 * search history, saved order addresses with one marked selected, and price and discount settings.
 * saveBasicData writes list data into tables that readDatabase creates, and writes versions and
 * single values into preferences. getDistributeLong and getDeliverServiceTime later query those
 * tables. Logout overwrites the login keys instead of removing them, so isLogin, not getUser,
 * tells whether a user is signed in.
 */
package com.pelsalio.jsw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsalio.jsw.model.AppVersionItem;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.model.BasicItemModel;
import com.pelsalio.jsw.model.DistanceDeliverTimeModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.model.LoginResponseModel;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.SqLiteUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户端工具类
 */
public class JSWClientUtil
{
	/**
	 * Preference file name used by every getSharedSharedPreferences call; login data and settings
	 * stored under one name are not seen under another.
	 */
	public static String JSW_PREFERENCES_NAME="JSW";
	/**
	 * Every table in this class lives in this one database file, opened through SqLiteUtil.
	 */
	public static String DB_NAME = "jsw.db";
	public static int ClientVersion=1;
	/**
	 * 获取\local的\shared_preference
	 * 
	 * @param context
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedSharedPreferences(Context context)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(JSWClientUtil.JSW_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取\local的\shared_preference的editor
	 * 
	 * @param context
	 * @return SharedPreferences.Editor
	 */
	public static SharedPreferences.Editor getSharedSharedPreferencesEditor(Context context)
	{
		// Edits on the returned editor persist only after commit(), which every writer here calls
		// at the end.
		return getSharedSharedPreferences(context).edit();
	}

	public static SQLiteDatabase getSQLiteDataBase(Context context)
	{
		return SqLiteUtil.getDatabase(context,DB_NAME);
	}

	// 读写数据库
	public static void readDatabase(Context context)
	{

		// Despite its name, this method only creates the reference tables, and IF NOT EXISTS makes
		// it safe to repeat, so saveBasicData's DELETE statements never hit a missing table on
		// first run.
		SQLiteDatabase db = getSQLiteDataBase(context);
		// 创建表
		db.execSQL("CREATE TABLE IF NOT EXISTS cancelReason ( id INTEGER PRIMARY KEY , content VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS city ( id INTEGER PRIMARY KEY , content VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS district ( id INTEGER PRIMARY KEY , content VARCHAR,cityId INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS report ( id INTEGER PRIMARY KEY , content VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS bank ( id INTEGER PRIMARY KEY , content VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS distanceDeliverTimeVersion ( id INTEGER PRIMARY KEY , distanceStart INTEGER,distanceEnd INTEGER,timeLength INTEGER,createTime VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS payExpiredVersoiin ( id INTEGER PRIMARY KEY , content VARCHAR)");
		// This table has no id and a single price column; getDistributeLong reads column 0 of its
		// first row.
		db.execSQL("CREATE TABLE IF NOT EXISTS distributeRangeDescVersion ( price REAL )");
		db.close();
	}

	/**
	 * Each item's name picks its target: table-backed lists are replaced whole by a DELETE
	 * followed by INSERTs, and single values go into preferences. Every recognised name stores its
	 * version under a preference key, and unknown names fall through the switch untouched.
	 * Database statements take effect as they run, while preference edits are held and committed
	 * once after the loop.
	 */
	public static void saveBasicData(List<BasicDataResponseModel> bList, Context context)
	{
		// Must run first so that every table deleted from below exists.
		readDatabase(context);
		SharedPreferences.Editor editor = getSharedSharedPreferencesEditor(context);
		// 删除之前的数据，保存新的数据
		SQLiteDatabase db = getSQLiteDataBase(context);
		for (int i = 0; i < bList.size(); i++)
		{
			switch (bList.get(i).getName())
			{
				case "cancelReason":
				{
					List<BasicItemModel> cancelReason = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					// Deleting before inserting makes the local table mirror exactly the latest
					// server list, and ids are inserted explicitly so they keep the server's
					// values.
					db.execSQL("DELETE FROM cancelReason");
					editor.putInt("cancelReasonVersion",bList.get(i).getVersion());
					for (int j = 0; j < cancelReason.size(); j++)
					{
						BasicItemModel model = cancelReason.get(j);
						db.execSQL("INSERT INTO cancelReason (id,content)VALUES(?,?)", new Object[] { model.getId(),
								model.getContent() });
					}
					break;
				}
				case "city":
				{
					List<BasicItemModel> city = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("cityVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM city");
					for (int j = 0; j < city.size(); j++)
					{
						BasicItemModel model = city.get(j);
						db.execSQL("INSERT INTO city (id,content)VALUES(?,?)", new Object[] { model.getId(),
								model.getContent() });
					}
					break;
				}
				case "district":
				{
					List<DistrictModel> district = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							DistrictModel.class);
					editor.putInt("districtVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM district");
					for (int j = 0; j < district.size(); j++)
					{
						DistrictModel model = district.get(j);
						// District rows store the model's name in the content column, plus cityId
						// so districts can be matched to a city.
						db.execSQL("INSERT INTO district (id,content,cityId)VALUES(?,?,?)", new Object[] {
								model.getId(), model.getName(), model.getCityId() });
					}
					break;
				}
				case "report":
				{
					List<BasicItemModel> report = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("reportVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM report");
					for (int j = 0; j < report.size(); j++)
					{
						BasicItemModel model = report.get(j);
						db.execSQL("INSERT INTO report (id,content)VALUES(?,?)", new Object[] { model.getId(),
								model.getContent() });
					}
					break;
				}
				case "bank":
				{
					List<BasicItemModel> bank = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("bankVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM bank");
					for (int j = 0; j < bank.size(); j++)
					{
						BasicItemModel model = bank.get(j);
						db.execSQL("INSERT INTO bank (id,content)VALUES(?,?)", new Object[] { model.getId(),
								model.getContent() });
					}
					break;
				}
				case "distribution":
				{
					List<BasicItemModel> distribution = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("distributionVersion",bList.get(i).getVersion());
					// Only the first item counts. Its content is parsed as a float, and
					// non-numeric content throws NumberFormatException before editor.commit(), so
					// none of this call's preference edits are saved.
					if (distribution != null && distribution.size() > 0)
					{
						BasicItemModel model = distribution.get(0);
						Log.d("distribution", "distribution：" + model.getContent());
						editor.putFloat("distribution", Float.valueOf(model.getContent()));
					}
					break;
				}
				case "discount":
				{
					List<BasicItemModel> discount = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("discountVersion",bList.get(i).getVersion());
					if (discount != null && discount.size() > 0)
					{
						// Read back by getDiscount, which falls back to 100 when this was never
						// stored.
						editor.putInt("discount",Integer.parseInt(discount.get(0).getContent()));
					}
					break;
				}
				case "distanceDeliverTimeVersion":
				{
					List<DistanceDeliverTimeModel> distanceDeliverTimeVersion = JsonUtil.parseJsonArrayWithGson(
							bList.get(i).getValue(), DistanceDeliverTimeModel.class);
					editor.putInt("distanceDeliverTimeVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM distanceDeliverTimeVersion");
					// getDeliverServiceTime later picks one of these rows by the band
					// distanceStart <= distance < distanceEnd.
					for (int j = 0; j < distanceDeliverTimeVersion.size(); j++)
					{
						DistanceDeliverTimeModel model = distanceDeliverTimeVersion.get(j);
						db.execSQL(
								"INSERT INTO distanceDeliverTimeVersion (id, distanceStart,distanceEnd,timeLength,createTime)VALUES(?,?,?,?,?)",
								new Object[] { model.getId(), model.getDistanceStart(), model.getDistanceEnd(),
										model.getTimeLength(), model.getCreateTime() });
					}
					break;
				}
				case "payExpiredVersion":
				{
					List<BasicItemModel> payExpiredVersoiin = JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(),
							BasicItemModel.class);
					editor.putInt("payExpiredVersoiin",bList.get(i).getVersion());
					db.execSQL("DELETE FROM payExpiredVersoiin");
					for (int j = 0; j < payExpiredVersoiin.size(); j++)
					{
						BasicItemModel model = payExpiredVersoiin.get(j);
						db.execSQL("INSERT INTO payExpiredVersoiin (id,content)VALUES(?,?)", new Object[] {
								model.getId(), model.getContent() });
					}
					break;
				}
				case "distributeRangeDescVersion":
				{
					List<BasicItemModel> distributeRangeDescVersion = JsonUtil.parseJsonArrayWithGson(
							bList.get(i).getValue(), BasicItemModel.class);
					editor.putInt("distributeRangeDescVersion",bList.get(i).getVersion());
					db.execSQL("DELETE FROM distributeRangeDescVersion");
					for (int j = 0; j < distributeRangeDescVersion.size(); j++)
					{
						BasicItemModel model = distributeRangeDescVersion.get(j);
						db.execSQL("INSERT INTO distributeRangeDescVersion (price)VALUES(?)",
								new Object[] { model.getId() });
					}
					break;
				}
				case "clientVersion":
				{
					List<AppVersionItem> appVersionItem=JsonUtil.parseJsonArrayWithGson(bList.get(i).getValue(), AppVersionItem.class);
					// Only the first item is read; an empty list, no newer client, leaves the stored target.
					if (appVersionItem != null && appVersionItem.size() > 0)
					{
						editor.putInt("AppClientTargetVersion",appVersionItem.get(0).getPrivateVersion());
						editor.putString("AppClientTargetPublicVersion",appVersionItem.get(0).getPublicVersion());
						editor.putBoolean("AppClientTargetIsForce", appVersionItem.get(0).isForce());
					}
					break;
				}
			}
		}
		// The database is closed before the commit, and the commit is reached only if every item
		// parsed without throwing.
		db.close();
		editor.commit();
	}

	
	/*
	 * 获取登录信息
	 */
	public static LoginResponseModel getUser(Context context)
	{
		SharedPreferences sp = getSharedSharedPreferences(context);
		 LoginResponseModel model=null;
		if (sp.contains("token") && sp.contains("userId"))
		{
			 model=new LoginResponseModel();
			 model.setToken(sp.getString("token", ""));
			 model.setUserId(sp.getInt("userId", 1));
		}
		return model;
	}
	
	
	/*
	 * 判断用户是否登录
	 */
	public static boolean isLogin(Context context)
	{
		SharedPreferences sp = getSharedSharedPreferences(context);
		if (sp.contains("token") && sp.contains("userId") && !StringUtil.isEmpty(sp.getString("token","")) && sp.getInt("userId", 0)!=0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 获取登录信息请求头
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getUserHeader(Context context)
	{
		 LoginResponseModel m = getUser(context);
		 Map<String, String> map=new HashMap<String, String>();
		 if(m!=null)
		 {
			 map.put("token", m.getToken());
			 map.put("userId", String.valueOf(m.getUserId()));
		 }
		 return map;
	}
	
	/**
	 * 获取用户手机号
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserMobile(Context context)
	{
		// Returns an empty string when no mobile number has been stored.
		return getSharedSharedPreferences(context).getString("UserMobile", "");
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 */
	public static void logout(Context context)
	{
		SharedPreferences.Editor editor = getSharedSharedPreferencesEditor(context);
		editor.putString("token", "");
		editor.putInt("userId", 0);
		editor.commit();
	}

	/**
	 * 注册登录信息
	 * 
	 * @param context
	 * @param loginResponseModel
	 */
	public static void addLogin(Context context, LoginResponseModel loginResponseModel)
	{
		// commit() writes synchronously, so isLogin sees the new login as soon as this returns.
		SharedPreferences.Editor editor = getSharedSharedPreferencesEditor(context);
		editor.putString("token", loginResponseModel.getToken());
		editor.putInt("userId", loginResponseModel.getUserId());
		editor.commit();
	}

	/**
	 * 添加搜索历史
	 * 
	 * @param context
	 * @param content
	 */
	public static void addSearchHistory(Context context, String content)
	{

		SQLiteDatabase db = getSQLiteDataBase(context);
		// The table is created here on first use; getHistory calls this method with null only to
		// run this statement.
		db.execSQL("CREATE TABLE IF NOT EXISTS searchHistory (content VARCHAR)");
		if (!StringUtil.isEmpty(content))
		{
			// An identical keyword already present is not inserted again, so each keyword is
			// stored at most once.
			Cursor c = db.rawQuery("SELECT * FROM searchHistory where content=?", new String[] { content });
			if (c != null && c.getCount() > 0)
				return;
			db.execSQL("INSERT INTO searchHistory (content)VALUES(?)", new Object[] { content });
		}
		db.close();

	}

	/**
	 * 获取历史搜索关键字
	 * 
	 * @return
	 */
	public static List<String> getHistory(Context context)
	{
		// Null content skips the insert, leaving only the CREATE, so the SELECT below works on a
		// fresh database.
		addSearchHistory(context, null);
		SQLiteDatabase db = getSQLiteDataBase(context);
		List<String> contents = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT * FROM searchHistory", null);
		while (cursor.moveToNext())
		{
			// Column 0 is the table's only column, content.
			contents.add(cursor.getString(0));
		}
		db.close();
		return contents;
	}

	/**
	 * 删除单条记录
	 */
	public static void deleteSearchHistory(Context context, String content)
	{
		SQLiteDatabase db = getSQLiteDataBase(context);
		// Removes every row whose content equals the given keyword.
		db.delete("searchHistory", "content=?", new String[] { content });
		db.close();
	}

	/**
	 * 清空所有记录
	 */
	public static void deleteAllSearchHistory(Context context)
	{
		SQLiteDatabase db = getSQLiteDataBase(context);
		db.delete("searchHistory", "", new String[] {});
		db.close();
	}
	
	private static void createLocations(SQLiteDatabase db)
	{
		// An INTEGER PRIMARY KEY left out of an insert is assigned by SQLite, which is how
		// addLocation gets ids; selected marks the current order address.
		db.execSQL("CREATE TABLE IF NOT EXISTS locations (id INTEGER PRIMARY KEY  ,lat REAL NOT NULL,lng REAL NOT NULL,city VARCHAR,district VARCHAR,address VARCHAR,selected INTEGER NOT NULL)");
	}
	
	/**
	 * 下单地址
	 * 
	 * @param context
	 * @param locationModel
	 */
	public static void addLocation(Context context, LocationModel locationModel)
	{

		SQLiteDatabase db = getSQLiteDataBase(context);
		createLocations(db);
		// Clearing every flag before inserting the new row with selected=1 makes the newest added
		// address the one getSelectedLocation returns.
		db.execSQL("UPDATE locations SET selected=0");
		db.execSQL("INSERT INTO locations (lat,lng,city,address,selected,district)VALUES(?,?,?,?,?,?)", new Object[] {
				locationModel.getLat(), locationModel.getLng(), locationModel.getCityName(),
				locationModel.getAddress(), 1, locationModel.getDistrict() });
		db.close();
	}

	/**
	 * 删除下单地址
	 * 
	 * @param context
	 * @param id
	 */
	public static void delLocation(Context context, int id)
	{
		SQLiteDatabase db = getSQLiteDataBase(context);
		// Deleting the selected address leaves none selected, so getSelectedLocation returns null
		// until the next addLocation.
		db.execSQL("DELETE FROM locations WHERE id=" + id);
		db.close();
	}
	/**
	 * 获取所有地址
	 * @param context
	 * @return
	 */
	public static List<LocationModel> getLocations(Context context)
	{

		SQLiteDatabase db = getSQLiteDataBase(context);
		createLocations(db);
		List<LocationModel> result = new ArrayList<LocationModel>();
		Cursor cursor = db.rawQuery("SELECT * FROM locations", null);
		while (cursor.moveToNext())
		{
			LocationModel model=new LocationModel();
			// Columns are looked up by name, so column order does not matter; the selected flag is
			// not copied into the model.
			model.setId(cursor.getInt(cursor.getColumnIndex("id")));
			model.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			model.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			model.setCityName(cursor.getString(cursor.getColumnIndex("city")));
			model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
			result.add(model);
		}
		db.close();
		return result;
	}
	
	/**
	 * 获取用户当前默认选择的位置
	 * 
	 * @param context
	 * @return LocationModel
	 */
	public static LocationModel getSelectedLocation(Context context){
		SQLiteDatabase db = getSQLiteDataBase(context);
		createLocations(db);
		LocationModel model=null;
		// Returns null when no row is selected; moveToNext moves the cursor onto the first
		// matching row.
		Cursor cursor=db.rawQuery("SELECT * FROM locations WHERE selected=1",null);
		if(cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToNext();
			model=new LocationModel();
			model.setId(cursor.getInt(cursor.getColumnIndex("id")));
			model.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			model.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			model.setCityName(cursor.getString(cursor.getColumnIndex("city")));
			model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		}
		db.close();
		return model;
	}
	
	/**
	 * 获取购物车配送服务信息
	 * 
	 * @param context
	 * @return String
	 */
	public static String getDistributeLong(Context context){
		SQLiteDatabase db = getSQLiteDataBase(context);
		createLocations(db);
		// Returned as is when the table has no rows.
		String price="0.00";
		Cursor cursor= db.rawQuery("SELECT * FROM distributeRangeDescVersion ",null);
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToNext();
			price= StringUtil.getPrice(cursor.getDouble(0));
		}
		db.close();
		return price;
	}
	/**
	 * 获取配送价格
	 * 
	 * @param context
	 * @return
	 */
	public static String getDistributePrice(Context context)
	{
		SharedPreferences sp = getSharedSharedPreferences(context);
		Log.i("getDistributePrice", "distribution:"+sp.getFloat("distribution", 0));
		// Uses 0 when saveBasicData has never stored a distribution value.
		return StringUtil.getPrice(sp.getFloat("distribution", 0)) ;
	}
	/**
	 * 获取折扣率
	 * 
	 * @param context
	 * @return
	 */
	public static int getDiscount(Context context)
	{
		SharedPreferences sp = getSharedSharedPreferences(context);
		return sp.getInt("discount", 100) ;
	}
	/**
	 * 获取购物车预计配送时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeliverServiceTime(Context context,float distance,Date startTime){
		SQLiteDatabase db = getSQLiteDataBase(context);
		createLocations(db);
		String s ;
		// Distance is truncated to an int before both comparisons. For example, 2.9 becomes 2 and
		// matches a band with distanceStart 0 and distanceEnd 3, while 3.0 would match the next
		// band.
		Cursor cursor=db.rawQuery("SELECT * FROM distanceDeliverTimeVersion  where distanceStart<=? and distanceEnd>?", new String[]{String.valueOf(new Float(distance).intValue()),String.valueOf(new Float(distance).intValue())});
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToNext();
			int timeLength = cursor.getInt(cursor.getColumnIndex("timeLength"));
			SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
			// timeLength is in minutes and is converted to milliseconds. For example, a start of
			// 10:15 with timeLength 45 gives "大约11:00送达". The caller's startTime object itself is
			// moved forward.
			startTime.setTime(startTime.getTime()+timeLength*60*1000);
			s = "大约"+sdf.format(startTime) +"送达";
		}else{
			db.close();
			// Used when no distance band matches.
			s = "尽快送达";
		}
		return s;
	}
}
