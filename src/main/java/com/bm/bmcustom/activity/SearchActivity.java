/*
 * Shows a keyword search over goods as a paged list. Tapping the search text takes the keyword
 * from the input, resets to page 1 and calls getSearch, which reads the stored city and district
 * and asks ShopController for that page. The response handler clears the shared list on page 1,
 * appends later pages and tells the adapter to redraw. The list and the page counter are therefore
 * state shared by the request callback and the pull-to-refresh and load-more callbacks. Tapping a
 * row opens the shop details screen for that item's shop.
 */
package com.bm.bmcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.adapter.SearchGoodListAdapter;
import com.bm.bmcustom.model.Search;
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
* 搜索页面
* */
public class SearchActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.xrShopList)
    XRecyclerView xrShopList;
    /**
     * Page 1 replaces the list and any higher page appends to it. A new search and onRefresh
     * reset this to 1 and onLoadMore adds one before each request.
     */
    private int page=1;//初始化页数参数
    /**
     * The adapter is built over this same instance, so results are changed in place with clear and
     * addAll and then notified; assigning a new list here would leave the adapter drawing the old
     * one.
     */
    private List<Search> list=new ArrayList<>();
    private String city;//城市
    private String district;//区县
    private LinearLayoutManager layoutManager;
    private SearchGoodListAdapter adapter;
    /**
     * Kept between calls so refresh and load-more reuse the keyword of the last accepted search,
     * not whatever is typed in the box now.
     */
    private String name;//搜索关键字
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        //recyclerview
        layoutManager=new LinearLayoutManager(this);
        xrShopList.setLayoutManager(layoutManager);
        xrShopList.setRefreshProgressStyle(0);
        xrShopList.setLoadingMoreProgressStyle(0);
        // Routes pull-to-refresh and scroll-to-end to onRefresh and onLoadMore below, which set
        // the page before calling getSearch.
        xrShopList.setLoadingListener(this);
        adapter=new SearchGoodListAdapter(mContext,list);
        xrShopList.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchGoodListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's shop id and image url are passed as extras under the keys "shopid" and
                // "imageurl".
                Search good = list.get(position);
                Intent intent=new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopid",good.getShopid());
                intent.putExtra("imageurl",good.getImgurl());
                startActivity(intent);
            }
        });
    }
    private void getSearch() {
        // City and district are read again from shared preferences on every request, so a value
        // saved elsewhere applies to the next search, refresh or page.
        city = SharedUtil.getInstance().getTagSp("city");//城市
        district = SharedUtil.getInstance().getTagSp("district");//区县
        ShopController.getInstance().SearchCommodityList(mContext, district, page, city, name,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                //查询成功
                xrShopList.refreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    List<Search> data = JsonUtil.parseDataList(Json, Search.class);
                    if (data!=null&&data.size() > 0) {
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        //此处加载的数量过少时，则没有更多
                        if (data.size()<10){
                            xrShopList.loadMoreComplete();
                            xrShopList.setNoMore(true);
                        }
                    }else {
                            // An empty first page removes the rows of an earlier keyword; an empty
                            // later page keeps what is already shown.
                            if (page == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xrShopList.setNoMore(true);//没有更多
                        }
                    }

            }
            @Override
            public void onFailed() {
                // A failed request stops both indicators and turns off further load-more.
                xrShopList.refreshComplete();
                xrShopList.loadMoreComplete();
                xrShopList.setNoMore(true);
            }
        });
    }
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                name = etSearch.getText().toString();//获取搜索到的关键字
                // The keyboard is hidden before the empty check, so it also closes when the prompt
                // is shown.
                hideInput();
                if (StringUtil.isEmpty(name)) {
                    showInfoWithStatus("请输入关键字");
                } else {
                    // a new search key starts again from the first page
                    page = 1;
                    getSearch();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        getSearch();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callback sees the new number. For
        // example, after page 1 the next load asks for page 2 and appends to the list.
        page++;
        getSearch();
    }

}
