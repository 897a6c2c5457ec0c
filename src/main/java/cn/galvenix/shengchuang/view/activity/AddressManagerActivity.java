/*
 * Edits one delivery address and saves it through AdressManagerPresenter. onCreate sets up the
 * title and views, prefills the form, attaches text watchers, then creates the presenter, in that
 * order. The region comes either from the prefilled address or from CitySelectorActivity through
 * onActivityResult. It is held in cityInfos as level-tagged entries, which dealAddress turns into
 * province, city and area. After the presenter reports a successful edit, the activity asks it for
 * fresh user info, stores that and finishes, while failures show a toast or only clear the loading
 * indicator.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.city.CityInfo;
import cn.galvenix.shengchuang.city.SelectCity;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.AdressManagerPresenter;
import cn.galvenix.shengchuang.view.callback.view.AddressManagerCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing a delivery address. Fields are prefilled from an address passed in the
 * intent, or else from the user's first stored address. A successful save reloads the user info
 * and finishes with result code REQUEST_ADDRESS_MANAGER_INFO.
 */
public class AddressManagerActivity extends BaseActivity implements AddressManagerCallBack,UserInfoCallBack,View.OnClickListener {

    private EditText etName;

    private EditText etPhone;

    private TextView tvLocal;

    private EditText etDetailAddress;

    private Button btnSubmit;

    /**
     * Selected region as CityInfo entries tagged with level 1 to 3. It is null until prefilled or
     * picked, and dealAddress sends nothing while it is null or empty.
     */
    private List<CityInfo> cityInfos;

    private AdressManagerPresenter mAdressManagerPresenter;

    /**
     * Address being edited; its id goes with the save request. It stays null when the user has no
     * stored address.
     */
    private OrderAddress mOrderAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_address);

        // The view fields must be found before initData2View fills them and viewMonitor attaches
        // watchers to them, so these calls keep this order.
        initTitleView();
        initView();
        initData2View();
        viewMonitor();
        initView2Data();
    }

    /**
     * The title bar fields come from BaseActivity. The right icon is hidden by setting its alpha
     * to zero, and the back button is routed to onClick.
     */
    private void initTitleView(){
        setTitleColor(this.getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("收货地址");
        tvTitle.setTextColor(this.getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    /**
     * The region text and the submit button both route to onClick, so the region is only ever set
     * by the picker, not typed.
     */
    private void initView(){
        etName = this.findViewById(R.id.et_name);
        etPhone = this.findViewById(R.id.et_phone);
        tvLocal = this.findViewById(R.id.tv_local);
        etDetailAddress = this.findViewById(R.id.et_detail_address);
        btnSubmit = this.findViewById(R.id.btn_address_submit);
        btnSubmit.setOnClickListener(this);
        tvLocal.setOnClickListener(this);
    }

    private void initData2View(){
        // Nothing is prefilled unless the user has at least one stored address. cityInfos then
        // stays null until a region is picked, and submitting before that does nothing. An edited
        // address keeps its own region (province, city, area) unless another one is picked.
        if( this.getUserInfo() != null && this.getUserInfo().getAddressList() != null && this.getUserInfo().getAddressList().size() != 0 ){
            cityInfos = new ArrayList<>();
            if( this.getIntent().getExtras() != null && this.getIntent().getExtras().getSerializable(Const.ADDRESS_EDIT_KEY) != null ){
                mOrderAddress = (OrderAddress) this.getIntent().getExtras().getSerializable(Const.ADDRESS_EDIT_KEY);
            }else{
                mOrderAddress = this.getUserInfo().getAddressList().get(0);
            }

            if( mOrderAddress != null ){

                String contact = mOrderAddress.getContact();
                String mobile = mOrderAddress.getMobile();
                String province = mOrderAddress.getProvince();
                String city = mOrderAddress.getCity();
                String area = mOrderAddress.getArea();
                String address = mOrderAddress.getAddress();

                etName.setText(contact);
                etPhone.setText(mobile);
                tvLocal.setText(province+" "+city+" "+area);
                etDetailAddress.setText(address);
                // Rebuilds cityInfos in the shape the picker returns, because level is size+1 at
                // each step: province gets level 1, city level 2 and area level 3. An untouched
                // region therefore goes through dealAddress unchanged.
                for( String name : new String[]{province, city, area} ){
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setName(name);
                    cityInfo.setLevel(cityInfos.size() + 1);
                    cityInfos.add(cityInfo);
                }
            }
        }
    }

    private void initView2Data(){
        // Guarded so a second call keeps the existing presenter and its callbacks.
        if( mAdressManagerPresenter == null ){
            mAdressManagerPresenter = new AdressManagerPresenter(this);
            mAdressManagerPresenter.setAddressManagerCallBack(this);
            mAdressManagerPresenter.setUserInfoCallBack(this);
        }
    }

    private void viewMonitor(){
        // Each of the three watchers sets the submit button's state after every edit. It is
        // enabled with the dark style only when phone, region and detail text are all non-blank,
        // and otherwise disabled in grey.
        etName.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // temp keeps the sequence handed to beforeTextChanged, and afterTextChanged
                // disables the button whenever it has zero length.
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( temp.length() > 0 ){
                    String phone = etPhone.getText().toString();
                    String location = tvLocal.getText().toString();
                    String detailAddress = etDetailAddress.getText().toString();
                    if( !"".equals(phone.trim()) && !"".equals(location.trim()) && !"".equals(detailAddress.trim()) ){
                        btnSubmit.setBackgroundResource(R.drawable.shape_blue_dark_frame_gray_normal_corner);
                        btnSubmit.setEnabled(true);
                    }else{
                        btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                        btnSubmit.setEnabled(false);
                    }
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Same rule as the name watcher, attached to the phone field.
        etPhone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( temp.length() > 0 ){
                    String phone = etPhone.getText().toString();
                    String location = tvLocal.getText().toString();
                    String detailAddress = etDetailAddress.getText().toString();
                    if( !"".equals(phone.trim()) && !"".equals(location.trim()) && !"".equals(detailAddress.trim()) ){
                        btnSubmit.setBackgroundResource(R.drawable.shape_blue_dark_frame_gray_normal_corner);
                        btnSubmit.setEnabled(true);
                    }else{
                        btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                        btnSubmit.setEnabled(false);
                    }
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Same rule again, attached to the detail address field.
        etDetailAddress.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( temp.length() > 0 ){
                    String phone = etPhone.getText().toString();
                    String location = tvLocal.getText().toString();
                    String detailAddress = etDetailAddress.getText().toString();
                    if( !"".equals(phone.trim()) && !"".equals(location.trim()) && !"".equals(detailAddress.trim()) ){
                        btnSubmit.setBackgroundResource(R.drawable.shape_blue_dark_frame_gray_normal_corner);
                        btnSubmit.setEnabled(true);
                    }else{
                        btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                        btnSubmit.setEnabled(false);
                    }
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_local:
                // The request code is matched in onActivityResult.
                Intent intent = new Intent(mContext,CitySelectorActivity.class);
                startActivityForResult(intent, Const.REQUEST_SELECT_CITY_INFO);
                break;
            case R.id.btn_address_submit:
                dealAddress(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any picker return that carries extras updates the region.
        // Backing out of the picker finishes without a result, so data is null and the region
        // stays as it was.
        if( requestCode == Const.REQUEST_SELECT_CITY_INFO ){
            if( data != null && data.getExtras() != null ){
                SelectCity selectCity = (SelectCity) data.getExtras().getSerializable(CitySelectorActivity.SELECT_CITY);
                // The picked path replaces the edited address's region set in initData2View.
                cityInfos = selectCity.getCityInfos();
                tvLocal.setText(selectCity.getShowCity());

                // If any field is still blank, this branch leaves the button's current state
                // untouched.
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String location = tvLocal.getText().toString();
                String detailAddress = etDetailAddress.getText().toString();
                // Submit is enabled here only when every field is filled.
                if( !"".equals(name.trim()) && !"".equals(phone.trim()) && !"".equals(location.trim()) && !"".equals(detailAddress.trim()) ){
                    btnSubmit.setBackgroundResource(R.drawable.shape_blue_dark_frame_gray_normal_corner);
                    btnSubmit.setEnabled(true);
                }
            }
        }
    }

    /**
     * For type 1, the address is saved through the presenter. For type 2, the user's address list
     * is replaced locally with this one address, and the screen finishes with REQUEST_ADDRESS_MANAGER_INFO without a
     * request. onClick always passes 1.
     */
    private void dealAddress(int type){
        String detailAddress = etDetailAddress.getText().toString();
        Integer addressId = null;
        if( mOrderAddress != null ){
            addressId = mOrderAddress.getAddressId();
        }
        String contact = etName.getText().toString();
        String mobile = etPhone.getText().toString();
        String province = null;
        String city = null;
        String area = null;
        // Without a region, nothing happens and no message is shown, so the submit click has no
        // effect.
        if( cityInfos != null && cityInfos.size() != 0 ){
            // Each entry fills the slot of its level. For [A level 1, B level 2], the two-level
            // rule sets province and city to A, then B's entry sets city to B, giving province A,
            // city B and area null. For [A 1, B 2, C 3] the result is A, B, C.
            for( int i=0;i<cityInfos.size();i++ ){
                CityInfo cityInfo = cityInfos.get(i);
                int level = cityInfo.getLevel();
                String name = cityInfo.getName();
                // Two-level selection: the province also serves as the city
                if( cityInfos.size() == 2 && level == 1 ){
                    province = name;
                    city = name;
                }
                if( level == 1 ){
                    province = name;
                }else if( level == 2 ){
                    city = name;
                }else if( level == 3 ){
                    area = name;
                }
            }
            // type only decides what happens with the parsed fields; any value other than 1 or 2
            // does nothing.
            if( type == 1 ){
                // This showLoading is matched by hideLoading in editorSuccess, editorFail and
                // editorError.
                this.showLoading();
                mAdressManagerPresenter.editorAddress(mContext,detailAddress,addressId,province,city,area,contact,mobile);
            }else if( type == 2 ){
                List<OrderAddress> orderAddresses = new ArrayList();
                OrderAddress orderAddress = new OrderAddress();
                orderAddress.setProvince(province);
                orderAddress.setCity(city);
                orderAddress.setArea(area);
                if( addressId != null )
                    orderAddress.setAddressId(addressId);
                orderAddress.setAddress(detailAddress);
                orderAddress.setContact(contact);
                orderAddress.setMobile(mobile);
                orderAddresses.add(orderAddress);
                // Replaces the whole list held by getUserInfo() with this single address before
                // finishing.
                getUserInfo().setAddressList(orderAddresses);
                this.setResult(Const.REQUEST_ADDRESS_MANAGER_INFO);
                this.finish();
            }
        }
    }

    @Override
    public void editorSuccess() {
        this.hideLoading();
        // The screen does not finish here. It waits for the reloaded user info, and
        // userInfoSuccess finishes it.
        mAdressManagerPresenter.userInfo(getToken());
    }

    @Override
    public void editorFail(String msg) {
        this.hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void editorError(int code) {
        this.hideLoading();
    }

    /**
     * The reloaded user info is stored before finishing with REQUEST_ADDRESS_MANAGER_INFO, the same code the local branch
     * of dealAddress uses.
     */
    @Override
    public void userInfoSuccess(UserInfo userInfo) {
        this.saveUserInfo(userInfo,getToken());
        this.setResult(Const.REQUEST_ADDRESS_MANAGER_INFO);
        this.finish();
    }

    /**
     * Shows msg rather than code. The screen stays open.
     */
    @Override
    public void userInfoFail(String code,String msg) {
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoError(String msg) {
        // Only logs under TAG. No toast is shown and the screen stays open.
        this.hideLoading();
        Log.i(TAG,"网络错误："+msg);
    }

}
