/*
 * Lays out grouped products as one flat RecyclerView list: each group gives a header row followed
 * by one row per product, and an extra appended group ends the list with a closing row showing
 * delivery and discount terms. The constructor appends that group, counts the rows and records
 * each product id's position. getItemViewType and the getXByPosition helpers map a flat position
 * back to its group or product by walking the groups in order. Product rows read and save
 * quantities through OperateGoodsDataBaseStatic and report changes to the optional
 * OnChangeAmountListener.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.PhotoShowActivity;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.model.ProductModel;
import com.pelsalio.jsw.model.ProductTypeModel;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.SquareImageView;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartProductAdapter extends RecyclerView.Adapter {
    public final int MENU_TYPE = 0;
    public final int DISH_TYPE = 1;
    public final int OTHER_TYPE = 2;
    /**
     * One row per group plus one per product, appended group included; computed once, so later
     * changes to mProducts are not reflected.
     */
    private int mItemCount;
    private List<ProductTypeModel> mProducts;
    private Context mContext;
    private OnChangeAmountListener mOnChangeAmountListener;
    private int mStoreId;
    /**
     * Product id to flat row position; a repeated id keeps the last position assigned.
     */
    private Map<Integer, Integer> viewIndex = new HashMap<>();

    /**
     * changeOver follows a plus or minus tap that saved a new amount; yhmdShow follows a tap on
     * the closing row's inputPrice view.
     */
    public interface OnChangeAmountListener {
        void changeOver();
        void yhmdShow();
    }

    public CartProductAdapter(Context context, List<ProductTypeModel> products, int storeId) {
        // Appends a group holding one empty product to the caller's own list; its header renders
        // as a normal menu row and its product takes the last position, which becomes the closing
        // row.
        ProductTypeModel other = new ProductTypeModel();
        other.setName("配送买单");
        other.setProducts(new ArrayList<ProductModel>());
        other.getProducts().add(new ProductModel());
        products.add(other);

        mStoreId = storeId;
        mContext = context;
        mProducts= products;
        mItemCount = products.size();
        // Worked example with groups A (2 products) and B (1 product): the count is 3 + 4 = 7. p
        // starts at -1, so the positions are A header 0, products 1 and 2, B header 3, product 4,
        // appended header 5, empty product 6.
        int p = -1;
        for (ProductTypeModel m : mProducts) {
            mItemCount += m.getProducts().size();
            p++;
            for (ProductModel d : m.getProducts()) {
                p++;
                viewIndex.put(d.getId(), p);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int sum = 0;
        // The last row is always the closing row; any other position is a header only if it equals
        // a running header offset. In the 7-row example sum takes 0, 3, 5, so 0, 3 and 5 are
        // headers and 1, 2 and 4 are products.
        if (position != (mItemCount - 1)) {
            for (ProductTypeModel m : mProducts) {
                if (position == sum) {
                    return MENU_TYPE;
                }
                sum += m.getProducts().size() + 1;
            }
            return DISH_TYPE;
        } else {
            return OTHER_TYPE;
        }
    }

    /**
     * Refreshes only the rows of the given product ids, using the positions recorded by the
     * constructor; a null or empty set does nothing.
     */
    public void notifyItems(Set<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            for (int id : ids) {
                notifyItemChanged(viewIndex.get(id));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == MENU_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.right_menu_item, parent, false);
            holder = new MenuViewHolder(view);
        } else if (viewType == DISH_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_store_product, parent, false);
            holder = new ProductViewHolder(view);
        } else if (viewType == OTHER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_other_product, parent, false);
            holder = new OtherViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header rows expose their position through the content description and their group
        // through the item view's tag.
        if (getItemViewType(position) == MENU_TYPE) {
            MenuViewHolder menuholder = (MenuViewHolder) holder;
            if (menuholder != null) {
                menuholder.rightMenuTv.setText(getMenuByPosition(position).getName());
                menuholder.rightMenuItem.setContentDescription(position + "");
                menuholder.itemView.setTag(getMenuByPosition(position));
            }
        } else if (getItemViewType(position) == DISH_TYPE){
            final ProductViewHolder dishholder = (ProductViewHolder) holder;
            if (dishholder != null) {
                final ProductModel m = getDishByPosition(position);
                if (m.getPictures() != null && m.getPictures().length > 0)
                    PicassoUtil.loadImg(mContext, m.getPictures()[0], R.drawable.placeholder_image, dishholder.itemMenuContentImg);
                else {
                    // A recycled row must not keep the previous product's picture.
                    Glide.clear(dishholder.itemMenuContentImg);
                    dishholder.itemMenuContentImg.setImageResource(R.drawable.placeholder_image);
                }
                // The listener captures this row's product, so a recycled holder gets a fresh
                // listener on every bind.
                dishholder.itemMenuContentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, PhotoShowActivity.class)
                                .putExtra("photos", m.getPictures()));
                    }
                });
                dishholder.itemMenuContentTitle.setText(m.getName());
                dishholder.price.setText("￥" + StringUtil.getPrice(m.getPrice()));
                dishholder.oldPrice.setText("原价￥" + StringUtil.getPrice(m.getOldPrice()));
                dishholder.oldPrice.getPaint().setFlags(dishholder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The count shown comes from the saved amount, not the model, so it matches what
                // plus and minus wrote.
                dishholder.itemMenuContentNumber.setText(String.valueOf(OperateGoodsDataBaseStatic.getProductAmount(mContext, m.getId())));
                dishholder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the stored amount at tap time rather than the shown text; a stored
                        // 2 is saved and shown as 3.
                        int amount = OperateGoodsDataBaseStatic.getProductAmount(mContext, m.getId());
                        OperateGoodsDataBaseStatic.saveProductAmount(mContext, m.getId(), amount + 1, m.getName(), m.getPrice(), mStoreId);
                        dishholder.itemMenuContentNumber.setText(String.valueOf(amount + 1));
                        if (mOnChangeAmountListener != null) {
                            mOnChangeAmountListener.changeOver();
                        }
                    }
                });
                dishholder.minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int amount = OperateGoodsDataBaseStatic.getProductAmount(mContext, m.getId());
                        // Amounts never go below zero: at 0 the tap saves nothing and the listener
                        // is not called.
                        if (amount > 0) {
                            OperateGoodsDataBaseStatic.saveProductAmount(mContext, m.getId(), amount - 1, m.getName(), m.getPrice(), mStoreId);
                            dishholder.itemMenuContentNumber.setText(String.valueOf(amount - 1));
                            if (mOnChangeAmountListener != null) {
                                mOnChangeAmountListener.changeOver();
                            }
                        }
                    }
                });
                dishholder.itemView.setTag(getMenuByPosition(position));
            }
        } else if (getItemViewType(position) == OTHER_TYPE) {
            final OtherViewHolder viewHolder = (OtherViewHolder) holder;
            viewHolder.yhmd.setText("满 " + JSWClientUtil.getDistributePrice(mContext) + " 元以上免费配送");
            // Dividing by 10.0 turns a discount value of 85 into 8.5 before StringUtil.getPrice
            // formats it.
            viewHolder.discount.setText("一律" + StringUtil.getPrice(JSWClientUtil.getDiscount(mContext) / 10.0) + "折");
            viewHolder.inputPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChangeAmountListener != null) {
                        mOnChangeAmountListener.yhmdShow();
                    }
                }
            });
        }
    }

    /**
     * Keeps sum at each header's position and returns the first group whose last row (sum plus its
     * product count) is at or beyond position. For position 4, A fails (4 > 0 + 2), sum becomes 3,
     * and B matches (4 <= 3 + 1). Past the last row it returns null.
     */
    public ProductTypeModel getMenuByPosition(int position) {
        int sum = 0;
        for (ProductTypeModel m : mProducts) {
            if (position == sum || position <= m.getProducts().size() + sum) {
                return m;
            }
            sum += (m.getProducts().size() + 1);
        }
        return null;
    }

    /**
     * Subtracts each group's row count until position lies between 1 and that group's size, then
     * returns product position - 1. Position 4 becomes 1 after A, giving B's first product. A
     * header reaches 0, fails the > 0 test and then only goes negative, so it returns null.
     */
    public ProductModel getDishByPosition(int position) {
        for (ProductTypeModel m : mProducts) {
            if (position > 0 && position <= m.getProducts().size()) {
                return m.getProducts().get(position - 1);
            }
            position -= (m.getProducts().size() + 1);
        }
        return null;
    }

    /**
     * Same walk as getDishByPosition, but it also accepts a relative 0, so header and product rows
     * both yield their group; returns null past the end.
     */
    public ProductTypeModel getMenuOfMenuByPosition(int position) {
        for (ProductTypeModel m: mProducts) {
            if (position == 0 || position > 0 && position <= m.getProducts().size()) {
                return m;
            }
            position -= (m.getProducts().size() + 1);
        }
        return null;
    }

    public void setOnChangeAmountListener(OnChangeAmountListener onChangeAmountListener) {
        mOnChangeAmountListener = onChangeAmountListener;
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.right_menu_tv)
        TextView rightMenuTv;
        @InjectView(R.id.right_menu_item)
        LinearLayout rightMenuItem;

        MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Product row holder; ButterKnife fills the fields on construction and onBindViewHolder
     * rewires the listeners on each bind.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_menu_content_img)
        SquareImageView itemMenuContentImg;
        @InjectView(R.id.item_menu_content_title)
        TextView itemMenuContentTitle;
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

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class OtherViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.inputPrice)
        TextView inputPrice;
        @InjectView(R.id.discount)
        TextView discount;
        @InjectView(R.id.yhmd)
        TextView yhmd;

        OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
