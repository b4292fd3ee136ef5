/*
 * Binds a list of ProductA entries to RecyclerView rows, one inflated item layout per row.
 * onCreateViewHolder inflates the row, and MyViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the entry at the position and wires two click
 * paths. The action button opens the invest screen only when the available amount is above zero
 * and the user is signed in. Tapping anywhere else on the row opens the product detail screen. The
 * list is held by reference, so changes to it appear only after the caller notifies the adapter.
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

import com.android.volley.toolbox.NetworkImageView;
import com.quaviro.R;
import com.quaviro.activity.DoInvestActivity;
import com.quaviro.activity.ProductAActivity;
import com.quaviro.comm.CheckLogin;
import com.quaviro.entity.ProductA;
import com.quaviro.utils.VolleyUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAAdapter extends RecyclerView.Adapter<ProductAAdapter.MyViewHolder> {


    /**
     * Used only to get the LayoutInflater and to load icons; the click handlers read the context
     * from the clicked view instead.
     */
    private Context mContext;
    /**
     * Backing list, read by position on every bind; it must not be null, because getItemCount
     * calls size() on it.
     */
    private List<ProductA> mData;

    public ProductAAdapter(Context context, List<ProductA> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myHolder, int position) {
        ProductA productA = mData.get(position);
        // pid 产品id：传递给onclick事件
        final String pid = productA.getId();
        String iconUrl = productA.getIconUrl();
        VolleyUtils.networkImageViewVolley(myHolder.pic, iconUrl, mContext);
        final String title = productA.getProductName();
        final String beginAmount = productA.getBeginAmount();
        final String canAmount = productA.getCanAmount();
        // canAmount arrives as text and is parsed to choose the button state. For example, "0.00"
        // parses to 0.0 and gets the gray button, while "0.01" gets the red one. A non-numeric
        // value throws NumberFormatException out of the bind, and a null one throws
        // NullPointerException.
        Double amount=Double.parseDouble(canAmount);
        if(amount > 0){
            myHolder.btn.setBackgroundResource(R.drawable.red_button);
            myHolder.btn.setText("立即投资");
            myHolder.btn.setTextColor(Color.WHITE);
            // 立即投资按键的onclick
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs at click time with the clicked view's context. Signed-in users get the
                    // invest screen with type "0", which marks this product kind (ProductB rows
                    // send "1"), plus pid, title and both amounts as strings.
                    Context context = v.getContext();
                    // 用户验证：如果已经登陆
                    if (CheckLogin.isLogin(context)) {
                        // 启动Activity
                        Intent intent = new Intent(context, DoInvestActivity.class);
                        // pid：产品id
                        intent.putExtra("pid", pid);
                        // type：产品类型
                        intent.putExtra("type", "0");
                        // title：产品名
                        intent.putExtra("title", title);
                        // beginAmount：起投金额
                        intent.putExtra("beginAmount", beginAmount);
                        // canAmount：可投金额
                        intent.putExtra("canAmount", canAmount);
                        // 启动Activity
                        context.startActivity(intent);

                    } else {
                        // Not signed in: only a short toast is shown and nothing is launched.
                        Toast.makeText(context,
                                "请登录后抢购", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        else{
            // A zero or negative available amount gives a gray button that is marked not
            // clickable.
            myHolder.btn.setText("已满额");
            myHolder.btn.setTextColor(Color.DKGRAY);
            myHolder.btn.setBackgroundResource(R.drawable.gray_button);
            myHolder.btn.setClickable(false);
        }
        myHolder.productName.setText(productA.getProductName());
        // Only the top of the rate range is shown, with "%" appended as text.
        myHolder.rate.setText(productA.getRangeRateMax() + "%");
        // hardcode : 0.00 ===> 0, 100.00 ===> 100
        myHolder.beginAmount.setText(beginAmount.substring(0,
                beginAmount.contains(".") ? beginAmount.indexOf(".") : beginAmount.length()) + "元");
        // safeLevel "1" shows the guarantee label. Any other value clears the text, which matters
        // because a recycled holder still carries the previous row's label. A null safeLevel
        // throws NullPointerException from equals.
        if (productA.getSafeLevel().equals("1")) {
            myHolder.safeLevel.setText("本金保障");
        } else {
            myHolder.safeLevel.setText("");
        }

        myHolder.personCount.setText(productA.getPersonCount() + "人");
        // The raised total is rounded to a whole number by DecimalFormat("0") (half-even, no
        // grouping), whereas beginAmount above is cut at the dot. So "99.99" shows as "100元" here
        // but would show as "99元" there.
        Double caa = Double.parseDouble(productA.getCurAllAmount());
        DecimalFormat df = new DecimalFormat("0");
        myHolder.curAllAmount.setText(df.format(caa) + "元");

        // 点击整个item跳转到产品详情
        myHolder.mView.setOnClickListener(new View.OnClickListener() {
            // A row tap needs no sign-in and sends only pid and canAmount to the detail screen.
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // 启动Activity
                Intent intent = new Intent(context, ProductAActivity.class);
                // pid：产品id
                intent.putExtra("pid", pid);
                // canAmount：可投金额
                intent.putExtra("canAmount", canAmount);
                // 启动Activity
                context.startActivity(intent);

            }
        });
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
     * attaches the row itself. viewType is ignored because every row uses the same layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Generate an item from xml
        View itemView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_product_a, parent, false);
        MyViewHolder myHolder = new MyViewHolder(itemView);
        return myHolder;
    }

    /**
     * Caches the row's child views, found once at creation, so binding does not repeat
     * findViewById for every row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView pic; //头像
        TextView productName;     // 商品名
        TextView rate;      // 利率
        TextView beginAmount;   // 起投金额
        TextView safeLevel;   // 保障方式
        TextView curAllAmount;    // 总融资金额
        TextView personCount;   // 投资人总数
        Button btn; // 立即投资按键
        /**
         * The row's root view, which receives the whole-row click listener.
         */
        View mView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            pic = itemView.findViewById(R.id.item_product_a_pic);
            productName = itemView.findViewById(R.id.item_product_a_productName);
            rate = itemView.findViewById(R.id.item_product_a_rate);
            beginAmount = itemView.findViewById(R.id.item_product_a_beginAmount);
            safeLevel = itemView.findViewById(R.id.item_product_a_safeLevel);
            personCount = itemView.findViewById(R.id.item_product_a_personCount);
            curAllAmount = itemView.findViewById(R.id.item_product_a_curAllAmount);
            btn = itemView.findViewById(R.id.item_product_a_btn);
        }


    }

}
