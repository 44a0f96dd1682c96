/*
 * Top-anchored dialog that filters a caller-supplied list of product categories by a typed keyword
 * and lets the user change the cart amount of each match. show(list, storeId, listener) stores the
 * categories, the store and the listener before opening. Every non-empty edit or search key in the
 * keyword field calls search, which rebuilds the result container from scratch. Amounts are read
 * from and written to OperateGoodsDataBaseStatic per product id. Dismissing the dialog calls the
 * listener's changeOver so the caller can refresh its own counts.
 */
package com.pelsalio.jsw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.model.ProductModel;
import com.pelsalio.jsw.model.ProductTypeModel;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类：搜索菜品
 */
public class SearchProductDialog extends Dialog {

    @InjectView(R.id.keyword)
    EditText keyword;
    @InjectView(R.id.cancelSearch)
    TextView cancelSearch;
    @InjectView(R.id.products)
    LinearLayout products;

    /**
     * Categories to search, set only by show(list, ...). search reads it without a null check, so
     * that overload must run before any typing.
     */
    private List<ProductTypeModel> mProductTypeModels;
    /**
     * Last text taken from the keyword field; addProduct matches product names against it.
     */
    private String mKeyword;
    //当前商家id
    private int mStoreId;
    //产品数量变化接口
    private OnChangeAmountListener mOnChangeAmountListener;

    /**
     * 接口：数量变化
     */
    public interface OnChangeAmountListener {
        //数量变化
        void changeOver();
    }

    /**
     * Uses the Dialog_Fullscreen theme; the width, height and gravity set in onCreate then
     * override the window layout.
     */
    public SearchProductDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_search);
        // Injection must follow setContentView, because the bound views are found in that layout.
        ButterKnife.inject(this);

        Window window = getWindow();
        // Full width, height wrapped to content, anchored to the top, and dimming what lies behind
        // to half.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.TOP;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

        //键盘搜索
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the generic editor action and the search action trigger a search, but only
                // when a key event comes with it; returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        mKeyword = v.getEditableText().toString();
                        if (!StringUtil.isEmpty(mKeyword)) {
                            search();
                        }
                    }
                }
                return false;
            }
        });

        //文字改变搜索
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit, so results follow each typed character; emptying the
                // field skips the search and leaves the previous results shown.
                mKeyword = s.toString();
                if (!StringUtil.isEmpty(mKeyword)) {
                    search();
                }
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param list                    菜品信息列表
     * @param storeId                 当前商家id
     * @param onChangeAmountListener    菜品数量变化接口
     */
    public void show(List<ProductTypeModel> list, int storeId, OnChangeAmountListener onChangeAmountListener) {
        mProductTypeModels = list;
        mStoreId = storeId;
        mOnChangeAmountListener = onChangeAmountListener;
        // The fields are assigned before show, so searches started after opening see the new list
        // and store.
        show();
    }

    /**
     * 点击隐藏对话框
     *
     * @param view  当前
     */
    @OnClick({R.id.cancelArea, R.id.cancelSearch})
    public void onClick(View view) {
        dismiss();
    }

    /**
     * 对话框隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal, whatever closed the dialog; the listener is optional.
        if (mOnChangeAmountListener != null) {
            mOnChangeAmountListener.changeOver();
        }
    }

    /**
     * 搜索菜品
     */
    private void search() {
        // The loading dialog is shown and cancelled within this one synchronous call.
        LoadingDialog loading = new LoadingDialog(getContext());
        loading.show();
        // Clearing first makes each search replace the previous results instead of appending to
        // them.
        products.removeAllViews();
        for (int i = 0; i < mProductTypeModels.size(); i++) {
            List<View> views = addProduct(mProductTypeModels.get(i));

            // A category gets a header row with its name only when at least one of its products
            // matched. For example, with matches only in the second of three categories, the
            // container holds one header followed by that category's rows.
            if (views.size() > 0) {
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.right_menu_item, null);
                ViewHolder1 viewHolder = new ViewHolder1(convertView);
                viewHolder.rightMenuTv.setText(mProductTypeModels.get(i).getName());

                products.addView(convertView);
                for (int j = 0; j < views.size(); j++) {
                    products.addView(views.get(j));
                }
            }
        }
        loading.cancel();
    }

    /**
     * 是否包含关键字的菜品
     *
     * @param keyModel  标识
     * @return   所有包含关键词的菜品
     */
    private List<View> addProduct(ProductTypeModel keyModel) {
        // Returns freshly inflated rows that are not yet attached; an empty list means no product
        // of the category matched.
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < keyModel.getProducts().size(); i++) {
            final ProductModel m = keyModel.getProducts().get(i);
            // Matching is a plain case-sensitive substring test on the product name; products with
            // an empty name never match.
            if (!StringUtil.isEmpty(m.getName()) && m.getName().contains(mKeyword)) {
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_content, null);
                convertView.setPadding(3, 3, 3, 3);
                final ProductViewHolder holder = new ProductViewHolder(convertView);
                // Only the first picture is loaded; without pictures the image view keeps what the
                // row layout gives it.
                if (m.getPictures() != null && m.getPictures().length > 0) {
                    PicassoUtil.loadImg(getContext(), m.getPictures()[0], R.drawable.placeholder_image, holder.itemMenuContentImg);
                }
                holder.itemMenuContentTitle.setText(m.getName());
                holder.itemMenuContentSale.setText("月售" + m.getSales());
                holder.price.setText("￥" + String.valueOf(m.getPrice()));
                // ORing in the strike-through flag keeps the paint's existing flags.
                holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                holder.oldPrice.setText("原价￥" + String.valueOf(m.getOldPrice()));
                // The discount is price over old price times ten; for example, 8.0 / 10.0 * 10 =
                // 8.0, shown with the "折" suffix. With no old price recorded (0) none is shown.
                if (m.getOldPrice() > 0) {
                    double mZhekou = m.getPrice() / m.getOldPrice() * 10;
                    holder.discount.setText(StringUtil.getPrice(mZhekou) + "折");
                }
                // The shown amount comes from the stored cart, so rows reflect counts already
                // saved for this product.
                holder.itemMenuContentNumber.setText(String.valueOf(OperateGoodsDataBaseStatic.getProductAmount(getContext(), m.getId())));

                //加
                holder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is read again from storage on each click rather than taken
                        // from the row text. It is then saved with the product's name, price and
                        // current store, and shown in the row.
                        int amount = OperateGoodsDataBaseStatic.getProductAmount(getContext(), m.getId());
                        OperateGoodsDataBaseStatic.saveProductAmount(getContext(), m.getId(), amount + 1, m.getName(), m.getPrice(), mStoreId);
                        holder.itemMenuContentNumber.setText(String.valueOf(amount + 1));
                    }
                });

                //减
                holder.minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int amount = OperateGoodsDataBaseStatic.getProductAmount(getContext(), m.getId());
                        // At zero nothing is written, so this button never takes the stored amount
                        // below zero.
                        if (amount > 0) {
                            OperateGoodsDataBaseStatic.saveProductAmount(getContext(), m.getId(), amount - 1, m.getName(), m.getPrice(), mStoreId);
                            holder.itemMenuContentNumber.setText(String.valueOf(amount - 1));
                        }
                    }
                });

                views.add(convertView);
            }
        }
        return views;
    }

    /**
     * 类：ViewHolder
     */
    static class ViewHolder1 {
        @InjectView(R.id.right_menu_tv)
        TextView rightMenuTv;

        ViewHolder1(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Views of one product result row; plus and minus get their listeners in addProduct.
     */
    static class ProductViewHolder {
        @InjectView(R.id.item_menu_content_img)
        ImageView itemMenuContentImg;
        @InjectView(R.id.item_menu_content_title)
        TextView itemMenuContentTitle;
        @InjectView(R.id.item_menu_content_sale)
        TextView itemMenuContentSale;
        @InjectView(R.id.price)
        TextView price;
        @InjectView(R.id.old_price)
        TextView oldPrice;
        @InjectView(R.id.minus)
        ImageView minus;
        @InjectView(R.id.item_menu_content_number)
        TextView itemMenuContentNumber;
        @InjectView(R.id.plus)
        ImageView plus;
        @InjectView(R.id.discount)
        TextView discount;

        ProductViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
