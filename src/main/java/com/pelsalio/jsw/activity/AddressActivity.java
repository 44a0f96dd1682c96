/*
 * Lets a user create or edit an address. When started with intent extras, it loads the existing
 * address by id and fills the form; otherwise it starts blank with the delete icon hidden. City
 * and district are picked in ListAreaActivity and come back through onActivityResult, which keeps
 * cityId and the model's district id in step. Submitting validates the form, copies it into
 * mAddressModel and posts it; deleting posts the address id after a confirm dialog. Every network
 * callback becomes a Message whose what code (1 save, 2 detail, 3 delete, -1 failure) the handler
 * dispatches, closing the loading dialog afterward.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.AddressResponseModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw.model.SelectItem;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.ConfirmDialog;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AddressActivity extends BaseActivity {

    @InjectView(R.id.delete)
    ImageView delete;
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.manImg)
    ImageView manImg;
    @InjectView(R.id.ladyImg)
    ImageView ladyImg;
    @InjectView(R.id.mobile)
    EditText mobile;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.cityArea)
    RelativeLayout cityArea;
    @InjectView(R.id.district)
    TextView district;
    @InjectView(R.id.districtArea)
    RelativeLayout districtArea;
    @InjectView(R.id.address)
    EditText address;
    @InjectView(R.id.sure)
    Button sure;

    /**
     * Created in init and shown before each request; the handler cancels it after whatever message
     * arrives.
     */
    private LoadingDialog loading = null;

    /**
     * True means the man image is checked. It is sent as gender "1" (otherwise "2") and loaded in
     * fillModel from gender == 1.
     */
    private boolean isMan = true;

    /**
     * Endpoint names passed to HttpUtil.getUrl for the save and delete posts.
     */
    private String addOrUpdateUserAddress = "addOrUpdateUserAddress";
    private String deleteUserAddress = "deleteUserAddress";

    /**
     * Set only when the activity was started with extras; it enables delete and triggers the
     * detail load.
     */
    private boolean isEdit = false;
    /**
     * Holds the address id, the district id and, after validation, the form text. In edit mode it
     * is replaced by the parsed server data.
     */
    private AddressResponseModel mAddressModel;

    /**
     * Null until a city is known from fillModel or the city picker; the district picker will not
     * open while it is null.
     */
    private Integer cityId;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread, where
     * dialogs and views may be touched.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When HttpUtil.responseResult accepts the save result, a success dialog is
                    // shown and its completion callback finishes the activity.
                    String result = (String) msg.obj;
                    if (HttpUtil.responseResult(result, AddressActivity.this)) {
                        new MessageDialog(AddressActivity.this, MessageDialog.Mode.Happy).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                finish();
                            }
                        });
                    }
                    break;
                case -1:
                    // Only a timeout is reported to the user; other failures just end the loading
                    // dialog below.
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(AddressActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 2:
                    String result2 = (String) msg.obj;
                    if (HttpUtil.responseResult(result2, AddressActivity.this)) {
                        // The current model's class is used as the Gson target, so the parsed
                        // "data" object replaces the model created in init. fillModel skips the
                        // form if this yields null.
                        mAddressModel = JsonUtil.parseJsonWithGsonByName(result2, "data", mAddressModel.getClass());
                        fillModel();
                    }
                    break;
                case 3:
                    // A delete result is handled like a save: success dialog, then finish.
                    String result3 = (String) msg.obj;
                    if (HttpUtil.responseResult(result3, AddressActivity.this)) {
                        new MessageDialog(AddressActivity.this, MessageDialog.Mode.Happy).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                finish();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message code, including unknown ones and results the response check
            // rejected.
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and ButterKnife.inject, so the views exist when
        // both run.
        this.setContentView(R.layout.activity_address);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        init();
    }

    private void init() {
        mAddressModel = new AddressResponseModel();
        loading = new LoadingDialog(this);
        Bundle bundle = this.getIntent().getExtras();
        // Any extras at all mean edit mode. Bundle.getInt returns 0 when "addressId" is absent.
        if (bundle != null) {
            isEdit = true;
            // 编辑状态
            mAddressModel.setAddressId(bundle.getInt("addressId"));
            getUserAddressDetail();
        } else {
            // A new address has nothing to delete, so the delete icon is hidden.
            delete.setVisibility(View.GONE);
        }
    }

    private void getUserAddressDetail() {
        loading.show();
        // The address id is appended to the query string. The response reaches the handler as code
        // 2, and a failure as -1.
        String url = HttpUtil.getUrl("getUserAddressDetail?addressId=" + mAddressModel.getAddressId());
        OkHttpHandle.get(url, getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = response;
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
     * Called after the detail response. The district is looked up locally by the model's district
     * id, and its city id seeds cityId so the district picker works at once.
     */
    private void fillModel() {
        if (mAddressModel != null) {
            name.setText(mAddressModel.getName());
            mobile.setText(mAddressModel.getMobile());
            DistrictModel districtModel = OperateBasicDataBaseStatic.getDistrict(this, mAddressModel.getDistrictId());
            district.setText(districtModel.getName());
            cityId = districtModel.getCityId();
            city.setText(OperateBasicDataBaseStatic.getCity(this, cityId.intValue()).getName());
            // Both images are reset first so that exactly one check image shows, matching isMan.
            initGenderImg();
            isMan = mAddressModel.getGender() == 1;
            if (isMan) {
                manImg.setImageDrawable(getResources().getDrawable(R.drawable.address_check));
            } else {
                ladyImg.setImageDrawable(getResources().getDrawable(R.drawable.address_check));
            }
            address.setText(mAddressModel.getAddress());
        }
    }

    @OnClick({R.id.delete, R.id.manImg, R.id.ladyImg, R.id.cityArea, R.id.districtArea, R.id.sure})
    public void onClick(View v) {
        // Gender taps act only when they change the choice, so tapping the already checked image
        // does nothing.
        switch (v.getId()) {
            case R.id.manImg:
                if (!isMan) {
                    initGenderImg();
                    manImg.setImageDrawable(getResources().getDrawable(R.drawable.address_check));
                    // Inside this branch isMan is false, so the toggle sets it to true; the
                    // ladyImg branch mirrors this.
                    isMan = isMan ? false : true;
                }
                break;
            case R.id.ladyImg:
                if (isMan) {
                    initGenderImg();
                    ladyImg.setImageDrawable(getResources().getDrawable(R.drawable.address_check));
                    isMan = isMan ? false : true;
                }
                break;
            case R.id.cityArea:
                Intent cityIntent = new Intent(this, ListAreaActivity.class);
                // Type 1 asks the list for cities and type 2 for districts of cityId; selectId
                // preselects the current choice.
                cityIntent.putExtra("type", 1);
                if (cityId != null) {
                    cityIntent.putExtra("selectId", cityId);
                }
                startActivityForResult(cityIntent, 1);
                break;
            case R.id.districtArea:
                // Districts depend on the city, so without cityId only a prompt is shown.
                if (cityId == null) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请选择一个城市");
                } else {
                    Intent districtIntent = new Intent(this, ListAreaActivity.class);
                    districtIntent.putExtra("type", 2);
                    districtIntent.putExtra("cityId", cityId);
                    if (mAddressModel.getDistrictId() != null) {
                        districtIntent.putExtra("selectId", mAddressModel.getDistrictId());
                    }
                    startActivityForResult(districtIntent, 2);
                }
                break;
            case R.id.sure:
                // Only a form that passes every check is sent.
                if (validRequestData()) {
                    setAddOrUpdateUserAddress();
                }
                break;
            case R.id.delete:
                // This guard matches the icon hidden in create mode; the post happens only after
                // the user confirms.
                if (isEdit) {
                    new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onSure() {
                            deleteUserAddress();
                        }
                    }).show("是否删除");
                }
                break;
        }
    }

    private void deleteUserAddress() {
        loading.show();
        Map<String, String> header = getUserHeader();
        Map<String, String> params = new HashMap<>();
        // Only the address id is posted; the reply comes back as code 3.
        params.put("addressId", String.valueOf(mAddressModel.getAddressId()));
        OkHttpHandle.post(HttpUtil.getUrl(deleteUserAddress), header, params, new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = response;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The branch is chosen by resultCode, not requestCode. A resultCode of 1 is read
                // as a city; anything else is checked for a district.
                if (resultCode == 1) {
                    if (bundle.containsKey("city")) {
                        SelectItem selectItem = (SelectItem) bundle.getSerializable("city");
                        // When no city was set or the check reports a different one, the chosen
                        // district and its text are cleared, since the district may belong to the
                        // old city.
                        if (cityId == null || cityId != selectItem.getId()) {
                            mAddressModel.setDistrictId(null);
                            district.setText("");
                        }
                        // cityId and the city label are updated in either case.
                        cityId = selectItem.getId();
                        city.setText(selectItem.getContent());
                    }

                } else {
                    if (bundle.containsKey("district")) {
                        SelectItem selectItem = (SelectItem) bundle.getSerializable("district");
                        // The district id goes straight into the model, where validRequestData and
                        // getRequestMap read it.
                        mAddressModel.setDistrictId(selectItem.getId());
                        district.setText(selectItem.getContent());
                    }
                }
            }
        }
    }

    /**
     * Sets both gender images to unchecked; callers then check one.
     */
    private void initGenderImg() {
        manImg.setImageDrawable(getResources().getDrawable(R.drawable.address_uncheck));
        ladyImg.setImageDrawable(getResources().getDrawable(R.drawable.address_uncheck));
    }

    /**
     * Checks run in order, and the first failure shows one dialog and returns false. For example,
     * an empty name and an empty mobile report only the name. A district id of null or 0 counts as
     * unselected. Only on success are the text fields copied into the model, so the request map
     * reads validated values.
     */
    private boolean validRequestData() {
        boolean result = false;
        if (StringUtil.isEmpty(name.getText().toString())) {
            new MessageDialog(this, MessageDialog.Mode.None).show("请输入联系人姓名!");
        } else if (StringUtil.isEmpty(mobile.getText().toString())) {
            new MessageDialog(this, MessageDialog.Mode.None).show("请输入联系电话!");
        } else if (mAddressModel.getDistrictId() == null || mAddressModel.getDistrictId() == 0) {
            new MessageDialog(this, MessageDialog.Mode.None).show("请选择区!");
        } else if (StringUtil.isEmpty(address.getText().toString())) {
            new MessageDialog(this, MessageDialog.Mode.None).show("请输入收货地址!");
        } else {
            mAddressModel.setName(name.getText().toString());
            mAddressModel.setMobile(mobile.getText().toString());
            mAddressModel.setAddress(address.getText().toString());
            result = true;
        }
        return result;
    }

    private Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();

        // addressId is sent only when the model has one, which it does in edit mode.
        if (mAddressModel.getAddressId() != null) {
            map.put("addressId", String.valueOf(mAddressModel.getAddressId()));
        }
        map.put("name", mAddressModel.getName());
        map.put("gender", isMan == true ? "1" : "2");
        map.put("mobile", mAddressModel.getMobile());
        map.put("address", mAddressModel.getAddress());
        // Addresses saved from this screen are never marked as default.
        map.put("isDefault", "false");
        map.put("districtId", String.valueOf(mAddressModel.getDistrictId()));
        return map;
    }

    /**
     * 增加或修改用户地址
     */
    private void setAddOrUpdateUserAddress() {
        // Shows the loading dialog. Save replies arrive as code 1 and failures as -1, and the
        // handler closes the dialog for both.
        loading.show();
        Map<String, String> header = getUserHeader();
        Map<String, String> params = getRequestMap();
        OkHttpHandle.post(HttpUtil.getUrl(addOrUpdateUserAddress), header, params, new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response;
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


}
