/*
 * Keeps a per-store shopping cart in two SQLite tables: Shopping_Cart holds product rows keyed by
 * id, and Shopping_Cart_Other holds one discount-purchase entry per store. Every public method
 * first calls createTable, then opens its own handle from JSWClientUtil.getSQLiteDataBase and
 * closes it before returning, so calls share no open connection. Reads such as getProductList and
 * getOtherItem first delete rows whose amount or price is 0 or less, so writing 0 removes an item
 * the next time it is read. Totals combine both tables, and getAfterYhmdPrice applies the discount
 * rate only to the part of a purchase covered by the remaining allowance.
 */
package com.pelsalio.jsw.datasave;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalio.jsw.model.CartOtherItem;
import com.pelsalio.jsw.model.GoodsBean;
import com.pelsalio.jsw.util.JSWClientUtil;

import java.util.ArrayList;
import java.util.List;

public class OperateGoodsDataBaseStatic {
	/**
	 * 建表 购物车
	 * 
	 * @param context
	 */
	private static void createTable(Context context) {
		// Both statements use IF NOT EXISTS, so running this before every query is harmless once
		// the tables exist; its handle is closed before the caller opens its own.
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		// 商品列表
		db.execSQL("CREATE TABLE IF NOT EXISTS Shopping_Cart ( id INTEGER PRIMARY KEY , "
				+ "amount INTEGER NOT NULL,"
				+ "name VARCHAR NOT NULL,"
				+ "price REAL NOT NULL," + "storeId INTEGER NOT NULL)");
		// 优惠买单
		db.execSQL("CREATE TABLE IF NOT EXISTS Shopping_Cart_Other ( id INTEGER PRIMARY KEY ,"
				+ "name VARCHAR NOT NULL," + "price REAL NOT NULL,"
				+ "remark VARCHAR," + "storeId INTEGER NOT NULL)");
		db.close();
	}

	// Shopping_cart

	/**
	 * @param context
	 * @param id
	 * @param amount
	 * @param name
	 * @param price
	 * @param storeId
	 * @return 商品的价格总和
	 */
	public static double saveProductAmount(Context context, int id, int amount,
			String name, double price, int storeId) {
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		String sql = "SELECT * FROM Shopping_Cart WHERE id = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		// 判断此商品是否在db中已存在
		if (c != null && c.getCount() > 0) {
			// For an id already in the cart only the amount is overwritten; the name, price and
			// storeId passed in are ignored, and the row keeps its first store.
			updateProductAmount(context, id, amount);
		} else {
			db.execSQL("INSERT INTO Shopping_Cart(id,amount,name,price,storeId)values(?,?,?,?,?)",
					new Object[] { id, amount, name, price, storeId });
		}
		c.close();
		db.close();
		// 查询商品总价格
		double priceAll = getProductPriceAllByStoreId(context, storeId);
		// The total is read through a fresh handle after the write is closed and covers only
		// product rows of this store, not the discount entry; e.g. rows 2×5.0 and 1×3.5 give 13.5.
		return priceAll;
	}

	/**
	 * 更新商品数量
	 * 
	 * @param context
	 * @param id
	 * @param amount
	 */
	public static void updateProductAmount(Context context, int id, int amount) {
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		ContentValues values = new ContentValues();
		values.put("amount", amount);
		String whereClause = "id=?";
		String[] whereArgs = { String.valueOf(id) };
		// An id with no row changes nothing and creates no row; saveProductAmount is the path that
		// inserts.
		db.update("Shopping_Cart", values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 获取商品数量
	 * 
	 * @param context
	 * @param id
	 * @return 数量
	 */
	public static int getProductAmount(Context context, int id) {
		createTable(context);
		int amount = 0;
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		String sql = "SELECT amount FROM Shopping_Cart WHERE id=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (c != null && c.getCount() > 0) {
			c.moveToNext();
			// id is the primary key, so at most one row matches; an absent id leaves amount at 0.
			amount = c.getInt(c.getColumnIndex("amount"));
		}
		c.close();
		db.close();
		return amount;
	}

	/**
	 * 数量总和
	 * 
	 * @param context
	 * @param storeId
	 * @return 总数
	 */
	public static int getAllAmountByStoreId(Context context, int storeId) {
		createTable(context);
		int amount = 0;
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		String sql = "SELECT SUM(amount) FROM Shopping_Cart WHERE storeId=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(storeId) });
		if (c != null && c.getCount() > 0) {
			c.moveToNext();
			// 取出ｓｕｍ（）
			amount = c.getInt(0);
		}
		c.close();
		db.close();
		// 若优惠买单有值,总数
		CartOtherItem other = getOtherItem(context, storeId);
		if (other != null) {
			// The discount entry counts as one unit whatever its price; e.g. amounts 2 and 1 plus
			// an entry give 4.
			amount += 1;
		}
		return amount;
	}

	/**
	 * @param context
	 * @param storeId
	 * @return 商品列表
	 */
	public static List<GoodsBean> getProductList(Context context, int storeId) {
		createTable(context);
		List<GoodsBean> dataList = new ArrayList<GoodsBean>();
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		// Rows whose amount fell to 0 or below are purged here, so setting an amount of 0 through
		// updateProductAmount drops the product from the next list.
		db.execSQL("DELETE FROM Shopping_Cart WHERE storeId=? AND amount<=0",
				new Object[] { String.valueOf(storeId) });
		String sql = "SELECT * FROM Shopping_Cart WHERE storeId=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(storeId) });

		if (c != null || c.getCount() > 0) {
			while (c.moveToNext()) {
				GoodsBean itemDatas = new GoodsBean();
				itemDatas.setAmount(c.getInt(c.getColumnIndex("amount")));
				itemDatas.setId(c.getInt(c.getColumnIndex("id")));
				itemDatas.setName(c.getString(c.getColumnIndex("name")));
				itemDatas.setPrice(c.getDouble(c.getColumnIndex("price")));
				itemDatas.setStoreId(c.getInt(c.getColumnIndex("storeId")));
				dataList.add(itemDatas);
			}
		}
		c.close();
		db.close();
		return dataList;
	}

	/**
	 * 获取商品价值总和
	 * 
	 * @param context
	 * @param storeId
	 * @return
	 */
	public static double getProductPriceAllByStoreId(Context context,
			int storeId) {
		double priceAll = 0;
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		// Each row contributes price times amount, so a row left at amount 0 adds nothing even
		// though it is not purged here.
		String sql = "SELECT SUM(price * amount) FROM Shopping_Cart WHERE storeId=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(storeId) });
		if (c != null && c.getCount() > 0) {
			c.moveToNext();
			// 取出ｓｕｍ（）
			priceAll = c.getDouble(0);
		}
		c.close();
		db.close();
		return priceAll;
	}

	/**
	 * 购物车的总价钱
	 * 
	 * @param context
	 * @param storeId
	 * @return
	 */
	public static double getShoppingCartPrice(Context context, int storeId) {
		double price = getProductPriceAllByStoreId(context, storeId);
		// Adds the entry's price before any discount; e.g. 13.5 in products plus an entry of 20
		// gives 33.5.
		price = price + getOtherItemBeforePrice(context, storeId);
		return price;
	}

	/**
	 * 根据 id删除商品
	 * 
	 * @param context
	 * @param id
	 */
	public static void deleteProductById(Context context, int id) {
		// 删除商品
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		String whereClause = "id=?";
		String[] whereArgs = { String.valueOf(id) };
		db.delete("Shopping_Cart", whereClause, whereArgs);
		db.close();
	}

	/**
	 * 根据 storeId 删除所有商品
	 * 
	 * @param context
	 * @param storeId
	 */
	public static void deleteAll(Context context, int storeId) {
		// 删除商品
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		String whereClause = "storeId=?";
		String[] whereArgs = { String.valueOf(storeId) };
		// Only product rows are cleared; the store's entry in Shopping_Cart_Other stays until
		// deleteOtherItem runs.
		db.delete("Shopping_Cart", whereClause, whereArgs);
		db.close();
	}

	// OTHER
	/**
	 * 保存 --" 优惠买单 " 若已存在 则删除
	 * 
	 * @param context
	 * @param storeId
	 * @param price
	 */
	public static void saveOtherItem(Context context, int storeId,
			double price, String remark) {
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		// Deleting first keeps a single entry per store for inserts made here; id is left out, so
		// SQLite assigns the INTEGER PRIMARY KEY.
		deleteOtherItem(context, storeId);
		db.execSQL("INSERT INTO Shopping_Cart_Other(storeId,name,price,remark)values(?,?,?,?)",
				new Object[] { storeId, "优惠买点", price, remark });
		db.close();
	}

	/**
	 * 删除 --" 优惠买单 "
	 * 
	 * @param context
	 * @param storeId
	 */

	public static void deleteOtherItem(Context context, int storeId) {
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		db.delete("Shopping_Cart_Other", "storeId=?",
				new String[] { String.valueOf(storeId) });
		db.close();
	}

	/**
	 * 获取优惠买单
	 * 
	 * @param context
	 * @param storeId
	 * @return
	 */
	public static CartOtherItem getOtherItem(Context context, int storeId) {
		CartOtherItem other = null;
		createTable(context);
		SQLiteDatabase db = JSWClientUtil.getSQLiteDataBase(context);
		// Entries priced 0 or less are purged before reading, so saving a price of 0 makes this
		// return null afterwards.
		db.execSQL("DELETE FROM Shopping_Cart_Other WHERE storeId=? AND price<=0",
				new String[] { String.valueOf(storeId) });
		Cursor c = db.rawQuery(
				"SELECT * FROM Shopping_Cart_Other WHERE storeId=?",
				new String[] { String.valueOf(storeId) });
		if (c != null && c.getCount() > 0) {
			c.moveToNext();
			other = new CartOtherItem();
			// Only the first row is read; id is fixed at -1 and the name comes from a constant,
			// not from the stored columns.
			other.setId(-1);
			other.setName("优惠买单");
			other.setPrice(c.getDouble(c.getColumnIndex("price")));
			other.setRemark(c.getString(c.getColumnIndex("remark")));
		}
		c.close();
		db.close();
		return other;
	}

	/**
	 * 获取优惠免单前 价格
	 * 
	 * @param context
	 * @param storeId
	 * @return
	 */
	public static double getOtherItemBeforePrice(Context context, int storeId) {
		CartOtherItem other = getOtherItem(context, storeId);
		double price = 0;
		// Returns 0 when the store has no entry, so callers can add it to a total unconditionally.
		if (other != null) {
			price = other.getPrice();
		}
		return price;
	}

	/**
	 * 计算折扣后价格
	 * 
	 * @param buyPrice
	 * @param surplusPrice
	 * @param discount
	 * @return
	 */
	public static double getAfterYhmdPrice(double buyPrice,
			double surplusPrice, double discount) {
		double afterPrice;
		// Only the part covered by the allowance is discounted; e.g. 100 with surplus 30 and rate
		// 0.8 gives 70 + 30×0.8 = 94, while 20 with surplus 30 gives 16, and a surplus of 0 leaves
		// 100 unchanged.
		if (buyPrice > surplusPrice) {
			double alonePrice = buyPrice - surplusPrice;
			afterPrice = alonePrice
					+ (buyPrice - alonePrice) * discount;
		} else {
			afterPrice = buyPrice * discount;
		}
		return afterPrice;
	}
}
