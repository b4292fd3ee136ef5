/*
 * Shows InvestRecordA entries in a RecyclerView with endless scrolling. A null entry in the list
 * renders as a loadmore progress row, and any other entry as an item_invest_manage_a row. The
 * constructor hooks a scroll listener on the given RecyclerView. That listener calls
 * OnLoadMoreListener.onLoadMore when the last visible position comes within visibleThreshold of
 * the end. It then holds the loading flag true, so no further load is requested until setLoaded or
 * reset clears it.
 */
package com.quaviro.adatper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.R;
import com.quaviro.activity.TransferActivity;
import com.quaviro.entity.InvestRecordA;

import java.util.List;

public class InvestRecordAAdapter extends RecyclerView.Adapter{
    private static final String TAG = InvestRecordAAdapter.class.getSimpleName();

    private List<InvestRecordA> mData;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates a record row for
     * VIEW_ITEM and the progress footer for anything else.
     */
    private final int VIEW_ITEM=1;
    private final int VIEW_PROG=0;
    /**
     * Snapshots refreshed from the LinearLayoutManager on every scroll callback.
     */
    private int totalItemCount,lastVisibleItem;
    private int previousTotal=0;
    /**
     * True from the moment a load is requested until setLoaded or reset clears it; it gates the
     * scroll check so that nearing the end requests one page, not one per scroll event.
     */
    private boolean loading;
    /**
     * Number of positions before the end at which the next page is requested.
     */
    private int visibleThreshold=10;
    private OnLoadMoreListener onLoadMoreListener;

    public InvestRecordAAdapter(List<InvestRecordA> data,RecyclerView recyclerView){
        this.mData = data;
        // The scroll hook is installed only if the RecyclerView already has a LinearLayoutManager
        // when the adapter is built, so the layout manager must be set first or onLoadMore is
        // never called.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount=linearLayoutManager.getItemCount();
                    lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                    // Requests a load when the end is within visibleThreshold positions: with 20
                    // items and the last visible position at 10, 20 <= 10 + 10 holds and a load
                    // fires; at position 9, 20 <= 19 fails.
                    if(!loading&&totalItemCount<=(lastVisibleItem+visibleThreshold)){
                        if(onLoadMoreListener!=null){
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set after the callback returns, so a setLoaded call made synchronously
                        // inside onLoadMore is overwritten; the flag should be cleared only once
                        // the new page has been added.
                        loading=true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
       // A null element is treated as the footer slot and gets the progress layout; every non-null
       // element is a record row.
       return   mData.get(position)!=null?VIEW_ITEM:VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;
        if(viewType==VIEW_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_invest_manage_a,parent,false);
            viewHolder = new ItemViewHoder(view);
        } else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loadmore,parent,false);
            viewHolder = new ProgressViewHoder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides the
        // branch, so null elements never reach the record getters below.
        if(holder instanceof ItemViewHoder){
            final InvestRecordA investRecordA = mData.get(position);
            final String id = investRecordA.getId();
            String status=investRecordA.getStatus();
            // Uses the same status mapping as InvestManageAAdapter: "1" shows outstanding
            // principal with an optional transfer button, "3" shows a transfer amount with no
            // interest, and "2" shows a settlement total. The status must be non-null.
            if(status.equals("1")){
                ((ItemViewHoder)holder).productName.setText(investRecordA.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordA.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("待收本金" + investRecordA.getInvestAmount()+"元");
                ((ItemViewHoder)holder).collectedInterest.setText("累计收益" + investRecordA.getCollectedInterest()+"元");
                // The button's visibility is set on both paths because holders are recycled across
                // positions.
                if(investRecordA.getRedempFlag().equals("1")){
                    ((ItemViewHoder)holder).btn.setVisibility(View.VISIBLE);
                    ((ItemViewHoder)holder).btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //send Intent by click btn
                            Context mContext = v.getContext();
                            Intent intent = new Intent(mContext, TransferActivity.class);
                            // The listener captures this bind's final id and passes it to
                            // TransferActivity under the "id" key.
                            intent.putExtra("id", id);
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    ((ItemViewHoder)holder).btn.setVisibility(View.GONE);
                }
            }else if(status.equals("3")){
                ((ItemViewHoder)holder).productName.setText(investRecordA.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordA.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("转让金额"+ investRecordA.getInvestAmount() +"元");
                ((ItemViewHoder)holder).collectedInterest.setText("");
                ((ItemViewHoder)holder).btn.setVisibility(View.GONE);
            }else if(status.equals("2")){
                ((ItemViewHoder)holder).productName.setText(investRecordA.getProductName());
                ((ItemViewHoder)holder).investTime.setText(investRecordA.getInvestTime());
                ((ItemViewHoder)holder).investAmount.setText("清算总额" + investRecordA.getInvestAmount() +"元");
                ((ItemViewHoder)holder).collectedInterest.setText("累计收益" + investRecordA.getCollectedInterest()+"元");
                ((ItemViewHoder)holder).btn.setVisibility(View.GONE);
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
     * Re-arms the scroll trigger; call it after the requested page has been added to the list and
     * the adapter notified.
     */
    public void setLoaded(){
        loading=false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     *重置相关变量的值
     */
    public  void reset(int previousTotal,boolean loading){
        // Sets previousTotal and the loading flag together; passing false for loading re-arms the
        // trigger just as setLoaded does.
        this.previousTotal=previousTotal;
        this.loading=loading;
    }
    //加载更多
    static class ProgressViewHoder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public ProgressViewHoder(View itemView) {
            super(itemView);
            progressBar= itemView.findViewById(R.id.loadmore);
        }
    }

    /**
     * Holds the record row's views and button, looked up once when the row is inflated.
     */
    static class ItemViewHoder extends RecyclerView.ViewHolder{
        View mView;
        TextView productName;
        TextView investTime;
        TextView investAmount;
        TextView collectedInterest;
        Button btn;
        public ItemViewHoder(View itemView) {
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
