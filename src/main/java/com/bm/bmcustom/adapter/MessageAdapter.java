/*
 * RecyclerView adapter that binds each MyMessage's title, content and date into the three text
 * views of item_message. Rows have no click handling. The list given to the constructor replaces
 * the empty default and is used directly, so callers change what is shown by changing that list
 * and then notifying the adapter.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.model.MyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Lists the member's notices. Rows take no clicks and show title, content and date.
     */
    private Context context;
    /**
     * The constructor replaces this default. A null argument would make getItemCount throw.
     */
    private List<MyMessage> list = new ArrayList<>();

    public MessageAdapter(Context context, List<MyMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the parent while the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates MessageHolder.
        MessageHolder viewHolder = (MessageHolder) holder;
        MyMessage message = list.get(position);
        viewHolder.tvTitle.setText(message.getTitle());
        viewHolder.tvContent.setText(message.getContent());
        viewHolder.tvTime.setText(message.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvContent, tvTime;

        public MessageHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
