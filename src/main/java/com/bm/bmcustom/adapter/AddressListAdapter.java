/*
 * Binds the saved addresses to rows of a ListView, reusing row views through AddressHolder tags.
 * Each row's actions call back into MyAddressActivity through its static instance: delete, make
 * default, and choose this address, while edit opens EditAddressActivity with the Address as an
 * extra. The delete button is hidden whenever that activity's buy field equals 1. The list is held
 * by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.EditAddressActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.model.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter{
    private Context context;
    /**
     * The empty list is only a default; the constructor always replaces it with the caller's list,
     * without copying it.
     */
    private List<Address> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Row index most recently made default, written by setSelectIndex.
     */
    private int select;

    public AddressListAdapter(Context context, List<Address> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressHolder holder;
        // A recycled row keeps its previous content and listeners, so every view and listener
        // below is set again on each call.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_address,null);
            holder = new AddressHolder();
            holder.tvAddress = (TextView)convertView.findViewById(R.id.tvAddress);
            holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            holder.tvPhone = (TextView)convertView.findViewById(R.id.tvPhone);
            holder.ivEditAddress = (ImageView)convertView.findViewById(R.id.ivEditAddress);
            holder.ivDelete = (ImageView)convertView.findViewById(R.id.ivDelete);
            holder.rbSelect = (RadioButton) convertView.findViewById(R.id.rbSelect);
            holder.tvDefault = (TextView)convertView.findViewById(R.id.tvDefaultAddress);
            holder.llNewAddress = (LinearLayout)convertView.findViewById(R.id.llNewAddress);
            convertView.setTag(holder);
        }else {
            holder = (AddressHolder)convertView.getTag();
        }
        final Address address = list.get(position);
        // School name and detail are joined with no separator.
        holder.tvAddress.setText(address.getSchoolname()+address.getDetail());
        holder.tvName.setText(address.getContactname());
        holder.tvPhone.setText(address.getContacttel());
        if (MyAddressActivity.instance.buy == 1){
            holder.ivDelete.setVisibility(View.GONE);
        }else {
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // Only the exact text "False" means not default; any other value checks the radio button
        // and uses the default-address label and orange color.
        if (address.getIsMain().equals("False")){
            holder.rbSelect.setChecked(false);
            holder.tvDefault.setText("设为默认地址");
            holder.tvDefault.setTextColor(context.getResources().getColor(R.color.common_dark_grey));
        }else {
            holder.rbSelect.setChecked(true);
            holder.tvDefault.setText("默认地址");
            holder.tvDefault.setTextColor(context.getResources().getColor(R.color.common_dark_orange));
        }

        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces the listener with one capturing the Address now at this
                // position, so a recycled row never deletes its old address.
                MyAddressActivity.instance.delAddress(address.getId());
            }
        });

        holder.ivEditAddress.setTag(position);
        holder.ivEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,EditAddressActivity.class);
                intent.putExtra("address",address);
                context.startActivity(intent);
            }
        });

        holder.tvDefault.setTag(position);
        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the label shows the not-default text, so tapping an already
                // default row does nothing; the row's radio button and label are passed so the
                // activity can update them.
                if (holder.tvDefault.getText().equals("设为默认地址")){
                    setSelectIndex(position);
                    MyAddressActivity.instance.setAddress(address.getId(),holder.rbSelect,holder.tvDefault);
                }

            }
        });

        holder.llNewAddress.setTag(position);
        holder.llNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole Address to the activity when the row is chosen.
                MyAddressActivity.instance.SelectNew(address);
            }
        });

        return convertView;
    }
    public void setSelectIndex(int i) {
        select = i;
    }
    class AddressHolder{
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        RadioButton rbSelect;
        TextView tvDefault;
        LinearLayout llNewAddress;
        ImageView ivEditAddress;
        ImageView ivDelete;
    }
}
