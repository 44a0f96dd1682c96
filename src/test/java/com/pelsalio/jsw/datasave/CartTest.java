/*
 * Checks the on-phone cart's static helpers directly with the Robolectric application context:
 * saving product amounts per store and reading back counts, totals and rows, removing rows by zero
 * amount, by id or by store, the single discount-purchase entry per store, and the quota-limited
 * discount price. As used here, saveProductAmount takes product id, amount, name, unit price and
 * store id, and returns the store's cart total after the save.
 */
package com.pelsalio.jsw.datasave;

import android.content.Context;

import com.pelsalio.jsw.model.CartOtherItem;
import com.pelsalio.jsw.model.GoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The cart kept on the phone, per store: product rows with their amounts and totals, the
 * discount-purchase (优惠买单) entry, and the price after the day's discount quota.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * The current Robolectric application; every helper call takes it to reach the cart storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneRowPerProductAndTotalsPerStore() {
        // Returns the store's total after the save: 1 × 18 = 18.
        assertEquals(18.0, OperateGoodsDataBaseStatic.saveProductAmount(context, 101, 1, "鲜肉小笼包", 18.0, 1), 1e-9);
        // The same product saved with amount 2 replaces its row instead of adding one: 2 × 18 =
        // 36.
        assertEquals(36.0, OperateGoodsDataBaseStatic.saveProductAmount(context, 101, 2, "鲜肉小笼包", 18.0, 1), 1e-9);
        // A second product in store 1: 36 + 12 = 48.
        assertEquals(48.0, OperateGoodsDataBaseStatic.saveProductAmount(context, 103, 1, "鸡鸭血汤", 12.0, 1), 1e-9);
        // Store 2's row, which store 1's counts and totals leave out.
        OperateGoodsDataBaseStatic.saveProductAmount(context, 201, 4, "红富士苹果", 9.9, 2);

        // Amount of one product; an unknown id gives 0.
        assertEquals(2, OperateGoodsDataBaseStatic.getProductAmount(context, 101));
        assertEquals(0, OperateGoodsDataBaseStatic.getProductAmount(context, 999));
        // Pieces across store 1: 2 + 1 = 3.
        assertEquals(3, OperateGoodsDataBaseStatic.getAllAmountByStoreId(context, 1));
        assertEquals(48.0, OperateGoodsDataBaseStatic.getShoppingCartPrice(context, 1), 1e-9);
        List<GoodsBean> list = OperateGoodsDataBaseStatic.getProductList(context, 1);
        assertEquals(2, list.size());
        assertEquals("鲜肉小笼包", list.get(0).getName());
        assertEquals(2, list.get(0).getAmount());
        assertEquals(18.0, list.get(0).getPrice(), 1e-9);
    }

    @Test
    public void productsLeaveAtZeroAndClearingTouchesOneStore() {
        OperateGoodsDataBaseStatic.saveProductAmount(context, 101, 1, "鲜肉小笼包", 18.0, 1);
        OperateGoodsDataBaseStatic.saveProductAmount(context, 103, 1, "鸡鸭血汤", 12.0, 1);
        OperateGoodsDataBaseStatic.saveProductAmount(context, 201, 1, "红富士苹果", 9.9, 2);

        // Saving amount 0 removes the row.
        OperateGoodsDataBaseStatic.saveProductAmount(context, 101, 0, "鲜肉小笼包", 18.0, 1);
        assertEquals(1, OperateGoodsDataBaseStatic.getProductList(context, 1).size());
        OperateGoodsDataBaseStatic.deleteProductById(context, 103);
        assertEquals(0, OperateGoodsDataBaseStatic.getProductList(context, 1).size());

        OperateGoodsDataBaseStatic.saveProductAmount(context, 102, 1, "蟹粉小笼包", 38.0, 1);
        // Clears store 1 only; store 2's row stays.
        OperateGoodsDataBaseStatic.deleteAll(context, 1);
        assertEquals(0.0, OperateGoodsDataBaseStatic.getShoppingCartPrice(context, 1), 0);
        assertEquals(1, OperateGoodsDataBaseStatic.getProductList(context, 2).size());
    }

    @Test
    public void discountEntryIsOnePerStoreAndCountsInTheCart() {
        OperateGoodsDataBaseStatic.saveProductAmount(context, 101, 2, "鲜肉小笼包", 18.0, 1);
        assertNull(OperateGoodsDataBaseStatic.getOtherItem(context, 1));

        // A second save for the same store replaces the first entry, price and remark alike.
        OperateGoodsDataBaseStatic.saveOtherItem(context, 1, 50, "少辣");
        OperateGoodsDataBaseStatic.saveOtherItem(context, 1, 30, "不要香菜");
        OperateGoodsDataBaseStatic.saveOtherItem(context, 2, 80, "");
        CartOtherItem other = OperateGoodsDataBaseStatic.getOtherItem(context, 1);
        assertEquals(30.0, other.getPrice(), 0);
        assertEquals("不要香菜", other.getRemark());
        // Products 2 × 18 = 36 plus the entry's 30 gives 66, and the entry counts as one piece: 2
        // + 1 = 3.
        assertEquals(66.0, OperateGoodsDataBaseStatic.getShoppingCartPrice(context, 1), 1e-9);
        assertEquals(3, OperateGoodsDataBaseStatic.getAllAmountByStoreId(context, 1));

        // Price 0 removes the entry.
        OperateGoodsDataBaseStatic.saveOtherItem(context, 1, 0, "");
        assertNull(OperateGoodsDataBaseStatic.getOtherItem(context, 1));
        OperateGoodsDataBaseStatic.saveOtherItem(context, 1, 30, "");
        OperateGoodsDataBaseStatic.deleteOtherItem(context, 1);
        assertEquals(36.0, OperateGoodsDataBaseStatic.getShoppingCartPrice(context, 1), 1e-9);
        // Store 2's entry keeps its 80 through all of store 1's changes.
        assertEquals(80.0, OperateGoodsDataBaseStatic.getOtherItemBeforePrice(context, 2), 0);
    }

    @Test
    public void discountEntryCallsWorkBeforeAnyOtherCartCall() {
        // A fresh install: no cart table yet.
        OperateGoodsDataBaseStatic.deleteOtherItem(context, 1);
        assertNull(OperateGoodsDataBaseStatic.getOtherItem(context, 1));
    }

    @Test
    public void discountAppliesOnlyUpToTheDaysQuota() {
        // The rate applies only up to the quota: 30 × 0.8 + (100 − 30) = 94.
        assertEquals(94.0, OperateGoodsDataBaseStatic.getAfterYhmdPrice(100, 30, 0.8), 1e-9);
        // Under the quota the whole price is discounted: 20 × 0.8 = 16.
        assertEquals(16.0, OperateGoodsDataBaseStatic.getAfterYhmdPrice(20, 30, 0.8), 1e-9);
    }
}
