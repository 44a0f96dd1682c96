/*
 * Bottom-anchored cart dialog for one store that lists the saved cart lines, shows the stored
 * total, and offers close, clear and settle actions through OnShopCartDialogDismiss.
 * show(isDoBusiness) resets the set of changed product ids and records whether the store is open.
 * show then rebuilds the rows, slides the panel up and refreshes the total. Each CartItemView
 * reports amount changes back through onChange, which records the id and recomputes the total.
 * Dismissal slides the panel down and closes the window only when that animation ends; mHiding
 * ignores dismiss calls made during the hide.
 */
package com.pelsalio.jsw.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.model.GoodsBean;
import com.pelsalio.jsw.view.CartItemView;
import com.pelsalio.jsw.view.OtherItemView;
import com.pelsalio.jsw_libs.dialog.ConfirmDialog;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前类：购物车列表
 */
public class ShopCartDialog extends Dialog implements CartItemView.OnAmountChangeListener {
    /**
     * Store whose cart lines, extra item and total are read and cleared.
     */
    private int storeId;

    /**
     * 接口：关闭cartview
     */
    public interface OnShopCartDialogDismiss {
        //关闭
        void onDismiss(Set<Integer> ids);
        //结算
        void onSettle();
        //清空
        void onClear();
    }

    @InjectView(R.id.settle)
    TextView settle;
    @InjectView(R.id.cancelArea)
    RelativeLayout cancelArea;
    @InjectView(R.id.clear)
    LinearLayout clear;
    @InjectView(R.id.products)
    LinearLayout products;
    @InjectView(R.id.allPrice)
    TextView allPrice;
    @InjectView(R.id.cart)
    ImageView cart;
    @InjectView(R.id.linearlayout)
    LinearLayout linearlayout;

    private OnShopCartDialogDismiss mOnShopCartDialogDismiss;
    private int mDuration = 500;
    /**
     * Ids of products whose amount changed while shown, handed to the listener on dismiss. The set
     * is created in show(boolean), so that overload must have run before onChange.
     */
    private Set<Integer> ids;
    private boolean mIsDoBusiness = false;  //是否营业
    private boolean mHiding = false;  //正在隐藏


    /**
     * called when amount change
     */
    @Override
    public void onChange(int id) {
        // Duplicates collapse in the set, so several changes to one product report its id once.
        ids.add(id);
        getTotalProductsPrice();
    }

    public ShopCartDialog(Context context, int theme, int storeId, OnShopCartDialogDismiss onShopCartDialogDismiss) {
        super(context, theme);
        mOnShopCartDialogDismiss = onShopCartDialogDismiss;
        this.storeId = storeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_shopping_cart);
        ButterKnife.inject(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    public void show(boolean isDoBusiness) {
        ids = new HashSet<Integer>();
        this.mIsDoBusiness = isDoBusiness;
        show();
    }

    @Override
    public void show() {
        // super.show comes first because it runs onCreate on the first showing, which binds settle
        // and the other views used below.
        super.show();
        mHiding = false;
        // A closed store dims the settle button to 0.7 opacity, and onClick also ignores settle in
        // that case.
        if (!mIsDoBusiness) {
            settle.setAlpha((float) 0.7);
        } else {
            settle.setAlpha((float) 1.0);
        }
        showProduct();
        animationShow();
        getTotalProductsPrice();
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void dismiss() {
        // The window is not closed here; the real dismiss runs at the end of the hide animation.
        // The listener is told right away, before the panel has slid out, and once per showing.
        if (mHiding) {
            return;
        }
        mHiding = true;
        animationHide();
        if (mOnShopCartDialogDismiss != null) {
            mOnShopCartDialogDismiss.onDismiss(ids);
        }
    }

    /**
     * 显示动画
     */
    private void animationShow() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the panel from 1000 pixels below its place up to its place over 500 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(linearlayout, "translationY", 1000, 0)
                .setDuration(mDuration));
        animatorSet.start();
    }

    /**
     * 获取总价格
     */
    private void getTotalProductsPrice() {
        // The total is read from storage rather than summed from the rows, so it reflects every
        // saved line of this store.
        double price = OperateGoodsDataBaseStatic.getShoppingCartPrice(getContext(), storeId);
        allPrice.setText(StringUtil.getPrice(price));
    }

    /**
     * 隐藏动画
     */
    private void animationHide() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Hiding runs at half the show duration, 250 ms, moving the panel down 1000 pixels.
        animatorSet.playTogether(ObjectAnimator.ofFloat(linearlayout, "translationY", 0, 1000)
                .setDuration(mDuration / 2));
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog's own dismiss, bypassing the override, so the window actually
                // closes; the override would only return here because mHiding is set.
                ShopCartDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 点击事件调用
     *
     * @param view 当前点击按钮
     */
    @OnClick({R.id.cart, R.id.cancelArea, R.id.clear, R.id.settle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cart:
            case R.id.cancelArea:
                dismiss();
                break;
            case R.id.clear:
                // Clearing asks for confirmation first. Only on confirm are the store's cart lines
                // and extra item deleted, the rows removed and the total refreshed before onClear
                // is called.
                ConfirmDialog cd = new ConfirmDialog(getContext(), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        OperateGoodsDataBaseStatic.deleteAll(getContext(), storeId);
                        OperateGoodsDataBaseStatic.deleteOtherItem(getContext(), storeId);
                        products.removeAllViews();
                        getTotalProductsPrice();
                        if (mOnShopCartDialogDismiss != null)
                            mOnShopCartDialogDismiss.onClear();
                    }
                });
                cd.show("是否清空购物车");
                break;
            case R.id.settle:
                if (mIsDoBusiness)
                    mOnShopCartDialogDismiss.onSettle();
                break;
        }
    }

    /**
     * 显示购物车列表
     */
    private void showProduct() {
        // Rebuilds the rows from storage each time, so they match the saved cart at the moment of
        // the call.
        products.removeAllViews();
        List<GoodsBean> beanList = OperateGoodsDataBaseStatic.getProductList(getContext(), storeId);
        for (int i = 0; i < beanList.size(); i++) {
            // Each row reports amount changes to this dialog's onChange.
            CartItemView view = new CartItemView(getContext(), beanList.get(i));
            view.setOnAmountChangeListener(this);
            products.addView(view);
        }
        // The extra item row appears only when the store has one stored; clearing it rebuilds the
        // whole list through showProduct.
        if (OperateGoodsDataBaseStatic.getOtherItem(getContext(), storeId) != null) {
            OtherItemView view = new OtherItemView(getContext(), storeId, new OtherItemView.OnClearChange() {
                @Override
                public void onClear() {
                    showProduct();
                }
            });
            products.addView(view);
        }
    }
}
