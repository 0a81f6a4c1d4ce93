/*
 * Shows the member's notifications in a pull-to-refresh, load-more list backed by one shared list.
 * Refresh resets page to 1, and load-more increments it. getMessageList requests the current page,
 * replacing the list on page 1 and appending otherwise. It stops further loading when a page comes
 * back with fewer than ten items or empty, or when the request fails.
 */
package com.bm.bmcustom.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.adapter.MessageAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.MyMessage;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.xrMyMessage)
    XRecyclerView xrMyMessage;

    private LinearLayoutManager layoutManager;
    /**
     * Handed to MessageAdapter at creation. Each change made to it here is followed by
     * notifyDataSetChanged.
     */
    public List<MyMessage> list = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * One-based page index sent with each request. onRefresh resets it and onLoadMore advances it,
     * each before requesting.
     */
    private int page = 1;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("消息", null, true, false);

        member = getMemberObject();

        layoutManager = new LinearLayoutManager(this);
        xrMyMessage.setLayoutManager(layoutManager);
        xrMyMessage.setRefreshProgressStyle(0);
        xrMyMessage.setLoadingMoreProgressStyle(0);
        xrMyMessage.setLoadingListener(this);
        adapter = new MessageAdapter(mContext, list);
        xrMyMessage.setAdapter(adapter);

        getMessageList();
    }

    private void getMessageList() {
        ShopController.getInstance().GetNotifications(mContext, member.getId(), "1", page, new
                RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e(Json);
                        // refreshComplete runs on every reply that arrives, whatever its state
                        // code, so the refresh spinner stops even when the server rejects the
                        // request.
                        xrMyMessage.refreshComplete();
                        if (JsonUtil.parseStateCode(Json)) {
                            List<MyMessage> data = JsonUtil.parseDataList(Json, MyMessage.class);
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces the old items, so a refresh does not duplicate
                                // them. Later pages are appended.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(data);
                                adapter.notifyDataSetChanged();

                                // A page shorter than ten is treated as the last one. For example,
                                // 23 messages arrive as pages of 10, 10 and 3, and the third page
                                // ends loading.
                                if (data.size() < 10) {
                                    xrMyMessage.loadMoreComplete();
                                    xrMyMessage.setNoMore(true);
                                }
                            } else {
                                // An empty page 1 clears the list so old messages disappear. An
                                // empty later page keeps what is shown and only ends loading.
                                if (page == 1) {
                                    list.clear();
                                    if (data != null) list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }

                                xrMyMessage.setNoMore(true);
                            }

                        }
                    }

                    @Override
                    public void onFailed() {
                        // A network failure stops both spinners and marks the list as having no
                        // more pages.
                        xrMyMessage.refreshComplete();
                        xrMyMessage.loadMoreComplete();
                        xrMyMessage.setNoMore(true);
                    }
                });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        getMessageList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getMessageList();
    }
}
