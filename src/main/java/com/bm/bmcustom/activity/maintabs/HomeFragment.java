/*
 * Runs a home screen that finds the device location, loads a paged list of shops and an
 * advertisement banner, and opens the search, message, shop-mall and city-picker screens. onCreate
 * starts the location client, asking for location permission first if needed. Each fix is written
 * to LatXYUtil, to public static fields and to SharedUtil prefs. Handler message 0 reads those
 * prefs back into the city, district, location and school fields and calls getShopList, which
 * fills list page by page for the XRecyclerView adapter. The city picker, the login screen,
 * pull-to-refresh and load-more all feed the same query fields and page counter. update shows an
 * upgrade dialog that downloads an APK, checks it against the installed app's package and
 * signatures, and passes it to the installer.
 */
package com.bm.bmcustom.activity.maintabs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.bmcustom.BaseFragment;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.SearchActivity;
import com.bm.bmcustom.activity.ShopMallActivity;
import com.bm.bmcustom.activity.city_select.CityViewActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MessageListActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.adapter.ShopListAdapter;
import com.bm.bmcustom.base.AppUtils;
import com.bm.bmcustom.model.Advertisement;
import com.bm.bmcustom.model.AppConfig;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.ShopList;
import com.bm.bmcustom.permission.PermissionUtils;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.CommonMethod;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.LatXYUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.DialogActionAbstract;
import com.bm.bmcustom.widget.UpdateProgressDialog;
import com.bm.bmcustom.widget.YesOrNODialog;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Pull-to-refresh and load-more arrive in onRefresh and onLoadMore through LoadingListener, and
 * fixes from mlocationClient arrive in onLocationChanged.
 */
public class HomeFragment extends BaseFragment implements XRecyclerView.LoadingListener, AMapLocationListener {
    private View view;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.ivDW)
    ImageView ivDW;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @BindView(R.id.xrShopList)
    XRecyclerView xrShopList;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivRed)
    ImageView ivRed;
    @BindView(R.id.llNoShop)
    LinearLayout llNoShop;
    /**
     * Banner source; each successful ad response replaces its whole contents, and showBinner reads
     * it.
     */
    private List<Advertisement> advertisements = new ArrayList<>();
    /**
     * city, district, location and newschool are the four query values getShopList sends; they are
     * filled either from prefs by the Handler or from the city picker's result.
     */
    private String city;
    private String district;
    private String location;
    private String newschool;
    /**
     * 1-based page for getShopList; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Backing list shared with ShopListAdapter and the item click handler, so it is changed in
     * place and never reassigned.
     */
    private List<ShopList> list = new ArrayList<>();
    private ShopListAdapter adapter;
    private View headView;
    private ConvenientBanner convenientBanner;
    private Member member;
    /**
     * The value 291 matches the case in HomeFragment$$PermissionProxy, so grant and deny results
     * for it reach requestSdcardSuccess and requestSdcardFailed.
     */
    private static final int LOCATION_REQUESTCODE = 291;
    private static final int STOREG_REQUESTCODE = 291;
    /**
     * Public statics overwritten with the province, city and district of every successful fix;
     * CITY stays null until the first fix.
     */
    public static String PROVINCE = "PROVINCE";
    public static String CITY;
    public static String DISTRICT = "DISTRICT";
    /**
     * Copied from LatXYUtil by the Handler just before the "lng,lat" location string is built.
     */
    private Double latitude;
    private Double longitude;
    private LinearLayout llShopMall;
    UpdateProgressDialog progressDialg;
    /**
     * Last AppConfig parsed by GetUpdateUser; initPermission passes it on to update.
     */
    AppConfig result;

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Location startup begins here, before any view exists. The progress shown here is dismissed
     * only by getShopList's callbacks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        showProgress("");
    }

    /**
     * Shows the update dialog at once when external-storage write is already held; otherwise it
     * asks for that permission through the activity with STOREG_REQUESTCODE.
     */
    private void initPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(mContext, perms)) {
            update(result);
        } else {
            MPermissions.requestPermissions(getActivity(), STOREG_REQUESTCODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Fetches the server's app config and moves on to initPermission only when its Android
     * edition, read as an integer, exceeds the installed version code. For example, edition "12"
     * against installed 11 continues, while "11" does not. An empty edition or a failed request
     * does nothing.
     */
    private void GetUpdateUser() {
        MemberController.getInstance().GetUpdateUser(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                result = JsonUtil.parseDataObject(Json, AppConfig.class);
                if (result != null && !StringUtil.isEmpty(result.getAndroidEdition())) {
                    int serverEdition = Integer.parseInt(result.getAndroidEdition());
                    int installedVersion = AppUtils.getVersionCode(mContext);
                    if (serverEdition > installedVersion) {
                        initPermission();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void fetchData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Starts locating at once only if both location permissions are held; otherwise only
     * ACCESS_COARSE_LOCATION is requested, and a grant resumes in requestSdcardSuccess.
     */
    private void init() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasPermissions(getActivity(), perms)) {
            //初始化定位
            mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            //设置定位回调监听
            mlocationClient.setLocationListener(this);

            location();
        } else {
            MPermissions.requestPermissions(this, LOCATION_REQUESTCODE, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Requires mlocationClient to be set, as init and requestSdcardSuccess do just before calling
     * this. It configures battery-saving fixes every 2000 ms, starts the client, then queues
     * Handler message 0 for 4000 ms later.
     */
    private void location() {
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Address data is needed because onLocationChanged reads the province, city and district.
        mLocationOption.setNeedAddress(true);
        // Continuous mode: callbacks keep coming until stopLocation, and each one rewrites the
        // stored position and prefs.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

        mHandler.sendEmptyMessageDelayed(0, 4000);
    }

    public AMapLocationListener mListener;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored without stopping the client.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                Double lat = aMapLocation.getLatitude();//获取纬度
                Double lng = aMapLocation.getLongitude();//获取经度
                // LatXYUtil is the hand-off to the Handler, which builds the location query string
                // from these two values.
                LatXYUtil.Lat = lat;
                LatXYUtil.Lng = lng;

                PROVINCE = aMapLocation.getProvince();
                CITY = aMapLocation.getCity();
                DISTRICT = aMapLocation.getDistrict();
                aMapLocation.getAddress();

                aMapLocation.getCountry();
                aMapLocation.getProvince();
                aMapLocation.getCity();
                // Persisted so the Handler can fall back to the located city when no city has been
                // chosen under "select".
                SharedUtil.getInstance().saveJsonByTag("city", CITY);
                SharedUtil.getInstance().saveJsonByTag("district", DISTRICT);
                SharedUtil.getInstance().saveJsonByTag("latitude", String.valueOf(lat));
                SharedUtil.getInstance().saveJsonByTag("longitude", String.valueOf(lng));

            } else {
                //定位失败
                stopLocation();
                BCL.e("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first so no Handler run touches this fragment's views after
        // it is destroyed; stopLocation then releases the client.
        mHandler.removeCallbacksAndMessages(null);
        stopLocation();
    }

    /**
     * Can run more than once: a null client is skipped and the field is nulled afterwards.
     */
    private void stopLocation() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Message 0 is posted twice, 2.5 s after initUI and 4 s after location(). Each run re-reads
     * prefs and reloads the shop list for the current page. Pending runs are dropped in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A city picked in the city picker, stored under "select", takes priority over
                    // the located "city" pref.
                    city = SharedUtil.getInstance().getTagSp("select");
                    newschool = SharedUtil.getInstance().getTagSp("school");
                    if (StringUtil.isEmpty(city)) {
                        city = SharedUtil.getInstance().getTagSp("city");
                    }
                    tvLocation.setText(city);

                    district = SharedUtil.getInstance().getTagSp("district");
                    if (!StringUtil.isEmpty(LatXYUtil.Lat + "") && !StringUtil.isEmpty(LatXYUtil.Lng + "")) {
                        latitude = LatXYUtil.Lat;
                        longitude = LatXYUtil.Lng;

                        // Longitude comes first: longitude 116.4 and latitude 39.9 give
                        // "116.4,39.9", which is also saved under "location".
                        location = (longitude + ",") + latitude;
                        SharedUtil.getInstance().saveJsonByTag("location", location);
                        // A missing school is sent as an empty string rather than null.
                        if (StringUtil.isEmpty(newschool)) {
                            newschool = "";
                        }
                        getShopList();
                        // If the user has never picked a city but a located one exists, the city
                        // picker opens once so one can be confirmed; the other pending run is dropped.
                        if (StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("select"))) {
                            if (!StringUtil.isEmpty(city)) {
                                startActivityForResult(mContext, CityViewActivity.class, 200);
                                removeMessages(0);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to HomeFragment$$PermissionProxy, which calls the
        // annotated grant or deny method for code 291.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Grant path for the location request: the same client setup as init, followed by location().
     */
    @PermissionGrant(LOCATION_REQUESTCODE)
    public void requestSdcardSuccess() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        location();
    }

    /**
     * On denial nothing is set up, so mlocationClient stays null and no fixes arrive.
     */
    @PermissionDenied(LOCATION_REQUESTCODE)
    public void requestSdcardFailed() {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a login made elsewhere changes what the message icon
        // opens.
        member = getMemberObject();
    }

    /**
     * The adapter and header view are created before the 2.5 s Handler run and before the ad
     * request, because their responses fill them. This fragment is also registered as the click
     * handler for the header and top-bar views.
     */
    private void initUI() {
        layoutManager = new LinearLayoutManager(getActivity());
        xrShopList.setLayoutManager(layoutManager);
        xrShopList.setRefreshProgressStyle(0);
        xrShopList.setLoadingMoreProgressStyle(0);
        xrShopList.setLoadingListener(this);
        initAdapter();
        // Inflated against the list's parent only to get layout params; through addHeaderView it
        // becomes the list's first row and holds the banner and the shop-mall entry.
        headView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_head, (ViewGroup) xrShopList.getParent(), false);
        llShopMall = (LinearLayout) headView.findViewById(R.id.llShopMall);
        llShopMall.setOnClickListener(this);
        xrShopList.addHeaderView(headView);
        mHandler.sendEmptyMessageDelayed(0, 2500);

        getAdvertisement();
        // On first creation city is still null here; the Handler sets the real text later.
        tvLocation.setText(city);
        llSearch.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        member = getMemberObject();
        // The unread count is only requested when a member is logged in.
        if (member != null) {
            GetNotificationsCount();
        }
        tvLocation.setOnClickListener(this);
        ivDW.setOnClickListener(this);
    }

    private void GetNotificationsCount() {
        // Sends the member id with "1"; the red dot is hidden only when the returned data is
        // exactly "0". A failed state code or failed request leaves the dot as it was.
        MemberController.getInstance().GetNotificationsCount(mContext, member.getId(), "1", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    String dataString = JsonUtil.parseDataString(Json);
                    if (dataString.equals("0")) {
                        ivRed.setVisibility(View.GONE);
                    } else {
                        ivRed.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends the current page, city, district, "lng,lat" location and school. Success and failure
     * both dismiss the progress shown in onCreate.
     */
    private void getShopList() {
        ShopController.getInstance().GetShopList(mContext, district, page, city, location, newschool, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json + "地区");
                dismiss();
                // The null check covers the case where the bound list field has already been
                // cleared by the time the response arrives.
                if (xrShopList != null) {
                    xrShopList.refreshComplete();
                }
                if (JsonUtil.parseStateCode(Json)) {
                    List<ShopList> data = JsonUtil.parseDataList(Json, ShopList.class);
                    if (data != null && data.size() > 0) {
                        llNoShop.setVisibility(View.GONE);
                        // Page 1 replaces the list contents; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Fewer than 10 rows is treated as the last page: for example, page 2
                        // returning 7 rows appends them and stops load-more.
                        if (data.size() < 10) {
                            xrShopList.loadMoreComplete();
                            xrShopList.setNoMore(true);
                        }
                    } else {
                        // An empty page 1 clears the list and shows the no-shop view; an empty
                        // later page only ends load-more.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            if (llNoShop != null) {
                                llNoShop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            xrShopList.setNoMore(true);
                        }
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFailed() {
                // Ends both the refresh and load-more states and disables further load-more; page
                // is not rolled back, so a later load-more skips past the failed page.
                dismiss();
                xrShopList.refreshComplete();
                xrShopList.loadMoreComplete();
                xrShopList.setNoMore(true);
            }
        });
    }

    private void initAdapter() {
        adapter = new ShopListAdapter(mContext, list);
        xrShopList.setAdapter(adapter);
        // A click opens ShopDetailsActivity with the shop's id and image URL, taken from list at
        // the reported position.
        adapter.setOnItemClickListener(new ShopListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShopList shopList = list.get(position);
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopid", shopList.getId());
                intent.putExtra("imageurl", shopList.getImgurl());
                startActivity(intent);
            }
        });
    }


    //广告
    private void getAdvertisement() {

        // Each success replaces every ad and rebuilds the banner; a failure keeps the current
        // banner.
        ShopController.getInstance().GetAdvertisementList(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    advertisements.clear();
                    advertisements.addAll(JsonUtil.parseDataList(Json, Advertisement.class));
                    showBinner();
                }

            }

            @Override
            public void onFailed() {

            }
        });

    }

    //广告
    private void showBinner() {
        // This local list of image URLs shadows the shop-list field of the same name.
        List<String> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < advertisements.size(); i++) {
            list.add(advertisements.get(i).getImageurl());
        }


        convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);


        //获取屏幕宽度
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        //设置图片轮廓尺寸
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        //轮播的图片比例为2:5
        linearParams.height = (int) (width * 0.4);
        convenientBanner.setLayoutParams(linearParams);


        // Pages advance automatically every 4000 ms.
        convenientBanner.startTurning(4000);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list).setPageIndicator(new int[]{R.drawable.do_unselected, R.drawable.do_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        convenientBanner.setManualPageable(true);//允许手动翻页
    }

    /**
     * One holder per banner page: createView builds an ImageView stretched to fill the page, and
     * UpdateUI loads that page's URL into it with Glide.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(mContext).load(data).into(imageView);
        }
    }

    @Override
    public void OnClick(View v) {
        // The location icon and text both open the city picker with request 200. The message icon
        // opens login with request 40000 when no member is cached, and the message list otherwise.
        switch (v.getId()) {
            case R.id.ivDW:
            case R.id.tvLocation:
                startActivityForResult(mContext, CityViewActivity.class, 200);
                break;
            case R.id.llSearch:
                startActivityWithNoData(mContext, SearchActivity.class);
                break;
            case R.id.ivMessage:
                if (member == null) {
                    startActivityForResult(mContext, LoginActivity.class, 40000);
                } else {
                    startActivityWithNoData(mContext, MessageListActivity.class);
                }
                break;
            case R.id.llShopMall:
                startActivityWithNoData(mContext, ShopMallActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads both the shop list and the banner.
        page = 1;
        getShopList();
        getAdvertisement();
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so the first load-more asks for page 2.
        page++;
        getShopList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data counts. Code 40000 stores the logged-in member. Code 200 takes
        // all four query values from the picker, and xrShopList.refresh() then reloads from page 1
        // through onRefresh.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 40000) {
                    member = (Member) data.getSerializableExtra("member");
                } else if (requestCode == 200) {
                    location = data.getStringExtra("location");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    newschool = data.getStringExtra("newschool");

                    tvLocation.setText(city);
                    xrShopList.refresh();
                }
            }
        }
    }

    /**
     * Accepts the file only if it parses as a package with at least one signature, has this app's
     * package name, and has a signature array equal to the installed one element by element in the
     * same order. A file that does not parse, or a failed lookup of this app, gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void update(final AppConfig result) {
        // The message shows the installed version code, the server edition and its release notes;
        // the left button label is empty.
        new YesOrNODialog(mContext, "软件更新", "当前版本V " + AppUtils.getVersionCode(mContext) + "，发现新版本V " + result.getAndroidEdition() + "\n" + result.getAndroidExplain(), "", "立即更新", new DialogActionAbstract() {
            @Override
            public void leftAction(YesOrNODialog dialog) {
                // The left button closes the dialog and ends the whole process.
                dialog.dismiss();
                System.exit(0);
            }

            @Override
            public void rightAction(YesOrNODialog dialog) {
                dialog.dismiss();
                if (result.getAndroidUrl() != null) {
                    // The progress dialog is kept across attempts and reset to 0 when reused.
                    if (progressDialg == null) {
                        progressDialg = new UpdateProgressDialog(mContext);
                    } else {
                        progressDialg.getProgressBar().setProgress(0);
                    }
                    progressDialg.show();
                    OkHttpUtils.get().url(result.getAndroidUrl()).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "xiao2_custom.apk") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialg.dismiss();
                            showInfoWithStatus("下载失败");
                            BCL.e(e);
                        }

                        @Override
                        public void onResponse(final File response, int id) {
                            // The path is rebuilt from the same directory and file name instead of
                            // using the response argument.
                            File file = new File(Environment.getExternalStorageDirectory(), "xiao2_custom.apk");
                            if (file.exists()) {
                                // Only a file matching this app's package and signatures goes to
                                // the installer; any other file is deleted.
                                if (isSignedLikeThisApp(file)) {
                                    CommonMethod.installAPk(mContext, file);
                                } else {
                                    file.delete();
                                    showInfoWithStatus("安装包校验失败");
                                }
                            } else {
                                showInfoWithStatus("文件不存在");
                            }
                            // The process exits after every outcome of a finished download,
                            // including a failed check or a missing file.
                            System.exit(0);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress is a fraction from 0 to 1: 0.42 shows 42, and reaching 100
                            // dismisses the dialog instead of setting it.
                            int prog = (int) (progress * 100);
                            if (prog == 100) {
                                progressDialg.dismiss();
                            } else {
                                progressDialg.setProgress((int) (progress * 100));
                            }
                        }
                    });
                }
            }
        }).show();
    }
}
