/*
 * Binds ProductB loan entries to RecyclerView rows, using the same create-then-bind pattern as the
 * product A list but with status-driven buttons. onBindViewHolder fills the title, rate, starting
 * amount, period, investor count and raised total. It then switches on the status string to style
 * the action button. Only status "210" gets an active button, which opens the invest screen with
 * type "1" for signed-in users. Every other status gets a gray, non-clickable button with its own
 * label. Tapping the row opens the detail screen with pid and status, and unlike the product A
 * list this also requires sign-in.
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
import com.quaviro.R;
import com.quaviro.activity.DoInvestActivity;
import com.quaviro.activity.ProductBActivity;
import com.quaviro.comm.CheckLogin;
import com.quaviro.entity.ProductB;

import java.text.DecimalFormat;
import java.util.List;

public class ProductBAdapter extends RecyclerView.Adapter<ProductBAdapter.MyViewHolder> {


    /**
     * Used only for inflating rows; the click handlers take their context from the clicked view.
     */
    private Context mContext;
    /**
     * Backing list, read by position on each bind; getItemCount reads its size, so it must not be
     * null.
     */
    private List<ProductB> mData;

    public ProductBAdapter(Context context, List<ProductB> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myHolder, int position) {
        ProductB productB = mData.get(position);
        // pid 产品id：传递给onclick事件
        final String pid = productB.getId();
        final String title = productB.getBorrowTitle();
        final String beginAmount = productB.getBeginAmount();
        final String canAmount = productB.getCanAmount();
        // status picks the button branch below and is also forwarded to the detail screen. A null
        // status throws NullPointerException in the string switch.
        final String status = productB.getStatus();
        myHolder.borrowTitle.setText(title);
        // The rate is shown with "%" appended as text.
        myHolder.rate.setText(productB.getRate() + "%");
        // hardcode : 0.00 ===> 0, 100.00 ===> 100
        myHolder.beginAmount.setText(beginAmount.substring(0,
                beginAmount.contains(".") ? beginAmount.indexOf(".") : beginAmount.length()) + "元");
        // 1 : 天  2 : 个月
        if (productB.getPeriodUnit().equals("1") ) {
            // Unit "1" appends days and "2" appends months. If neither matches, the period text is
            // left as the recycled holder showed it for its previous row.
            myHolder.period.setText(productB.getPeriod() + "天");
        }
        else if (productB.getPeriodUnit().equals("2")) {
            myHolder.period.setText(productB.getPeriod() + "个月");
        }
        myHolder.personCount.setText(productB.getPersonCount() + "人");
        // Rounded to whole units by DecimalFormat("0") under half-even rounding, so "1234.56"
        // shows "1235元". beginAmount above is instead truncated at the dot.
        Double caa = Double.parseDouble(productB.getCurAllAmount());
        DecimalFormat df = new DecimalFormat("0");
        myHolder.curAllAmount.setText(df.format(caa) + "元");

        // 按照status的不同
        switch (status) {
            // The one active state: a red button that is explicitly made clickable again, because
            // a gray branch may have turned this recycled holder off.
            case "210": {
                myHolder.btn.setBackgroundResource(R.drawable.red_button);
                myHolder.btn.setText("立即投资");
                myHolder.btn.setTextColor(Color.WHITE);
                myHolder.btn.setClickable(true);
                // 立即投资按键的onclick
                myHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-in users get the invest screen with type "1", which marks this
                        // product kind (the product A list sends "0"), plus pid, title and both
                        // amounts as strings.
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
                            // Otherwise only a toast appears and nothing is launched.
                            Toast.makeText(context,
                                    "请登录后查看", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            }
            // Every branch other than "210", default included, applies the same gray, unclickable
            // style and differs only in its label.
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
            // Any status not matched by a case above lands here with a generic label.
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
            // A row tap also checks sign-in, then sends pid and the same status string the list
            // used to the detail screen.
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
                    // Not signed in: a toast only, with no screen launched.
                    Toast.makeText(context,
                            "请登录后查看", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Inflates with attachToRoot false, leaving RecyclerView to attach the row. viewType is unused
     * because all rows share item_product_b.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Generate an item from xml
        View itemView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_product_b, parent, false);
        MyViewHolder myHolder = new MyViewHolder(itemView);
        return myHolder;
    }

    /**
     * Caches the row's child views, found once per inflated row, so that binding reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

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
         * The row's root view, which receives the whole-row click listener.
         */
        View mView;

        public MyViewHolder(View itemView) {
            super(itemView);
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

}
