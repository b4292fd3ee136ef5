/*
 * Binds a list of InvestRecordA entries into rows inflated from item_invest_manage_a, one row per
 * list element. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * MyViewHolder, then calls onBindViewHolder to fill those views for a position. getItemCount
 * mirrors the size of the list passed to the constructor, which is held by reference. The record's
 * status string picks the row text. Only status "1" with a redemption flag of "1" shows the button
 * that opens TransferActivity for that record.
 */
package com.quaviro.adatper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.R;
import com.quaviro.activity.TransferActivity;
import com.quaviro.entity.InvestRecordA;

import java.util.List;

public class InvestManageAAdapter extends RecyclerView.Adapter<InvestManageAAdapter.MyViewHolder> {
    /**
     * Used only to get a LayoutInflater in onCreateViewHolder; the click handler takes its context
     * from the clicked view instead.
     */
    private Context mContext;
    private List<InvestRecordA> mData;

    public InvestManageAAdapter(Context context, List<InvestRecordA> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        final InvestRecordA investRecordA = mData.get(position);
        // Final so the anonymous click listener below can capture it; each bind creates a new
        // listener holding that row's id.
        final String id = investRecordA.getId();
        String status=investRecordA.getStatus();
        // Status is compared with equals on the record's value, so it must be non-null; a status
        // other than "1", "2" or "3" sets nothing on the holder.
        if(status.equals("1")){
            viewHolder.productName.setText(investRecordA.getProductName());
            viewHolder.investTime.setText(investRecordA.getInvestTime());
            // Status "1" labels the amount as outstanding principal and the interest as
            // accumulated earnings, e.g. an amount of 500 gives 待收本金500元.
            viewHolder.investAmount.setText("待收本金" + investRecordA.getInvestAmount()+"元");
            viewHolder.collectedInterest.setText("累计收益" + investRecordA.getCollectedInterest()+"元");
            // Visibility is set on both paths because holders are recycled, and a holder last
            // bound to a redeemable row would still have its button visible.
            if(investRecordA.getRedempFlag().equals("1")){
                viewHolder.btn.setVisibility(View.VISIBLE);
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //send Intent by click btn
                        Context mContext = v.getContext();
                        Intent intent = new Intent(mContext, TransferActivity.class);
                        // The record id travels under the "id" key, so the receiving activity has
                        // to read that same key.
                        intent.putExtra("id", id);
                        mContext.startActivity(intent);
                    }
                });
            }else{
                viewHolder.btn.setVisibility(View.GONE);
            }
        }else if(status.equals("3")){
            viewHolder.productName.setText(investRecordA.getProductName());
            viewHolder.investTime.setText(investRecordA.getInvestTime());
            // Status "3" shows the amount as a transfer amount and blanks the interest line.
            viewHolder.investAmount.setText("转让金额"+ investRecordA.getInvestAmount() +"元");
            viewHolder.collectedInterest.setText("");
            viewHolder.btn.setVisibility(View.GONE);
        }else if(status.equals("2")){
            viewHolder.productName.setText(investRecordA.getProductName());
            viewHolder.investTime.setText(investRecordA.getInvestTime());
            // Status "2" labels the amount as a settlement total and keeps the accumulated
            // earnings line.
            viewHolder.investAmount.setText("清算总额" + investRecordA.getInvestAmount() +"元");
            viewHolder.collectedInterest.setText("累计收益" + investRecordA.getCollectedInterest()+"元");
            viewHolder.btn.setVisibility(View.GONE);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_invest_manage_a, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets text and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView productName;
        TextView investTime;
        TextView investAmount;
        TextView collectedInterest;
        Button btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            productName = itemView.findViewById(R.id.item_invest_manage_a_productName);
            investTime = itemView.findViewById(R.id.item_invest_manage_a_investTime);
            investAmount = itemView.findViewById(R.id.item_invest_manage_a_investAmount);
            collectedInterest = itemView.findViewById(R.id.item_invest_manage_a_collectedInterest);
            btn = itemView.findViewById(R.id.item_invest_manage_a_btn);
        }
    }

}
