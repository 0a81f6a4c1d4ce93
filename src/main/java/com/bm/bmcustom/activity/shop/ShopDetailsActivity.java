/*
 * Shows one shop's goods: a list of categories on the left and a paged two-column grid of the
 * selected category's goods on the right. The cart is a SparseArray keyed by the numeric goods id.
 * handlerCarNum changes it, and update recomputes the total, the badge and every adapter from it.
 * The ids come from the "shopid" extra. Startup loads the categories, then the first category's
 * goods; category clicks, pull-to-refresh and load-more call getRight again with the current
 * category and page. The buy button turns the cart into an "id*count" list for DirectBuyOrders,
 * opens SureOrderActivity on success, and sends a logged-out user to LoginActivity first.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.adapter.CarListAdapter;
import com.bm.bmcustom.adapter.ShopListLeftAdapter;
import com.bm.bmcustom.adapter.ShopListRightAdapter;
import com.bm.bmcustom.model.CarList;
import com.bm.bmcustom.model.IDS;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.ShopLeft;
import com.bm.bmcustom.model.ShopRight;
import com.bm.bmcustom.onekeyshare.OnekeyShare;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.widget.LoadingDialog;
import com.bm.bmcustom.widget.MyListView;
import com.bm.bmcustom.widget.popwindow.SetAddressPopupWindow;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopDetailsActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Static handle to the current screen, assigned in onCreate so other classes can reach it.
     */
    public static ShopDetailsActivity instance = null;

    @BindView(R.id.tvAllNum)
    TextView tvAllNum;
    private ListView lvLeft;
    private ShopListLeftAdapter shopListLeftAdapter;
    private XRecyclerView lvRight;
    private GridLayoutManager gridLayoutManager;
    private ShopListRightAdapter shopListRightAdapter;
    private String shopid;
    private List<ShopLeft> left = new ArrayList<>();
    /**
     * One-based page for getRight. It is reset to 1 on a category change or refresh and raised by
     * one on load-more.
     */
    private int page = 1;
    private List<ShopRight.ListBean> right = new ArrayList<>();
    /**
     * Latest goods-page response. Besides the goods, it supplies the minimum-order fee label and
     * the shop state checked before buying; it stays null until the first page arrives.
     */
    private ShopRight data;
    private TextView tvBuy;
    private String commodityids = "";
    private String userid;
    private Member member;
    private String imageurl;
    private ImageView ivCar;
    /**
     * Id of the category currently shown, reused by refresh and load-more. It is null until the
     * categories have loaded.
     */
    private String leftId;
    /**
     * The cart. The key is the goods id parsed as an int, and the value is the ListBean that was
     * added, so its count is the one the grid item holds.
     */
    private SparseArray<ShopRight.ListBean> list = new SparseArray<>();
    public TextView tvMoney;
    public CarListAdapter carListAdapter;
    /**
     * Scratch sum used only inside update, which sets it back to zero after each use.
     */
    Double totleMoney = 0.00;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    private View bottomSheet;
    private List<IDS> ids = new ArrayList<>();
    /**
     * Two-decimal pattern, created in initView; update needs it, so it must not run before
     * initView.
     */
    private static DecimalFormat df = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        ButterKnife.bind(this);
        // initData runs before initView because initView's getLeft request needs shopid.
        initData();
        instance = this;
        initView();
        initEvents();
    }


    private void initView() {
        initTopBar("商品详情", null, true, true);
        loadingDialog = new LoadingDialog(mContext, "");
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        lvRight = (XRecyclerView) findViewById(R.id.lvRight);
        ivCar = (ImageView) findViewById(R.id.ivcar);
        lvLeft = (ListView) findViewById(R.id.lvLeft);
        gridLayoutManager = new GridLayoutManager(this, 2);
        lvRight.setLayoutManager(gridLayoutManager);
        lvRight.setRefreshProgressStyle(0);
        lvRight.setLoadingMoreProgressStyle(0);
        lvRight.setLoadingListener(this);
        initAdapter();
        // The loading dialog opened here is closed in both getLeft callbacks.
        showLoadingDialog();
        getLeft();
        df = new DecimalFormat("0.00");
    }

    /**
     * Requests the shop's categories and appends them to the left list. When any arrive, the first
     * one becomes the current category and its goods are requested. An empty reply leaves the grid
     * empty and leftId null.
     */
    private void getLeft() {
        ShopController.getInstance().MyCommodityTypeList(mContext, shopid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismissLoadingDialog();
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    left.addAll(JsonUtil.parseDataList(Json, ShopLeft.class));
                    shopListLeftAdapter.notifyDataSetChanged();
                    if (left.size() > 0) {
                        getRight(left.get(0).getId());
                        leftId = left.get(0).getId();
                    }
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismissLoadingDialog();
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    /**
     * Count of a goods item in the cart, or 0 when its id is not in the cart.
     */
    public int getSelectedItemCountById(int id) {
        ShopRight.ListBean temp = list.get(id);
        return temp == null ? 0 : temp.getCount();
    }

    /**
     * Type 0 removes one unit and type 1 adds one; any other type only refreshes. For example,
     * with stock "3" and 3 already in the cart, an add shows the over-stock message and returns
     * without refreshing. The id must parse as an int, or parseInt throws.
     */
    public void handlerCarNum(int type, ShopRight.ListBean good, boolean refreshGoodList) {

        if (type == 0) {
            ShopRight.ListBean temp = list.get(Integer.parseInt(good.getId()));
            if (temp != null) {
                // A count below 2 means the last unit is being removed, so the entry leaves the
                // cart instead of staying at zero.
                if (temp.getCount() < 2) {
                    good.setCount(0);
                    list.remove(Integer.parseInt(good.getId()));
                } else {
                    int count = good.getCount();
                    count--;
                    good.setCount(count);
                }

            }
        } else if (type == 1) {
            ShopRight.ListBean temp = list.get(Integer.parseInt(good.getId()));
            if (temp == null) {
                good.setCount(1);
                // The first add stores the item itself with count 1; later adds only raise its
                // count.
                list.append(Integer.parseInt(good.getId()), good);
            } else {
                int count = temp.getCount();
                // Stock arrives as a string, so it is parsed on every add. A count already at or
                // above it refuses the add.
                if (count >= Integer.parseInt(temp.getStock())) {
                    showInfoWithStatus("大于库存数量");
                    return;
                } else {
                    count++;
                    temp.setCount(count);
                }
            }
        }
        update(refreshGoodList);
    }


    /**
     * Sums count and count × price over the cart. For example, 2 × "3.50" plus 1 × "1.20" gives a
     * badge of 3 and the text "8.20". The badge is hidden when the sum is 0, and every adapter is
     * notified because they all read the same cart.
     */
    public void update(boolean refreshGoodlist) {
        int goodsCount = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ShopRight.ListBean good = list.valueAt(i);
            goodsCount += good.getCount();
            totleMoney += good.getCount() * Double.parseDouble(good.getPrice());
        }
        tvMoney.setText(df.format(totleMoney));
        // Cleared after display so the next call does not add onto this total.
        totleMoney = 0.0;

        if (goodsCount < 1) {
            tvAllNum.setVisibility(View.GONE);

        } else {
            tvAllNum.setVisibility(View.VISIBLE);

        }
        tvAllNum.setText(String.valueOf(goodsCount));
        if (carListAdapter != null)
            carListAdapter.notifyDataSetChanged();
        if (shopListRightAdapter != null)
            shopListRightAdapter.notifyDataSetChanged();
        // Emptying the cart while the sheet is open also closes the sheet.
        if (bottomSheetLayout.isSheetShowing() && list.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }
    }

    /**
     * Builds a fresh sheet view and cart adapter on every press, then toggles. An open sheet
     * closes, and a closed one opens only if the cart has items.
     */
    private void showBottomSheet() {
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {

            if (list.size() != 0) {
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }

    private View createBottomSheetView() {

        // Inflated against the decor view without attaching, so the layout's root parameters are
        // resolved before the bottom sheet takes the view.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_car, (ViewGroup) getWindow().getDecorView(), false);
        MyListView lv_product = (MyListView) view.findViewById(R.id.mlvCar);
        LinearLayout clear = (LinearLayout) view.findViewById(R.id.llClear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the cart. update then zeroes the badge and, because the cart is now
                // empty, dismisses this sheet.
                list.clear();
                update(true);
            }
        });
        // The adapter shares the cart object itself, so update's notify calls refresh it.
        carListAdapter = new CarListAdapter(mContext, shopListRightAdapter, list);

        lv_product.setAdapter(carListAdapter);
        return view;
    }


    /**
     * 获取商品列表
     */
    private void getRight(String id) {
        // Page 1 replaces the grid and later pages append. A page with fewer than 10 items is
        // treated as the last one. The refresh spinner is stopped in both callbacks.
        ShopController.getInstance().GetTypeCommodityList(mContext, shopid, id, page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                lvRight.refreshComplete();
                // Parsed before the state check, so data is replaced even when the state code
                // fails.
                data = JsonUtil.parseDataObject(Json, ShopRight.class);
                if (JsonUtil.parseStateCode(Json)) {
                    if (data.getList() != null && data.getList().size() > 0) {
                        if (page == 1)
                            right.clear();
                        right.addAll(data.getList());
                        shopListRightAdapter.notifyDataSetChanged();
                        if (data.getList().size() < 10) {
                            lvRight.loadMoreComplete();
                        }
                    } else {
                        // An empty page 1 clears goods left from the previous category before the
                        // server's message is shown.
                        if (page == 1)
                            right.clear();
                        if (data.getList() != null)
                            right.addAll(data.getList());
                        shopListRightAdapter.notifyDataSetChanged();
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    }

                    // The minimum-order fee from the latest page labels the buy button.
                    tvBuy.setText(data.getSendfee() + "起送");
                }

            }

            @Override
            public void onFailed() {
                lvRight.refreshComplete();
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    private void initAdapter() {
        // Index 0 matches the first category, which getLeft loads by default.
        int selects = 0;
        shopListLeftAdapter = new ShopListLeftAdapter(mContext, left, selects);
        lvLeft.setAdapter(shopListLeftAdapter);
        shopListRightAdapter = new ShopListRightAdapter(mContext, right);
        lvRight.setAdapter(shopListRightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopLeft shopLeft = left.get(position);
                // The page is reset so the new category starts at page 1 and replaces the old
                // goods.
                page = 1;
                getRight(shopLeft.getId());
                leftId = shopLeft.getId();
                shopListLeftAdapter.setSelectIndex(position);
                shopListLeftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * shopid and imageurl come from the intent. The member comes from getMemberObject and is null
     * when no one is logged in; the buy and share buttons check for that.
     */
    private void initData() {
        if (getIntent() != null) {
            shopid = getIntent().getStringExtra("shopid");
            member = getMemberObject();
            imageurl = getIntent().getStringExtra("imageurl");
        }
    }

    private void initEvents() {
        ivRight.setOnClickListener(this);
        ivCar.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {

            // ivcar: opens or closes the cart sheet.
            case R.id.ivcar://购物车
                showBottomSheet();
                break;
            case R.id.tvBuy://直接购买
                // data is null until the goods list has arrived; nothing can be bought before.
                if (data == null) break;
                // Every branch below closes the dialog itself, except the request path, where the
                // DirectBuyOrders callbacks close it.
                showLoadingDialog();
                // Buying is allowed only while the shop's state equals the open-for-business
                // label. Any other state shows the closed message.
                if (data.getState().equals("营业中"))
                    if (list.size() == 0) {
                        dismissLoadingDialog();
                        showInfoWithStatus("未选择商品");
                    } else {
                        if (member == null) {
                            // Request code 40000 is handled in onActivityResult.
                            startActivityForResult(mContext, LoginActivity.class, 40000);
                            dismissLoadingDialog();
                            return;
                        }
                        userid = member.getId();
                        List<IDS> selected = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            IDS item = new IDS();
                            item.setId(list.valueAt(i).getId());
                            item.setNum(list.valueAt(i).getCount());
                            selected.add(item);
                        }
                        String commodityIds = "";
                        // Builds "id*count" entries joined by commas. The SparseArray yields keys
                        // in ascending order, so a cart of id 12 × 2 and id 7 × 1 gives
                        // "7*1,12*2".
                        for (int i = 0; i < selected.size(); i++) {
                            if (i > 0 && i < selected.size())
                                commodityIds = commodityIds + ",";
                            commodityIds = commodityIds + selected.get(i).getId() + "*"
                                    + selected.get(i).getNum();
                        }
                        selected.clear();
                        DirectBuyOrders(commodityIds);

                    }
                else {
                    showInfoWithStatus("已打烊");
                    dismissLoadingDialog();
                }
                break;

            // Sharing reads the member's url and logo, so it only runs with a member and otherwise
            // starts login.
            case R.id.ivRight://分享
                if (member != null) {
                    showshare();
                } else
                    startActivityForResult(mContext, LoginActivity.class, 40000);
                break;
        }

    }

    private void showshare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("校2");
        oks.setTitleUrl(member.getUrl());
        oks.setText("这货到底好在哪里？为何全校的学生都为之疯狂，我只能说：用了你就知道！");
        oks.setImageUrl(member.getApplogo());
        oks.setUrl(member.getUrl());
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(member.getUrl());
        oks.show(this);
    }

    /**
     * A good state code opens SureOrderActivity with the parsed CarList and the same id string.
     * State "2" shows a popup anchored on the buy button whose action opens MyAddressActivity. Any
     * other state shows the server's message.
     */
    private void DirectBuyOrders(final String commodityIds) {
        ShopController.getInstance().DirectBuyOrders(mContext, commodityIds, userid, shopid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                dismissLoadingDialog();
                if (JsonUtil.parseStateCode(Json)) {
                    CarList carList = JsonUtil.parseDataObject(Json, CarList.class);
                    Intent intent = new Intent(mContext, SureOrderActivity.class);
                    // Passing CarList as an extra requires it to be Serializable or Parcelable.
                    intent.putExtra("carlist", carList);
                    intent.putExtra("commodity", commodityIds);
                    startActivity(intent);
                } else if (JsonUtil.parseState(Json).equals("2")) {
                    SetAddressPopupWindow setAddressPopupWindow = new SetAddressPopupWindow(mContext, new SetAddressPopupWindow.ClickResultListener() {
                        @Override
                        public void ClickResult() {
                            startActivityWithNoData(mContext, MyAddressActivity.class);
                        }
                    });
                    setAddressPopupWindow.showAtLocation(tvBuy, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismissLoadingDialog();
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of the current category. leftId must already be set by getLeft.
        page = 1;
        getRight(leftId);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so getRight asks for the next page and appends
        // it.
        page++;
        getRight(leftId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40000 matches the login request started from the buy or share button. The returned
        // member is read from the "member" extra.
        if (requestCode == 40000)
            if (data != null) {
                // Replaces the member with the one login returned, so the next buy or share press
                // finds it set.
                member = (Member) data.getSerializableExtra("member");
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
