/*
 * Lists supermarkets as a paged list sorted by one of two tabs. initView reads the stored
 * coordinates, wires the sort tabs, the share button and the list, then loads page 1. getShopMall
 * builds each request from the stored city, district, school and location plus the current page
 * and sort type. Its callback clears or appends the shared list and shows or hides the empty view.
 * Pull-to-refresh, load-more and tab taps change only the page or the type before calling
 * getShopMall again. Sharing needs a member; without one, a login screen is started and
 * onActivityResult stores the member it returns.
 */
package com.bm.bmcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.adapter.ShopMallListAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.ShopMall;
import com.bm.bmcustom.onekeyshare.OnekeyShare;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/*
* 超市页面
* */
public class ShopMallActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.llXl)
    LinearLayout llXl;
    @BindView(R.id.llXse)
    LinearLayout llXse;
    @BindView(R.id.xrShopList)
    XRecyclerView xrShopList;
    @BindView(R.id.tvXll)
    TextView tvXll;
    @BindView(R.id.tvXle)
    TextView tvXle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.llNoShop)
    LinearLayout llNoShop;//无超市
    /**
     * Page 1 replaces the list and later pages append. A sort tap and onRefresh reset this to 1
     * and onLoadMore increments it.
     */
    private int page=1;//初始化页数参数
    /**
     * Sort value sent with each request: 0 after tapping llXl, 1 after tapping llXse. It stays set
     * across refresh and load-more.
     */
    private int type=0;//排序类型
    /**
     * The adapter shares this instance, so it is cleared and filled in place and then notified,
     * never replaced.
     */
    private List<ShopMall> list=new ArrayList<>();
    private Member member;//用户
    private ShopMallListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String city;//城市
    private String area;//地区
    private String location;//事业部经纬度，接收
    private String newSchool;//新选择的学校
    /**
     * Both coordinates stay null unless both stored values are non-empty. They are parsed once in
     * initView and used only to build a fallback location string.
     */
    private Double latitude;
    private Double longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmall);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("超市", null, true, true);
        member=getMemberObject();
        // Both keys must hold text; Double.valueOf throws NumberFormatException on text that is
        // not a number.
        if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("latitude"))&&
                !StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("longitude"))) {
            //纬度
            latitude = Double.valueOf(SharedUtil.getInstance().getTagSp("latitude"));
            //经度
            longitude = Double.valueOf(SharedUtil.getInstance().getTagSp("longitude"));
        }
        ivRight.setOnClickListener(this);
        llXl.setOnClickListener(this);
        llXse.setOnClickListener(this);
        //recyclerview
        layoutManager=new LinearLayoutManager(this);
        xrShopList.setLayoutManager(layoutManager);
        xrShopList.setRefreshProgressStyle(0);
        xrShopList.setLoadingMoreProgressStyle(0);
        xrShopList.setLoadingListener(this);
        adapter=new ShopMallListAdapter(mContext,list);
        xrShopList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShopMallListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShopMall shopmall = list.get(position);
                Intent intent=new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopid",shopmall.getId());
                intent.putExtra("imageurl",shopmall.getImgurl());
                startActivity(intent);
            }
        });
        getShopMall();//加载超市
    }

    private void getShopMall() {
        // The city stored under "select" is preferred, and "city" is used only when "select" is
        // empty.
        city = SharedUtil.getInstance().getTagSp("select");//获取选择的城市
        newSchool = SharedUtil.getInstance().getTagSp("school");
        if (StringUtil.isEmpty(city)) city = SharedUtil.getInstance().getTagSp("city");//城市
        area = SharedUtil.getInstance().getTagSp("district");//区县
        // A stored "location" wins. Otherwise longitude and latitude are joined with a comma,
        // longitude first; for example 121.47 and 31.23 give "121.47,31.23".
        if (StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("location"))) {
            location = longitude + "," + latitude;//经度和纬度
        } else {
            location = SharedUtil.getInstance().getTagSp("location");
        }
        ShopController.getInstance().GetSuperList(mContext,area,page,type,city,location,newSchool,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                //查询成功
                xrShopList.refreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    List<ShopMall> data = JsonUtil.parseDataList(Json, ShopMall.class);
                    if (data != null && data.size() > 0) {
                        // Any non-empty page hides the empty view, so results arriving after an
                        // empty first page replace it.
                        llNoShop.setVisibility(View.GONE);
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        //此处加载的数量过少时，则没有更多
                        if (data.size() < 10){
                            xrShopList.loadMoreComplete();
                            xrShopList.setNoMore(true);
                        }
                    }
                    else {
                        // An empty first page clears the list and shows the empty view. An empty
                        // later page keeps the rows.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            llNoShop.setVisibility(View.VISIBLE);
                        }
                        // Either way load-more stops after an empty page.
                        xrShopList.setNoMore(true);//没有更多
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failure stops both indicators and disables load-more.
                xrShopList.refreshComplete();
                xrShopList.loadMoreComplete();
                xrShopList.setNoMore(true);
            }
        });
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llXl:
                // a new sort starts again from the first page
                type=0;
                page=1;
                // The chosen tab gets a white background and orange text and the other gets grey
                // and black. The llXse case mirrors this, so the two must be changed together.
                llXl.setBackgroundResource(R.color.white);
                llXse.setBackgroundResource(R.color.grey);
                tvXll.setTextColor(getResources().getColor(R.color.common_dark_orange));
                tvXle.setTextColor(getResources().getColor(R.color.black));
                getShopMall();
                break;
            case R.id.llXse:
                type=1;
                page=1;
                llXse.setBackgroundResource(R.color.white);
                tvXle.setTextColor(getResources().getColor(R.color.common_dark_orange));
                llXl.setBackgroundResource(R.color.grey);
                tvXll.setTextColor(getResources().getColor(R.color.black));
                getShopMall();
                break;
            case R.id.ivRight:
                  // member is null when getMemberObject found no member. Request code 40000 is the
                  // one onActivityResult matches.
                  if (member!=null){
                      showshare();
                  }else {
                      startActivityForResult(mContext,LoginActivity.class,40000);
                  }
                break;
        }
    }

    /*分享*/
    private void showshare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("校2");

        // titleUrl是标题的网络链接
        oks.setTitleUrl(member.getUrl());
        // text是分享文本
        oks.setText("这货到底好在哪里？为何全校的学生都为之疯狂，我只能说：用了你就知道！");
        // imageUrl是图片的网络地址
        oks.setImageUrl(member.getApplogo());
        oks.setUrl(member.getUrl());
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(member.getUrl());
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onRefresh() {
        page=1;
        getShopMall();
    }

    @Override
    public void onLoadMore() {
        page++;
        getShopMall();
    }
    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member field is updated here; the share sheet does not open by itself, so the
        // user taps the share button again.
        if (requestCode==40000&&data!=null){
            member=(Member) data.getSerializableExtra("member");
        }
    }
}
