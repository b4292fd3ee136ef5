/*
 * Shows InvestRecordB entries in a RecyclerView with endless scrolling. A null list entry becomes
 * a loadmore progress row, and any other entry becomes an item_invest_manage_b row. A scroll
 * listener installed by the constructor asks OnLoadMoreListener for the next page once the last
 * visible position nears the end. It then sets the loading flag so the request is not repeated.
 * setLoaded clears that flag to allow the next request. The list is held by reference, and
 * getItemCount reports its current size.
 */
package com.quaviro.adatper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.R;
import com.quaviro.entity.InvestRecordB;

import java.util.List;

public class InvestRecordBAdapter extends RecyclerView.Adapter{
    private static final String TAG = InvestRecordBAdapter.class.getSimpleName();
    private List<InvestRecordB> mData;
    /**
     * View type codes from getItemViewType; onCreateViewHolder inflates a record row for VIEW_ITEM
     * and the progress footer for anything else.
     */
    private final int VIEW_ITEM=1;
    private final int VIEW_PROG=0;
    /**
     * Refreshed from the LinearLayoutManager on every scroll callback.
     */
    private int totalItemCount,lastVisibleItem;
    /**
     * True from the moment a load is requested until setLoaded clears it, so one approach to the
     * end produces one request.
     */
    private boolean loading;
    /**
     * Number of positions before the end at which the next page is requested.
     */
    private int visibleThreshold=10;
    private OnLoadMoreListener onLoadMoreListener;

    public InvestRecordBAdapter(List<InvestRecordB> data,RecyclerView recyclerView){
      this.mData = data;
        // The listener is added only when the RecyclerView already has a LinearLayoutManager at
        // construction time, so it must be set before this adapter is created.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount=linearLayoutManager.getItemCount();
                    lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                    // Triggers when total <= lastVisible + threshold: with 30 items and the last
                    // visible position at 20, 30 <= 30 holds and a load fires; at position 19 it
                    // does not.
                    if(!loading&&totalItemCount<=(lastVisibleItem+visibleThreshold)){
                        // Logged at error level on every load request, not only on failures.
                        Log.e(TAG,"onScrolled End has been reached");
                        if(onLoadMoreListener!=null){
                            onLoadMoreListener.onLoadMore();
                        }
                        // Assigned after the callback returns, so a setLoaded call made
                        // synchronously inside onLoadMore is overwritten; clear the flag only once
                        // the new page is in the list.
                        loading=true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the footer slot and gets the progress layout; every non-null
        // element is a record row.
        return mData.get(position)!=null?VIEW_ITEM:VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Record rows use item_invest_manage_b, whose view ids the ItemViewHoder constructor looks
        // up.
        if(viewType==VIEW_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_invest_manage_b,parent,false);

            viewHolder=new ItemViewHoder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loadmore,parent,false);
            viewHolder = new ProgressViewHoder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class, chosen from getItemViewType, decides the branch, so null footer
        // elements never reach the record getters.
        if(holder instanceof ItemViewHoder){
            final InvestRecordB investRecordB = mData.get(position);
            // The status must be non-null. Status "0" shows only the invested amount and clears
            // the interest line. Statuses "1", "2" and "3" add accumulated earnings and change
            // only the amount label. Any other value sets no text.
            if(investRecordB.getStatus().equals("0")){
                ((ItemViewHoder)holder).productName.setText(investRecordB.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordB.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("投资"+ investRecordB.getInvestAmount() + "元");
                ((ItemViewHoder)holder).collectedInterest.setText("");
            }else if(investRecordB.getStatus().equals("1")){
                ((ItemViewHoder)holder).productName.setText(investRecordB.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordB.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("计息，投资金额"+ investRecordB.getInvestAmount() + "元");
                ((ItemViewHoder)holder).collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
            }else if(investRecordB.getStatus().equals("2")){
                ((ItemViewHoder)holder).productName.setText(investRecordB.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordB.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("清算，投资金额"+ investRecordB.getInvestAmount() + "元");
                ((ItemViewHoder)holder).collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
            }else if(investRecordB.getStatus().equals("3")){
                ((ItemViewHoder)holder).productName.setText(investRecordB.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordB.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("转让"+ investRecordB.getInvestAmount() + "元");
                ((ItemViewHoder)holder).collectedInterest.setText("累计收益" + investRecordB.getCollectedInterest()+"元");
            }
        }else{
            ((ProgressViewHoder)holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Re-arms the scroll trigger; call it after the requested page has been appended and the
     * adapter notified.
     */
    public void setLoaded(){
        loading=false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Footer row holding the spinner, which onBindViewHolder sets to indeterminate.
     */
    static class ProgressViewHoder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public ProgressViewHoder(View itemView) {
            super(itemView);
            progressBar= itemView.findViewById(R.id.loadmore);
        }
    }

    /**
     * Caches the record row's four text views once per inflation.
     */
    static class  ItemViewHoder extends RecyclerView.ViewHolder{
        View mView;
        TextView productName;
        TextView investTime;
        TextView investAmount;
        TextView collectedInterest;
        public ItemViewHoder(View itemView) {
          super(itemView);
          mView = itemView;
          productName = itemView.findViewById(R.id.item_invest_manage_b_productName);
          investTime = itemView.findViewById(R.id.item_invest_manage_b_investTime);
          investAmount = itemView.findViewById(R.id.item_invest_manage_b_investAmount);
          collectedInterest = itemView.findViewById(R.id.item_invest_manage_b_collectedInterest);
        }
    }

}
