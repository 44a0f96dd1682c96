/*
 * Flattens a list of stores, each with optional products, into one list sequence where each store
 * row is followed by its product rows. notifyDataSetChanged rebuilds two position-keyed maps, one
 * for the model and one for its row type, and sets the count. getCount, getItem and
 * getItemViewType read these, and getView picks the store or product builder by the item's exact
 * class. The adapter shows no rows until notifyDataSetChanged has run once, because the count
 * starts at zero.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.model.StoreProductModel;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.util.StoreUtils;
import com.pelsalio.jsw_libs.util.LocationHelper;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 店铺+商品跳动adapter
 *
 */
public class StoreListWithProductAdapter extends BaseAdapter {

    /**
     * Row type codes, stored per position in viewTypes and returned by getItemViewType.
     */
    private static final int ITEM_TYPE_STORE = 1;
    private static final int ITEM_TYPE_PRODUCT = 2;
    private static final int ITEM_TYPE_UN_KNOW = 0;
    /**
     * The adapter keeps this reference and re-reads it on every notifyDataSetChanged, so edits to
     * the list appear only after that call.
     */
    private List<StoreModel> originModels = null;
    /**
     * Maps each flattened position to its StoreModel or StoreProductModel; rebuilt on each
     * notifyDataSetChanged.
     */
    private Map<Integer, Object> models = new ArrayMap<>();
    private Map<Integer, Integer> viewTypes = new ArrayMap<>();

    /**
     * Number of flattened rows; stays 0 until the first notifyDataSetChanged.
     */
    private int mCount = 0;
    private LatLng mLatLng;
    private String mDistributePrice;
    private Context context;
    private LayoutInflater inflater;

    public StoreListWithProductAdapter(Context context, List<StoreModel> models, LatLng mLatlng) {
        this.mLatLng = mLatlng;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        originModels = models;
        // Read once here, so store rows show the delivery minimum as it was when the adapter was
        // built.
        mDistributePrice = JSWClientUtil.getDistributePrice(context);
    }

    /**
     * Rebuilds the flat layout: a store takes the current index, each non-null product takes the
     * next one, and the index then moves once past the group. Example: store A with products P1
     * and P2, then store B with none, gives A=0, P1=1, P2=2, B=3 and a count of 4. A null product
     * is skipped without using a position, a null or empty product list adds only the store row,
     * and a null source list leaves the count at 0.
     */
    @Override
    public void notifyDataSetChanged() {
        models.clear();
        viewTypes.clear();
        Integer index = 0;
        if (originModels != null) {
            for (StoreModel store : originModels) {
                models.put(index, store);
                viewTypes.put(index, ITEM_TYPE_STORE);
                List<StoreProductModel> products = store.getProducts();
                if (products != null && products.size() > 0) {
                    for (StoreProductModel product: store.getProducts()) {
                        if (product != null) {
                            models.put(++index, product);
                            viewTypes.put(index, ITEM_TYPE_PRODUCT);
                        }
                    }
                }
                index++;
            }
        }
        mCount = index;

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unboxes the stored code; a position outside 0 to count-1 gives null here and the unboxing
     * throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        System.out.println();
        System.out.println();
        System.out.println("====================================================================================================");
        System.out.println("====================================================================================================");
        System.out.println(position + ", " + itemType);
        System.out.println("====================================================================================================");
        System.out.println("====================================================================================================");
        System.out.println("====================================================================================================");
        System.out.println();
        System.out.println();

        // Dispatch uses exact class equality, so a subclass of either model falls to the last
        // branch and convertView is returned unchanged.
        Object item = getItem(position);
        if (StoreModel.class.equals(item.getClass())) {
            convertView = getStoreView(item, position, convertView, parent);
        } else if (StoreProductModel.class.equals(item.getClass())) {
            convertView = getProductView(item, position, convertView, parent);
        } else {

            System.out.println();
        }

        return convertView;
    }

    /**
     * Always inflates a new product row and ignores convertView. Any exception while binding is
     * printed and the partly bound row is still returned.
     */
    private View getProductView(Object model, int position, View convertView, ViewGroup parent) {
        View productView = LayoutInflater.from(context).inflate(R.layout.list_item_store_product, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(productView);
        productView.setTag(viewHolder);

        try {
            StoreProductModel theModel = (StoreProductModel) model;
            PicassoUtil.loadImg(context, theModel.getPicture(), R.drawable.placeholder_image, viewHolder.productImg);
            viewHolder.productName.setText(theModel.getProductName());
            viewHolder.oldPrice.setText("原价 " + theModel.getOldPrice());
            // ORs the strike-through flag into the existing paint flags so the old price is
            // crossed out while the other flags stay set.
            viewHolder.oldPrice.getPaint().setFlags(viewHolder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.price.setText("现价 " + theModel.getPrice());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return productView;
    }

    /**
     * Builds a new store header row; unlike the product row, an exception while binding is not
     * caught here.
     */
    private View getStoreView(Object theModel, int position, View convertView, ViewGroup parent) {
        View storeView = LayoutInflater.from(context).inflate(R.layout.list_item_store_header, parent, false);
        ViewHolder viewHolder = new ViewHolder(storeView);
        storeView.setTag(viewHolder);

        StoreModel model = (StoreModel) theModel;

        LatLng latLng = new LatLng(model.getLat(), model.getLng());
        // Straight-line distance between the user position and the store, later formatted by
        // LocationHelper.getDistance.
        float distance = AMapUtils.calculateLineDistance(mLatLng, latLng);
        PicassoUtil.loadImg(context, model.getPicture(), R.drawable.placeholder_image, viewHolder.storeImg);
        viewHolder.storeName.setText(model.getName());
        // Rating and sales count are shown only when positive; zero or below hides the view with
        // GONE.
        if (model.getScore() > 0) {
            viewHolder.gradeTxt.setVisibility(View.VISIBLE);
            viewHolder.gradeTxt.setText("评价 " + StringUtil.getPrice(model.getScore()));
        } else {
            viewHolder.gradeTxt.setVisibility(View.GONE);
        }
        if (model.getSales() > 0) {
            viewHolder.sale.setVisibility(View.VISIBLE);
            viewHolder.sale.setText("已售 " + model.getSales());
        } else {
            viewHolder.sale.setVisibility(View.GONE);
        }

        // There is no else branch: the row is newly inflated, so when delivery is unsupported the
        // layout's own visibility for supportDeliver applies.
        if (model.isSupportDeliver()) {
            viewHolder.supportDeliver.setVisibility(View.VISIBLE);
            viewHolder.supportDeliver.setText("起送 " + mDistributePrice);
        }

        viewHolder.distance.setText("<" + LocationHelper.getDistance(distance));
        // tradeTime is made visible only when StoreUtils.isInTradeTime reports the store's trade
        // time as not current.
        if (!StoreUtils.isInTradeTime(model.getTradeTime())) {
            viewHolder.tradeTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tradeTime.setVisibility(View.GONE);
        }

        return storeView;
    }

    /**
     * Holds the store header's views; the fields are filled by the injector during construction,
     * so the holder is usable as soon as it is built.
     */
    static class ViewHolder {
        @InjectView(R.id.storeImg)
        ImageView storeImg;
        @InjectView(R.id.storeName)
        TextView storeName;
        @InjectView(R.id.grade_txt)
        TextView gradeTxt;
        @InjectView(R.id.supportDeliver)
        TextView supportDeliver;
        @InjectView(R.id.tradeTime)
        TextView tradeTime;
        @InjectView(R.id.distance)
        TextView distance;
        @InjectView(R.id.sale)
        TextView sale;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the product row's image, name and both prices, bound the same way from
     * list_item_store_product.
     */
    static class ProductViewHolder {
        @InjectView(R.id.productImg)
        ImageView productImg;
        @InjectView(R.id.productName)
        TextView productName;
        @InjectView(R.id.old_price)
        TextView oldPrice;
        @InjectView(R.id.price)
        TextView price;

        ProductViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
