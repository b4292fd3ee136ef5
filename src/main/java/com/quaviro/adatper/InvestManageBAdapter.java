/*
 * Binds a list of InvestRecordB entries into rows inflated from item_invest_manage_b.
 * onCreateViewHolder inflates a row and MyViewHolder caches its four text views. onBindViewHolder
 * fills those views according to the record's status, and getItemCount reports the size of the
 * list held by reference. Unlike InvestManageAAdapter, these rows carry no button and start no
 * activity.
 */
package com.quaviro.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.R;
import com.quaviro.entity.InvestRecordB;

import java.util.List;

public class InvestManageBAdapter extends RecyclerView.Adapter<InvestManageBAdapter.MyViewHolder> {
    private static final String TAG = InvestManageBAdapter.class.getSimpleName();
    private Context mContext;
    private List<InvestRecordB> mData;

    public InvestManageBAdapter(Context context, List<InvestRecordB> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final InvestRecordB investRecordB = mData.get(position);
        investRecordB.getId();
        // Each branch calls getStatus again and compares it with equals, so the status must be
        // non-null; values outside "0" to "3" set no text on the holder.
        if(investRecordB.getStatus().equals("0")){
            holder.productName.setText(investRecordB.getProductName());
            holder.investTime.setText(investRecordB.getInvestTime());
            // Status "0" shows only the invested amount and clears the interest line, e.g. an
            // amount of 1000 gives 投资1000元.
            holder.investAmount.setText("投资"+ investRecordB.getInvestAmount() + "元");
            holder.collectedInterest.setText("");
        }else if(investRecordB.getStatus().equals("1")){
            holder.productName.setText(investRecordB.getProductName());
            holder.investTime.setText(investRecordB.getInvestTime());
            // Statuses "1", "2" and "3" share the accumulated earnings line and differ only in the
            // label before the amount: interest-bearing, settled or transferred.
            holder.investAmount.setText("计息，投资金额"+ investRecordB.getInvestAmount() + "元");
            holder.collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
        }else if(investRecordB.getStatus().equals("2")){
            holder.productName.setText(investRecordB.getProductName());
            holder.investTime.setText(investRecordB.getInvestTime());
            holder.investAmount.setText("清算，投资金额"+ investRecordB.getInvestAmount() + "元");
            holder.collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
        }else if(investRecordB.getStatus().equals("3")){
            holder.productName.setText(investRecordB.getProductName());
            holder.investTime.setText(investRecordB.getInvestTime());
            holder.investAmount.setText("转让"+ investRecordB.getInvestAmount() + "元");
            holder.collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context rather than the parent's; attachToRoot
        // stays false because RecyclerView attaches the row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_invest_manage_b,parent,false);
        return new MyViewHolder(itemView);
    }

    /**
     * Caches the row's views once per inflation so each bind only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView productName;
        TextView investTime;
        TextView investAmount;
        TextView collectedInterest;
        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            productName = itemView.findViewById(R.id.item_invest_manage_b_productName);
            investTime = itemView.findViewById(R.id.item_invest_manage_b_investTime);
            investAmount = itemView.findViewById(R.id.item_invest_manage_b_investAmount);
            collectedInterest = itemView.findViewById(R.id.item_invest_manage_b_collectedInterest);
        }
    }
}
