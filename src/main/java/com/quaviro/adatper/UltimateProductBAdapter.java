/*
 * Binds ProductB entries to an UltimateRecyclerView list, whose base adapter can place extra rows
 * around the data. Every adapter position must therefore map to a data index: when
 * customHeaderView is set, position 0 is the header and data starts at position 1.
 * onCreateViewHolder builds full item holders and getViewHolder builds bare holders for the extra
 * rows. onBindViewHolder fills only positions that map into mData, with the same status-driven
 * button and sign-in-gated clicks as the plain ProductB list. insert, remove, clear and
 * swapPositions pass mData to base-class helpers, and item move and dismiss go through them, so
 * rows bind from the list those calls change.
 */
package com.quaviro.adatper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.quaviro.R;
import com.quaviro.activity.DoInvestActivity;
import com.quaviro.activity.ProductBActivity;
import com.quaviro.comm.CheckLogin;
import com.quaviro.entity.ProductB;

import java.text.DecimalFormat;
import java.util.List;

public class UltimateProductBAdapter extends UltimateViewAdapter<UltimateProductBAdapter.MyViewHolder> {

    /**
     * Backing list, shared with the base-class mutation helpers; its size is the data count
     * reported by getAdapterItemCount.
     */
    private List<ProductB> mData;

    public UltimateProductBAdapter(List<ProductB> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        // Deferred to the base class so the extra rows are counted; onBindViewHolder checks each
        // position against this total.
        return super.getItemCount();
    }

    /**
     * The data size alone. getItemCount adds a row for a custom header and one for a load-more
     * view.
     */
    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        // Wraps a view that is not an item row. With isItem false its child fields stay null, and
        // the bind guard keeps such positions from using them.
        return new MyViewHolder(view, false);
    }

    /**
     * Inflates item_product_b from the parent's context, because this adapter keeps no Context of
     * its own. attachToRoot is false, and the holder is marked as an item so its child views are
     * looked up.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {

        // Generate an item from xml
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_b, parent, false);
        MyViewHolder myHolder = new MyViewHolder(itemView, true);
        return myHolder;
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns -1 for every position, so all positions report the same header id.
        return -1;
    }

    @Override
    public MyViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // No header holder is ever created; null is returned.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Binding uses only positions that map into mData and does nothing for all others.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myHolder, int position) {
        // With a header and three entries, positions 1 to 3 pass and read indexes 0 to 2, while
        // position 0 (the header) and position 4 fail. Without a header, positions 0 to 2 pass and
        // position 3 fails.
        if (position < getItemCount() &&
                (customHeaderView != null ? position <= mData.size() : position < mData.size()) &&
                (customHeaderView == null || position > 0)) {
            // Subtracting one removes the header's slot, so position 1 reads index 0.
            final ProductB productB = mData.get(customHeaderView != null ? position - 1 : position);
            // pid 产品id：传递给onclick事件
            final String pid = productB.getId();
            final String title = productB.getBorrowTitle();
            final String beginAmount = productB.getBeginAmount();
            final String canAmount = productB.getCanAmount();
            // status picks the button branch below and is forwarded to the detail screen; a null
            // status throws NullPointerException in the switch.
            final String status = productB.getStatus();
            myHolder.borrowTitle.setText(title);
            // The rate is shown with "%" appended as text.
            myHolder.rate.setText(productB.getRate() + "%");
            // hardcode : 0.00 ===> 0, 100.00 ===> 100
            myHolder.beginAmount.setText(beginAmount.substring(0,
                    beginAmount.contains(".") ? beginAmount.indexOf(".") : beginAmount.length()) + "元");
            // 1 : 天  2 : 个月
            if (productB.getPeriodUnit().equals("1")) {
                // Unit "1" appends days and "2" appends months. Any other unit leaves the period
                // text from the holder's previous row.
                myHolder.period.setText(productB.getPeriod() + "天");
            } else if (productB.getPeriodUnit().equals("2")) {
                myHolder.period.setText(productB.getPeriod() + "个月");
            }
            myHolder.personCount.setText(productB.getPersonCount() + "人");
            // Rounded to whole units with DecimalFormat("0") under half-even rounding, so "2500.5"
            // shows "2500元". beginAmount above is instead cut at the dot.
            Double caa = Double.parseDouble(productB.getCurAllAmount());
            DecimalFormat df = new DecimalFormat("0");
            myHolder.curAllAmount.setText(df.format(caa) + "元");

            // 按照status的不同
            switch (status) {
                // Only "210" gets the red button and a listener. setClickable(true) restores a
                // recycled holder that a gray branch had turned off.
                case "210": {
                    myHolder.btn.setBackgroundResource(R.drawable.red_button);
                    myHolder.btn.setText("立即投资");
                    myHolder.btn.setTextColor(Color.WHITE);
                    myHolder.btn.setClickable(true);
                    // 立即投资按键的onclick
                    myHolder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context comes from the clicked view, since this adapter holds
                            // none. Signed-in users open the invest screen with type "1", pid,
                            // title and both amounts as strings.
                            Context context = v.getContext();
                            // 用户验证：如果已经登陆
                            if (CheckLogin.isLogin(context)) {
                                // 启动Activity
                                Intent intent = new Intent(context, DoInvestActivity.class);
                                // pid：产品id
                                intent.putExtra("pid", pid);
                                // type：产品类型
                                intent.putExtra("type", "1");
                                // title：产品名
                                intent.putExtra("title", title);
                                // beginAmount：起投金额
                                intent.putExtra("beginAmount", beginAmount);
                                // canAmount：可投金额
                                intent.putExtra("canAmount", canAmount);
                                // 启动Activity
                                context.startActivity(intent);

                            } else {
                                // Not signed in: a toast only, with nothing launched.
                                Toast.makeText(context,
                                        "请登录后查看", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                }
                // Each remaining status, and default, sets the same gray, unclickable style and
                // differs only in its label.
                case "220": {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("已满标");
                    myHolder.btn.setClickable(false);
                    break;
                }
                case "310": {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("还款中");
                    myHolder.btn.setClickable(false);
                    break;
                }
                case "400": {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("已还清");
                    myHolder.btn.setClickable(false);
                    break;
                }
                case "410": {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("提前还款");
                    myHolder.btn.setClickable(false);
                    break;
                }
                case "420": {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("平台垫付");
                    myHolder.btn.setClickable(false);
                    break;
                }
                // Any status not matched by a case above falls here with a generic label.
                default: {
                    myHolder.btn.setBackgroundResource(R.drawable.gray_button);
                    myHolder.btn.setTextColor(Color.DKGRAY);
                    myHolder.btn.setText("其他");
                    myHolder.btn.setClickable(false);
                    break;
                }

            }

            // 点击整个item跳转到产品详情
            myHolder.mView.setOnClickListener(new View.OnClickListener() {
                // A row tap also requires sign-in, then passes pid and the status string to the
                // detail screen.
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                    // 用户验证：如果已经登陆
                    if (CheckLogin.isLogin(context)) {
                        // 启动Activity
                        Intent intent = new Intent(context, ProductBActivity.class);
                        // pid：产品id
                        intent.putExtra("pid", pid);
                        // status：产品状态值
                        intent.putExtra("status", status);
                        // 启动Activity
                        context.startActivity(intent);

                    } else {
                        // Not signed in: a toast only.
                        Toast.makeText(context,
                                "请登录后查看", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Hands mData to the base-class helper, so the insert lands in the list the rows are bound
     * from.
     */
    public void insert(ProductB one, int position) {
        insert(mData, one, position);
    }

    /**
     * Removes through the base-class helper on mData; onItemDismiss calls this.
     */
    public void remove(int position) {
        remove(mData, position);
    }

    /**
     * Empties mData through the base-class helper.
     */
    public void clear() {
        clear(mData);
    }

    /**
     * These selection overrides only call super and add no behavior of their own.
     */
    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    public void swapPositions(int from, int to) {
        // Swaps two entries of mData through the base-class helper; onItemMove calls this.
        swapPositions(mData, from, to);
    }

    /**
     * The data is swapped before super.onItemMove, so the list already holds the new order when
     * the base class handles the move.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    /**
     * The entry is removed from mData first, and only then is the base class told of the
     * dismissal.
     */
    @Override
    public void onItemDismiss(int position) {
        remove(position);
        super.onItemDismiss(position);
    }

    /**
     * Stores the listener in the field inherited from the base class.
     */
    public void setOnDragStartListener(OnStartDragListener listener) {
        mDragStartListener = listener;
    }

    /**
     * Maps an adapter position to an entry: with a header, position 1 returns mData.get(0).
     * Positions past the data return null. A negative index, such as position 0 with a header,
     * reaches mData.get and throws IndexOutOfBoundsException.
     */
    public ProductB getItem(int position) {
        if (customHeaderView != null)
            position = position - 1;

        if (position < mData.size())
            return mData.get(position);

        return null;
    }

    /**
     * Holder for both item rows and the extra rows; the selection callbacks restyle the row
     * background.
     */
    public class MyViewHolder extends UltimateRecyclerviewViewHolder {

        TextView borrowTitle;         // 标题
        TextView rate;      // 利率
        TextView beginAmount;   // 起投金额
        TextView safeLevel;   // 保障方式
        TextView period;     // 借款周期
        TextView curAllAmount;    // 总融资金额
        TextView personCount;   // 投资人总数
        NumberProgressBar numberProgressBar;
        Button btn; // 立即投资按键
        /**
         * The row's root view, which receives the whole-row click listener; it stays null in
         * non-item holders.
         */
        View mView;

        // 只有item才查找子View，header/footer不查找
        public MyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mView = itemView;
                borrowTitle = itemView.findViewById(R.id.item_product_b_borrowTitle);
                rate = itemView.findViewById(R.id.item_product_b_rate);
                beginAmount = itemView.findViewById(R.id.item_product_b_beginAmount);
                period = itemView.findViewById(R.id.item_product_b_period);
                personCount = itemView.findViewById(R.id.item_product_b_personCount);
                curAllAmount = itemView.findViewById(R.id.item_product_b_curAllAmount);
                btn = itemView.findViewById(R.id.item_product_b_btn);
            }
        }

        /**
         * A light gray background marks the row while it is selected.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        /**
         * Background color 0 is fully transparent, which undoes the gray set by onItemSelected.
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
