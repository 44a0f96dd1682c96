/*
 * Shows one store in three swipeable pages: products with a category list and cart bar, customer
 * evaluations, and store details, below a header with search, favourite and map buttons. onCreate
 * binds the views and inflates the pages, then requests the store and its products. Each network
 * callback becomes a Message whose what code the main-thread handler dispatches: -1 error, 1 store
 * data, 3 rating summary, 4 review page, 5 favourite toggle, 6 discount balance. The store model
 * fills the product adapters and the details page, and every header and page click handler except
 * back is wired only after it arrives. Evaluations load the first time the second tab is selected,
 * and cart totals are reread from the local goods database on resume and after cart changes. A
 * directMode extra opens the discount-payment dialog as soon as the store loads, and a completed
 * purchase then goes on to order confirmation.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.CartCategoryAdapter;
import com.pelsalio.jsw.adapter.CartProductAdapter;
import com.pelsalio.jsw.adapter.EvaluationAdapter;
import com.pelsalio.jsw.adapter.StoreProductAdapter;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.dialog.BuyOtherDialog;
import com.pelsalio.jsw.dialog.NoticeDialog;
import com.pelsalio.jsw.dialog.SearchProductDialog;
import com.pelsalio.jsw.dialog.ShopCartDialog;
import com.pelsalio.jsw.model.BusinessAndProductsResponseModel;
import com.pelsalio.jsw.model.EvaluationResponseModel;
import com.pelsalio.jsw.model.EvaluationsIntegratedResponseModel;
import com.pelsalio.jsw.model.ProductTypeModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.util.StoreUtils;
import com.pelsalio.jsw.view.StoreProductTab;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 商品区，评论区
 */
public class StoreProductActivity extends FragmentActivity
        implements View.OnClickListener, ShopCartDialog.OnShopCartDialogDismiss,
        CartCategoryAdapter.onItemSelectedListener, CartProductAdapter.OnChangeAmountListener, EasyPermissions.PermissionCallbacks {

    public static int SELECTPOSITION = 0;

    @InjectView(R.id.search)
    ImageView search;
    @InjectView(R.id.collection)
    ImageView collection;
    @InjectView(R.id.location)
    ImageView location;
    @InjectView(R.id.notice)
    TextView notice;
    @InjectView(R.id.noticeArea)
    RelativeLayout noticeArea;
    @InjectView(R.id.deliverText)
    TextView deliverText;
    @InjectView(R.id.supportHongbao)
    LinearLayout supportHongbao;
    @InjectView(R.id.storeLogo)
    ImageView storeLogo;
    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.categories)
    TextView storeCategories;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.deliverArea)
    LinearLayout deliverArea;
    @InjectView(R.id.back)
    ImageView back;

    /**
     * Holders for the product and evaluation pages, built in initView1 and initView2 from the
     * inflated pages. Both must exist before any handler message arrives, because the handler
     * writes through them.
     */
    View1Holder view1Holder;
    View2Holder view2Holder;

    /**
     * Binds the product page by passing that page's root to ButterKnife, so its categories id
     * resolves to the RecyclerView there and not to the header TextView that shares the id.
     */
    static class View1Holder {

        @InjectView(R.id.categories)
        RecyclerView categories;
        @InjectView(R.id.products)
        RecyclerView products;
        @InjectView(R.id.allPrice)
        TextView allPrice;
        @InjectView(R.id.settle)
        TextView settle;
        @InjectView(R.id.cart)
        ImageView cart;
        @InjectView(R.id.right_menu_tv)
        TextView headerView;
        @InjectView(R.id.right_menu_item)
        LinearLayout headerLayout;

        View1Holder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Evaluation page views. evaluation is the pull-to-refresh list whose refresh state the
     * handler ends on both success and error.
     */
    static class View2Holder {
        @InjectView(R.id.score)
        TextView score;
        @InjectView(R.id.businessFavourable)
        TextView businessFavourable;
        @InjectView(R.id.service)
        RatingBar service;
        @InjectView(R.id.service2)
        TextView service2;
        @InjectView(R.id.business)
        RatingBar business;
        @InjectView(R.id.business2)
        TextView business2;
        @InjectView(R.id.evaluation)
        PullToRefreshListView evaluation;

        View2Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private View3Holder view3Holder;

    /**
     * Details page views. Their rows become clickable only in setView3Data, after the store data
     * has loaded.
     */
    static class View3Holder {
        @InjectView(R.id.item_mobile)
        TextView itemMobile;
        @InjectView(R.id.r_mobile)
        RelativeLayout rMobile;
        @InjectView(R.id.item_address)
        TextView itemAddress;
        @InjectView(R.id.r_address)
        RelativeLayout rAddress;
        @InjectView(R.id.r_science)
        RelativeLayout itemScience;
        @InjectView(R.id.item_workTime)
        TextView itemWorkTime;
        @InjectView(R.id.item_categories)
        TextView itemCategories;
        @InjectView(R.id.item_deliverDesc)
        TextView itemDeliverDesc;
        @InjectView(R.id.r_hongbaoArea)
        LinearLayout rHongbaoArea;
        @InjectView(R.id.r_qualification)
        RelativeLayout rQualification;
        @InjectView(R.id.item_report)
        TextView itemReport;
        @InjectView(R.id.report)
        RelativeLayout report;
        @InjectView(R.id.itemDeliverArea)
        LinearLayout itemDeliverArea;

        View3Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private ViewPager container;

    /**
     * The three inflated pages in tab order: products, evaluations, details. The titles in mTabs
     * must follow the same order and count, because showTab indexes mTabs by tab position.
     */
    private List<View> viewList;
    private StoreProductAdapter adapter;
    private View view1;
    private View view2;
    private View view3;
    private List<StoreProductTab> mTabs;
    private CartCategoryAdapter cartCategoryAdapter;
    private CartProductAdapter cartProductAdapter;
    private LoadingDialog loading;
    private BusinessAndProductsResponseModel mBusinessAndProductsResponseModel;
    /**
     * Read from the intent in onCreate and appended to every store request and local cart query.
     */
    private int mStoreId; // 当期店铺的id

    private ShopCartDialog mShopCartDialog;
    /**
     * The category whose name the floating header shows. It is set to the first menu when the
     * adapter is built, then to the tag of the row under the probe point while the list scrolls.
     */
    private ProductTypeModel mHeaderProductTypeModel;
    /**
     * Starts empty and is replaced by the filtered list from message 1; the adapters, the search
     * dialog and onLeftItemSelected all read it.
     */
    private List<ProductTypeModel> mProductTypeModels = new ArrayList<ProductTypeModel>();
    private EvaluationsIntegratedResponseModel evaluationsIntegratedResponseModel;
    private EvaluationAdapter evaluationAdapter;

    /**
     * Makes the evaluation requests fire only on the first visit to the evaluation tab.
     */
    private boolean hasGetEvaluationsIntegrated = false;
    /**
     * Endpoint paths. The first two get the store id appended directly; the third is a
     * MessageFormat pattern filled with the id, the start and the length.
     */
    private String getBusinessAndProducts = "getBusinessAndProducts?storeId=";
    private String getEvaluationsIntegrated = "getEvaluationsIntegrated?storeId=";
    private String getStoreEvaluation = "getStoreEvaluation?storeId={0}&start={1}&length={2}";
    /**
     * Paging cursor for reviews. It starts at 1 and grows by getStoreEvaluationLength after each
     * non-empty page, giving 1, 11, 21; a pull-down resets it to 1.
     */
    private int getStoreEvaluationStart = 1;
    private int getStoreEvaluationLength = 10;
    /**
     * True when the local cart for this store holds at least one item; it gates the cart dialog
     * and the settle button.
     */
    private boolean canShowCart = false;
    private boolean leftClickType = false;

    /**
     * Review list shared with evaluationAdapter. It is only cleared or appended to in place, and
     * the adapter is notified afterwards.
     */
    private List<EvaluationResponseModel> storeEvaluates = new ArrayList<EvaluationResponseModel>();
    /**
     * Whether the current time falls inside the store's trading hours. It is computed once in
     * isDoBusiness when the store data is applied and stays false until then.
     */
    private boolean mIsDoBusiness = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry extras. getInt yields 0 when storeId is absent, and
        // directMode stays false unless its extra is present.
        Bundle bundle = getIntent().getExtras();
        mStoreId = bundle.getInt("storeId");
        if (bundle.containsKey("directMode")) {
            directMode = bundle.getBoolean("directMode");
        }
        setContentView(R.layout.activity_store_product);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView and come before init, which attaches a listener to
        // back right away.
        ButterKnife.inject(this);

        // The pages are inflated in init, so initView1 to initView3 can build their holders only
        // after it.
        init();
        initView1();
        initView2();
        initView3();
        // The loading dialog shown in init() stays up until this response is handled by message 1
        // (via loadCategory) or by a failure in message -1.
        setGetBusinessAndProducts();
    }

    /**
     * Runs once the store response is parsed. It sets up both lists, builds the adapters over the
     * filtered categories, fills the header and the details page, then dismisses the loading
     * dialog opened in init.
     */
    private void loadCategory() {
        view1Holder.categories.setLayoutManager(new LinearLayoutManager(StoreProductActivity.this));
        // Two-span grid. The span lookup reads cartProductAdapter, which initAdapter assigns
        // before the grid lays out any item. GridLayoutManager extends LinearLayoutManager, so the
        // cast in onLeftItemSelected still holds.
        GridLayoutManager glm = new GridLayoutManager(StoreProductActivity.this, 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = cartProductAdapter.getItemViewType(position);
                // 商品项占一列，其余项占满整行
                return 1 != viewType ? 2 : 1;
            }
        });
        view1Holder.products.setLayoutManager(glm);
        initAdapter();

        setView3Data();
        cancelLoading();
    }


    /**
     * Shows the loading dialog, builds the three pages, the pager and its tabs, and selects the
     * first tab. back is the only header button wired here; the rest wait for the store data.
     */
    private void init() {
        loading = new LoadingDialog(this);
        loading.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setTheme(R.style.AppTheme_NoActionBar);
        back.setOnClickListener(this);
        view1 = getLayoutInflater().inflate(R.layout.pager_store_product, null);
        view2 = getLayoutInflater().inflate(R.layout.pager_store_evaluate, null);
        view3 = getLayoutInflater().inflate(R.layout.pager_store_business, null);
        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        adapter = new StoreProductAdapter(viewList, this);
        mTabs = new ArrayList<>();
        mTabs.add(new StoreProductTab(this, getResources().getString(R.string.product)));
        mTabs.add(new StoreProductTab(this, getResources().getString(R.string.evaluate)));
        mTabs.add(new StoreProductTab(this, getResources().getString(R.string.business)));
        container = (ViewPager) this.findViewById(R.id.container);
        container.setAdapter(adapter);
        // setupWithViewPager creates one tab per pager page, and showTab then replaces each tab's
        // view with the matching StoreProductTab.
        tabLayout.setupWithViewPager(container);
        showTab(0);
        // 优惠买单
        mYhmdDialog = new BuyOtherDialog(this);

        // On each page change the adapter is notified and the tabs are restyled. The first
        // selection of page 1 also starts the evaluation requests.
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.notifyDataSetChanged();
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 优惠买单模式
    private boolean directMode = false;

    /**
     * Found by id in init rather than injected; showTab reads its tab count.
     */
    TabLayout tabLayout;

    /**
     * Checks the tab at position, unchecks the rest, and sets each StoreProductTab as its tab's
     * custom view; mTabs must hold at least as many entries as tabLayout has tabs. On the first
     * selection of index 1 the flag is set before both evaluation requests are sent, so
     * reselecting the tab cannot send them twice.
     */
    private void showTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (position == i) {
                mTabs.get(i).check();
            } else {
                mTabs.get(i).unCheck();
            }
            tab.setCustomView(mTabs.get(i));
        }
        if (!hasGetEvaluationsIntegrated && position == 1) {
            hasGetEvaluationsIntegrated = true;
            getEvaluationsIntegrated();
            getStoreEvaluation();
        }
    }

    /**
     * ShopCartDialog receives this activity as its OnShopCartDialogDismiss listener, together with
     * the store id used for its cart.
     */
    private void initView1() {
        view1Holder = new View1Holder(view1);
        mShopCartDialog = new ShopCartDialog(this, R.style.Cartdialog, mStoreId, this);
    }

    /**
     * Builds both adapters over mProductTypeModels, so it must run after message 1 has replaced
     * and filtered that list. It registers this activity as the category adapter's selection
     * listener and as the product adapter's amount listener.
     */
    private void initAdapter() {
        cartCategoryAdapter = new CartCategoryAdapter(this, mProductTypeModels);
        cartProductAdapter = new CartProductAdapter(this, mProductTypeModels, mStoreId);
        cartProductAdapter.setOnChangeAmountListener(this);
        view1Holder.categories.setAdapter(cartCategoryAdapter);
        view1Holder.products.setAdapter(cartProductAdapter);
        cartCategoryAdapter.addItemSelectedListener(this);
        view1Holder.products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the list's scroll offset as the probe height and looks for the child under
                // x 0 at that height. That child's tag, when set, must be a ProductTypeModel, or
                // the cast throws ClassCastException.
                float y = recyclerView.getScrollY();
                View underView = view1Holder.products.findChildViewUnder(0, y);
                if (underView != null) {
                    Object object = underView.getTag();
                    if (object != null) {
                        ProductTypeModel menuModel = (ProductTypeModel) object;
                        if (menuModel != null) {
                            mHeaderProductTypeModel = menuModel;
                        }
                    }
                    // Falls back to the first menu if no tagged row has been seen yet, so
                    // showHeadView has a model to read.
                    if (mHeaderProductTypeModel == null) {
                        mHeaderProductTypeModel = cartProductAdapter.getMenuByPosition(0);
                    }
                }

                showHeadView();
            }
        });

        initHeadView();
    }

    /**
     * Seeds the header with the first menu from getMenuOfMenuByPosition(0) and marks headerLayout
     * with the content description 0.
     */
    private void initHeadView() {
        mHeaderProductTypeModel = cartProductAdapter.getMenuOfMenuByPosition(0);
        view1Holder.headerLayout.setContentDescription("0");
        view1Holder.headerView.setText(mHeaderProductTypeModel.getName());
    }

    private void showHeadView() {
        view1Holder.headerView.setText(mHeaderProductTypeModel.getName());
    }

    /**
     * Requests the store and its products with the user headers. Success is posted as message 1
     * and failure as message -1, so every view update happens in handleMessage on the main thread.
     */
    private void setGetBusinessAndProducts() {
        OkHttpHandle.get(HttpUtil.getUrl(getBusinessAndProducts + mStoreId), JSWClientUtil.getUserHeader(this), new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Wires the review list. A pull-down restarts paging at 1 after emptying the list, and a
     * pull-up asks for the next page at the current start.
     */
    private void initView2() {
        view2Holder = new View2Holder(view2);
        evaluationAdapter = new EvaluationAdapter(storeEvaluates, this);
        view2Holder.evaluation.setAdapter(evaluationAdapter);
        view2Holder.evaluation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the cursor and clearing first makes the reload replace the list
                // instead of appending the first page a second time.
                getStoreEvaluationStart = 1;
                storeEvaluates.clear();
                evaluationAdapter.notifyDataSetChanged();
                getStoreEvaluation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getStoreEvaluation();
            }
        });
    }

    /**
     * Fetches the rating summary without user headers; the result arrives as message 3.
     */
    private void getEvaluationsIntegrated() {
        OkHttpHandle.get(HttpUtil.getUrl(getEvaluationsIntegrated + mStoreId), null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    private void getStoreEvaluation() {
        // Each argument is passed as a String so that MessageFormat inserts no grouping
        // separators; an int 1000 would otherwise appear as 1,000 in the URL. The page comes back
        // as message 4.
        OkHttpHandle.get(HttpUtil.getUrl(MessageFormat.format(getStoreEvaluation, String.valueOf(mStoreId), String.valueOf(getStoreEvaluationStart), String.valueOf(getStoreEvaluationLength))), null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created by the activity on the main thread, so every posted network result is handled on
     * that thread. Each case matches one what code set by a request method in this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a TIMEOUT shows a message; every error dismisses the loading dialog and ends
                // a pending pull on the evaluation list.
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(StoreProductActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    cancelLoading();
                    view2Holder.evaluation.onRefreshComplete();
                    break;
                case 1:
                    String json = (String) msg.obj;
                    // responseResult gates the parse; when it rejects the response, loadCategory
                    // is not called and the product lists get no adapters.
                    if (HttpUtil.responseResult(json, StoreProductActivity.this)) {
                        mBusinessAndProductsResponseModel = JsonUtil.parseJsonWithGsonByName(json, "data", BusinessAndProductsResponseModel.class);
                        // 获取商品类別
                        mProductTypeModels = mBusinessAndProductsResponseModel.getProductTypes();
                        // 去除没有商品的类别
                        for (int i = mProductTypeModels.size() - 1; i >= 0; i--) {
                            // Walking from the end lets remove(i) run without shifting entries
                            // still to be checked. In [A, empty B, C], removing index 1 leaves A
                            // at index 0, which is visited next.
                            if (null == mProductTypeModels.get(i).getProducts() || mProductTypeModels.get(i).getProducts().size() <= 0) {
                                mProductTypeModels.remove(i);
                            }
                        }

                        loadCategory();   //购物车的显示内容进行填充
                    }
                    //如果是优惠买单状态直接显示优惠买单的Dialog
                    if (directMode) {
                        // Direct mode goes straight to the discount balance request, whose answer
                        // comes back as message 6.
                        yhmdShow();
                    }
                    break;
                case 3:
                    json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, StoreProductActivity.this)) {
                        evaluationsIntegratedResponseModel = JsonUtil.parseJsonWithGsonByName(json, "data", EvaluationsIntegratedResponseModel.class);

                        setView2Data();

                    }
                    if (null != loading && loading.isShowing()) {
                        loading.cancel();
                    }
                    break;
                case 4:
                    json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, StoreProductActivity.this)) {
                        List<EvaluationResponseModel> evaluationResponseModels = JsonUtil.parseJsonArrayWithGsonByName(json, "data", EvaluationResponseModel.class);
                        // An empty page leaves the cursor unchanged, so the next pull asks for the
                        // same start again. The "no more" message shows only while the list is
                        // refreshing, and the break also skips the loading check below.
                        if (evaluationResponseModels.size() <= 0) {
                            if (view2Holder.evaluation.isRefreshing()) {
                                new MessageDialog(StoreProductActivity.this, MessageDialog.Mode.Sad).show("没有更多了");
                                view2Holder.evaluation.onRefreshComplete();
                            }
                            break;
                        }
                        storeEvaluates.addAll(evaluationResponseModels);
                        evaluationAdapter.notifyDataSetChanged();
                        // Advances the cursor by one page length: after the first page of 10,
                        // start goes from 1 to 11.
                        getStoreEvaluationStart += getStoreEvaluationLength;
                        view2Holder.evaluation.onRefreshComplete();
                    }
                    if (null != loading && loading.isShowing()) {
                        loading.cancel();
                    }
                    break;
                case 5: {
                    json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, StoreProductActivity.this)) {
                        new MessageDialog(StoreProductActivity.this, MessageDialog.Mode.Happy).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                // The local favourite flag flips only when the success dialog's
                                // callback runs, and the heart icon is then redrawn from the new
                                // value.
                                mBusinessAndProductsResponseModel.setCollection(!mBusinessAndProductsResponseModel.isCollection());
                                if (mBusinessAndProductsResponseModel.isCollection()) {
                                    collection.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                                } else {
                                    collection.setImageDrawable(getResources().getDrawable(R.drawable.unheart));
                                }
                            }
                        });
                    }
                    if (null != loading && loading.isShowing()) {
                        loading.cancel();
                    }
                }
                break;
                case 6:
                    json = (String) msg.obj;
                    // The loading dialog is closed before the response check, so it also closes
                    // when the server rejects the request.
                    if (null != loading && loading.isShowing()) {
                        loading.cancel();
                    }
                    if (HttpUtil.responseResult(json, StoreProductActivity.this)) {
                        // data is parsed as a decimal string; a value that is not numeric throws
                        // NumberFormatException here.
                        yhmdSurplusPrice = new Double(JsonUtil.getJsonByName(json, "data"));
                        //显示购买优惠买单余额
                        showBuyYhmdDialog(yhmdSurplusPrice);
                    }
                    break;
            }
        }
    };

    /**
     * Dismisses the loading dialog only if it exists and is showing, so callers need no check of
     * their own.
     */
    private void cancelLoading() {
        if (null != loading && loading.isShowing()) {
            loading.cancel();
        }
    }

    /**
     * Rounds both ratings to one decimal, half-even by DecimalFormat's default. US symbols make
     * the formatted text use a dot, so Double.valueOf can read it back. For example, service 4.36
     * and business 3.84 become 4.4 and 3.8, and the score shows (4.4 + 3.8) / 2 = 4.1. The bars
     * and texts then show the rounded values.
     */
    private void setView2Data() {
        DecimalFormat df = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
        evaluationsIntegratedResponseModel.setBusiness(Double.valueOf(df.format(evaluationsIntegratedResponseModel.getBusiness())));
        evaluationsIntegratedResponseModel.setService(Double.valueOf(df.format(evaluationsIntegratedResponseModel.getService())));

        view2Holder.service.setRating((float) evaluationsIntegratedResponseModel.getService());
        view2Holder.service2.setText(String.valueOf(evaluationsIntegratedResponseModel.getService()));
        view2Holder.business.setRating((float) evaluationsIntegratedResponseModel.getBusiness());
        view2Holder.business2.setText(String.valueOf(evaluationsIntegratedResponseModel.getBusiness()));
        view2Holder.score.setText(df.format(
                (evaluationsIntegratedResponseModel.getBusiness() + evaluationsIntegratedResponseModel.getService()) / 2));
        // The up-vote rate goes into the business_favourable string through MessageFormat, so that
        // resource must contain a {0} placeholder.
        view2Holder.businessFavourable.setText(MessageFormat.format(getResources().getString(R.string.business_favourable), evaluationsIntegratedResponseModel.getUpVoteRate()));
    }

    private void initView3() {

        view3Holder = new View3Holder(view3);
    }

    /**
     * Fills the header and the details page from the store model and wires the click listeners
     * that read it. It ends by computing mIsDoBusiness, which the cart dialog and the settle
     * button consult.
     */
    private void setView3Data() {
        // Only the collected state sets an icon here; otherwise the layout's own drawable stays.
        if (mBusinessAndProductsResponseModel.isCollection()) {
            collection.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        }
        title.setText(mBusinessAndProductsResponseModel.getName());
        storeCategories.setText(mBusinessAndProductsResponseModel.getCategory());
        storeLogo.setOnClickListener(this);
        // The header and cart buttons act on the store data, so they answer only once it is here.
        collection.setOnClickListener(this);
        search.setOnClickListener(this);
        location.setOnClickListener(this);
        view1Holder.cart.setOnClickListener(this);
        view1Holder.settle.setOnClickListener(this);
        PicassoUtil.loadImg(this, mBusinessAndProductsResponseModel.getLogo(), R.drawable.placeholder_image, storeLogo);
        // The notice row becomes visible and clickable only when StringUtil.isEmpty returns false
        // for the notice.
        if (!StringUtil.isEmpty(mBusinessAndProductsResponseModel.getNotice())) {
            noticeArea.setVisibility(View.VISIBLE);
            notice.setText(mBusinessAndProductsResponseModel.getNotice());
            noticeArea.setOnClickListener(this);
        }
        storeName.setText(mBusinessAndProductsResponseModel.getName());
        view3Holder.itemMobile.setText(mBusinessAndProductsResponseModel.getContactPhone());

        // 地址
        view3Holder.itemAddress.setText(mBusinessAndProductsResponseModel.getAddress());
        view3Holder.itemCategories.setText(mBusinessAndProductsResponseModel.getCategory());
        view3Holder.itemWorkTime.setText("营业时间：" + mBusinessAndProductsResponseModel.getTradeTime());
        if (mBusinessAndProductsResponseModel.isSupportHongbao()) {
            supportHongbao.setVisibility(View.VISIBLE);
            view3Holder.rHongbaoArea.setVisibility(View.VISIBLE);
        }
        // The header text and the details text both show the free-delivery threshold from
        // JSWClientUtil.getDistributePrice.
        if (mBusinessAndProductsResponseModel.isSupportDeliver()) {
            view3Holder.itemDeliverArea.setVisibility(View.VISIBLE);
            view3Holder.itemDeliverDesc.setText("消费￥" + JSWClientUtil.getDistributePrice(this) + "以上免费配送");
            deliverArea.setVisibility(View.VISIBLE);
            deliverText.setText("消费￥" + JSWClientUtil.getDistributePrice(this) + "以上免费配送");
        }
        view3Holder.rMobile.setOnClickListener(this);
        view3Holder.rAddress.setOnClickListener(this);
        view3Holder.itemScience.setOnClickListener(this);
        view3Holder.rQualification.setOnClickListener(this);
        view3Holder.report.setOnClickListener(this);
        isDoBusiness();
    }

    /**
     * Reads the total amount of goods stored locally for this store. Above 0 the settle button is
     * fully opaque and the cart can open; otherwise the button is dimmed to 0.7 and neither the
     * cart nor settle responds.
     */
    private void canShowCart() {
        if (OperateGoodsDataBaseStatic.getAllAmountByStoreId(this, mStoreId) > 0) {
            // 改变结算button的颜色

            view1Holder.settle.setAlpha((float) 1.0);
            canShowCart = true;
        } else {
            // 改变结算button的颜色
            view1Holder.settle.setAlpha((float) 0.7);
            canShowCart = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Navigating cases only fill it, and a single startActivity at the end launches it. A case
        // that leaves it null, such as cart or search, starts nothing.
        Intent it = null;
        switch (v.getId()) {
            case R.id.cart:
                if (canShowCart) {
                    mShopCartDialog.show(mIsDoBusiness);
                }
                break;
            case R.id.search:
                new SearchProductDialog(this).show(mProductTypeModels, mStoreId, new SearchProductDialog.OnChangeAmountListener() {
                    @Override
                    public void changeOver() {
                        cartAreaChange();
                        cartProductAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.back:
                finish();
                break;
            case R.id.collection:
                collection();
                break;
            case R.id.location:
                it = new Intent(StoreProductActivity.this, RouteActivity.class);
                it.putExtra("lat", Double.valueOf(mBusinessAndProductsResponseModel.getLat()));
                it.putExtra("lng", Double.valueOf(mBusinessAndProductsResponseModel.getLng()));
                break;
            // Settle acts only when the cart holds goods. Inside trading hours it opens order
            // confirmation with the store details and the discount balance; outside them it shows
            // the trading hours in a dialog that only its button can close.
            case R.id.settle:
                if (canShowCart && mIsDoBusiness) {
                    it = new Intent(this, OrderConfirmActivity.class).putExtra("storeId", mStoreId)
                            .putExtra("lat", Double.valueOf(mBusinessAndProductsResponseModel.getLat()))
                            .putExtra("lng", Double.valueOf(mBusinessAndProductsResponseModel.getLng()))
                            .putExtra("storeLogo", mBusinessAndProductsResponseModel.getLogo())
                            .putExtra("storeName", mBusinessAndProductsResponseModel.getName())
                            .putExtra("directMode", directMode)
                            .putExtra("yhmdSurplusPrice", yhmdSurplusPrice);
                }

                if (canShowCart && !mIsDoBusiness) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示信息")
                            .setMessage("店铺的营业时间为：" + mBusinessAndProductsResponseModel.getTradeTime())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
            // Opens a bottom popup with the store phone number instead of dialing at once.
            case R.id.r_mobile:
                userCall();

                break;
            case R.id.r_address:
                // 地图显示
                it = new Intent(StoreProductActivity.this, RouteActivity.class);
                it.putExtra("lat", Double.valueOf(mBusinessAndProductsResponseModel.getLat()));
                it.putExtra("lng", Double.valueOf(mBusinessAndProductsResponseModel.getLng()));
                break;
            // The science row and the store logo both open the store pictures, while the
            // qualification row opens the qualification pictures.
            case R.id.r_science:
                it = new Intent(StoreProductActivity.this, PhotoShowActivity.class);
                it.putExtra("photos", mBusinessAndProductsResponseModel.getPictures());
                break;
            case R.id.r_qualification:
                it = new Intent(StoreProductActivity.this, PhotoShowActivity.class);
                it.putExtra("photos", mBusinessAndProductsResponseModel.getQualifications());
                break;
            case R.id.report:
                it = new Intent(StoreProductActivity.this, ReportActivity.class);
                it.putExtra("storeName", mBusinessAndProductsResponseModel.getName());
                it.putExtra("storeId", mStoreId);
                break;
            case R.id.storeLogo:
                it = new Intent(StoreProductActivity.this, PhotoShowActivity.class);
                it.putExtra("photos", mBusinessAndProductsResponseModel.getPictures());
                break;
            case R.id.noticeArea:
                new NoticeDialog(StoreProductActivity.this, mBusinessAndProductsResponseModel).show();
                break;
        }
        if (null != it) {
            startActivity(it);
        }
    }

    /**
     * Toggles the favourite on the server with the user headers. The loading dialog stays up until
     * message 5 or -1 closes it.
     */
    private void collection() {
        loading.show();
        Map<String, String> para = new HashMap<>();
        para.put("storeId", String.valueOf(mStoreId));
        OkHttpHandle.post(HttpUtil.getUrl("deleteOrCollectionStore"), JSWClientUtil.getUserHeader(this), para, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs when the cart dialog closes. It recomputes the total and the settle state, then passes
     * the changed ids to the product adapter.
     */
    @Override
    public void onDismiss(Set<Integer> ids) {
        cartAreaChange();
        cartProductAdapter.notifyItems(ids);
    }

    /**
     * Opens order confirmation with the same extras as the settle button, but without the cart and
     * trading-hours checks the button applies.
     */
    @Override
    public void onSettle() {
        Intent intent = new Intent(this, OrderConfirmActivity.class)
                .putExtra("storeId", mStoreId)
                .putExtra("lat", Double.valueOf(mBusinessAndProductsResponseModel.getLat()))
                .putExtra("lng", Double.valueOf(mBusinessAndProductsResponseModel.getLng()))
                .putExtra("directMode", directMode)
                .putExtra("storeLogo", mBusinessAndProductsResponseModel.getLogo())
                .putExtra("storeName", mBusinessAndProductsResponseModel.getName())
                .putExtra("yhmdSurplusPrice", yhmdSurplusPrice);

        startActivity(intent);
    }

    @Override
    public void onClear() {
        cartProductAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the tapped category index into an adapter position by counting, for each earlier
     * category, its products plus one more row. For example, earlier categories with 3 and 2
     * products give (3+1)+(2+1) = 7, and that row is scrolled to the top with no offset.
     */
    @Override
    public void onLeftItemSelected(int position, ProductTypeModel category) {
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += mProductTypeModels.get(i).getProducts().size() + 1;
        }
        //产品定位在首列位置
        ((LinearLayoutManager) view1Holder.products.getLayoutManager()).scrollToPositionWithOffset(sum, 0);

        leftClickType = true;
    }

    /**
     * Runs after a product amount changes. It refreshes the price and the settle state, and in
     * direct mode it continues straight to order confirmation.
     */
    @Override
    public void changeOver() {
        cartAreaChange();
        //如果是优惠买单模式，直接跳转至购买确认界面
        if (directMode) {
            onSettle();
        }
    }

    /**
     * Recomputes the cart total from the local goods database, shows it through
     * StringUtil.getPrice, then updates the settle button. It needs only view1Holder, so it also
     * works when onResume calls it before the store data arrives.
     */
    private void cartAreaChange() {
        double price = OperateGoodsDataBaseStatic.getShoppingCartPrice(this, mStoreId);
        view1Holder.allPrice.setText(StringUtil.getPrice(price));
        canShowCart();
    }

    /**
     * Discount balance from message 6, passed on to order confirmation; it is 0.0 until that
     * response arrives.
     */
    private double yhmdSurplusPrice;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Shows a bottom popup with the store phone. call dials at once if CALL_PHONE is granted and
     * asks for it otherwise, while cancel closes the popup.
     */
    private void userCall() {
        // 初始化popupwindow并加载布局
        View convertView = LayoutInflater.from(this).inflate(R.layout.popup_call, null);

        // 初始化窗口上的按钮
        TextView call = (TextView) convertView.findViewById(R.id.call);
        call.setText("商家电话 " + mBusinessAndProductsResponseModel.getContactPhone());

        TextView cancel = (TextView) convertView.findViewById(R.id.cancel);

        // 参数依次为：view，宽度，高度
        final PopupWindow popupWindow = new PopupWindow(convertView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置背景为透明
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // 点击窗口外部可关闭
        popupWindow.setOutsideTouchable(true);
        // 设置软键盘输入模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_store_product, null);
        // 在底部显示窗口
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // 窗口显示时调暗背后的界面
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up. The dismiss
        // listener restores 1.0 whether the popup closes through cancel or a touch outside it.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // 设置窗口关闭时背景变回原样
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });


        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on every tap, so a grant given after the first request
                // takes effect on the next tap.
                if (EasyPermissions.hasPermissions(StoreProductActivity.this, mPers)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mBusinessAndProductsResponseModel.getContactPhone());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    requestPermission();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击“取消”后关闭popwindow
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Created once in init and reused for every discount-payment prompt.
     */
    private BuyOtherDialog mYhmdDialog;

    //向服务器请求优惠买单剩余额度
    @Override
    public void yhmdShow() {
        // Opens the loading dialog and asks the server for the remaining discount balance. Message
        // 6 closes the dialog and shows the purchase prompt, while message -1 only closes it.
        loading.show();
        //获取剩余余额
        OkHttpHandle.get(HttpUtil.getUrl("getYHPrice"), JSWClientUtil.getUserHeader(this), new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });

    }

    //显示购买优惠买单余额
    private void showBuyYhmdDialog(double yhmdSurplusPrice) {
        //显示优惠买单额度的Dialog
        mYhmdDialog.show(mStoreId, yhmdSurplusPrice, directMode, new BuyOtherDialog.OnOverListener() {
            @Override
            public void onOver() {
                // changeOver runs while directMode is still true, so a completed purchase in
                // direct mode goes on to order confirmation once. The flag is cleared afterwards,
                // so later cart changes stay on this screen.
                changeOver();
                directMode = false;
            }

            @Override
            public void onCancel() {
                // Cancelling also ends direct mode, so later amount changes no longer jump to
                // order confirmation.
                directMode = false;
            }
        });
    }

    /**
     * Permission set checked before dialing and requested by requestPermission.
     */
    String[] mPers = {Manifest.permission.CALL_PHONE};

    /**
     * Request code 1 matches the AfterPermissionGranted annotation, which marks this method for
     * EasyPermissions to call again once the permission is granted.
     */
    @AfterPermissionGranted(1)
    private void requestPermission() {
        EasyPermissions.requestPermissions(this, "酒食网需要拨打电话的权限", 1, mPers);
    }

    @Override
    protected void onResume() {
        // Refreshes the cart total and settle state each time the screen returns, for example
        // after order confirmation. The adapter is still null on the first resume, because the
        // store response is handled only after onCreate and onResume finish on the main thread.
        super.onResume();
        Log.i("StoreProductActivity", "onResume");
        cartAreaChange();
        if (null != cartProductAdapter) {
            cartProductAdapter.notifyDataSetChanged();
        }
    }

    // 判断是不是营业时间
    private void isDoBusiness() {
        // StoreUtils.isInTradeTime decides from the trade time string. The result is computed
        // once, so it does not update if the trading window opens or closes while the screen stays
        // open.
        mIsDoBusiness = StoreUtils.isInTradeTime(mBusinessAndProductsResponseModel.getTradeTime());
    }
}
