/*
 * Renders the user's orders as RecyclerView rows: shop picture, name, status, date and money, plus
 * a nested list of the order's goods built by MyOrderDetailsAdapter. The status text decides which
 * action buttons appear, and each button calls a method on MyOrderActivity.instance with the order
 * id. The 再来一单 button opens ShopDetailsActivity for the order's shop. A tap on the whole row goes
 * through this adapter's own onClick, which reads the position stored as the row's tag and hands
 * it to the registered MyItemClickListener.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.MyOrderActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.model.MyOrderList;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单adapter
 */
public class MyOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to build the Intent and start ShopDetailsActivity, and is passed on to each nested
     * goods adapter.
     */
    private Context context;
    /**
     * The constructor replaces this with the caller's list and keeps a reference to it, so a
     * caller that changes that list must notify the adapter.
     */
    private List<MyOrderList> list = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; while it is null, row taps are ignored.
     */
    private MyItemClickListener mItemClickListener;

    public MyOrderAdapter(Context context, List<MyOrderList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyOrderHolder(view);
        // Registered once for each created row view, not on every bind; the position it reports
        // comes from the tag that onBindViewHolder refreshes.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyOrderHolder viewholder = (MyOrderHolder) holder;
        // Every shown button's listener is replaced on each bind, and tvComplete is hidden unless
        // the order is 配送中, so a recycled row always acts on the order now at this position.
        final MyOrderList data = list.get(position);
        // An empty image address falls back to the bundled default picture, so a recycled row
        // never keeps the previous shop's image.
        if (StringUtil.isEmpty(data.getShopimage())) {
            ImageLoad.loadRes(viewholder.sdvShop, R.drawable.ic_default_fang);
        } else {
            ImageLoad.loadURL(viewholder.sdvShop, data.getShopimage());
        }
        viewholder.tvShopName.setText(data.getShopname());
        // The raw status string is shown and is also the key for choosing buttons below.
        viewholder.tvOrderStatus.setText(data.getStatus());
        viewholder.tvTime.setText(data.getDate());
        viewholder.tvTPrice.setText(data.getMoney());
        // 按订单状态设置取消、退单、确认完成、删除按钮
        viewholder.tvDelete.setTag(position);
        viewholder.tvComplete.setTag(position);
        viewholder.tvComplete.setVisibility(View.GONE);
        // An exact string match on the status text; any status other than the four listed falls to
        // the final else and offers deletion. getStatus() must not be null, because equals is
        // called on it.
        if (data.getStatus().equals("待付款")) {
            viewholder.tvDelete.setText("取消订单");
            viewholder.tvDelete.setVisibility(View.VISIBLE);
            viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Actions are delegated to the static MyOrderActivity.instance, so these taps
                    // work only while that field refers to a live activity; if it is null, the tap
                    // throws NullPointerException.
                    MyOrderActivity.instance.CancelOrder(data.getOrderid());
                }
            });
        } else if (data.getStatus().equals("配送中")) {
            viewholder.tvDelete.setVisibility(View.GONE);
            viewholder.tvComplete.setVisibility(View.VISIBLE);
            viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.instance.BackOrder(data.getOrderid());
                }
            });
            viewholder.tvComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped button view along with the order id.
                    MyOrderActivity.instance.CompleteOrder(data.getOrderid(), viewholder.tvComplete);
                }
            });
        } else if (data.getStatus().equals("已付款")) {
            viewholder.tvDelete.setText("退单");
            viewholder.tvDelete.setVisibility(View.VISIBLE);
            viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.instance.BackOrder(data.getOrderid());
                }
            });
        } else if (data.getStatus().equals("交易完成")) {
            viewholder.tvComplete.setVisibility(View.GONE);
            viewholder.tvDelete.setVisibility(View.VISIBLE);
            viewholder.tvDelete.setText("删除订单");
            viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.instance.DeleteOrder(data.getOrderid());
                }
            });
        } else {
            // Any other status text gets the same delete action as 交易完成.
            viewholder.tvDelete.setVisibility(View.VISIBLE);
            viewholder.tvDelete.setText("删除订单");
            viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.instance.DeleteOrder(data.getOrderid());
                }
            });
        }
        // 再来一单
        viewholder.tvOrderAgain.setTag(position);
        // Set on every bind, so the captured data is always the order now bound to this row.
        viewholder.tvOrderAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shop id is passed as an extra, under the key "shopid".
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("shopid", data.getShopid());
                context.startActivity(intent);
            }
        });
        // A new goods adapter is built on every bind, so the nested list always shows this order's
        // details, even in a recycled row.
        MyOrderDetailsAdapter orderDetailsAdapter = new MyOrderDetailsAdapter(context, data.getDetails());
        viewholder.mlvOrderDetails.setAdapter(orderDetailsAdapter);
        // Read back by onClick to report the tapped position; for example, the third row, bound at
        // position 2, reports 2.
        viewholder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets
     * values.
     */
    private class MyOrderHolder extends RecyclerView.ViewHolder {
        private TextView tvShopName, tvOrderStatus, tvTime, tvTPrice, tvDelete, tvOrderAgain, tvComplete;
        private SimpleDraweeView sdvShop;
        private MyListView mlvOrderDetails;

        private MyOrderHolder(View itemView) {
            super(itemView);
            sdvShop = (SimpleDraweeView) itemView.findViewById(R.id.sdvShop);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tvOrderStatus);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTPrice = (TextView) itemView.findViewById(R.id.tvTPrice);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            tvOrderAgain = (TextView) itemView.findViewById(R.id.tvOrderAgain);
            tvComplete = (TextView) itemView.findViewById(R.id.tvComplete);
            mlvOrderDetails = (MyListView) itemView.findViewById(R.id.mlvOrderDetails);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The int cast unboxes the Integer tag set in onBindViewHolder.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Receives the tapped row view and the position it had at its last bind.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
