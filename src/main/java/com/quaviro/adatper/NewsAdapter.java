/*
 * Lists News entries as tappable rows inflated from item_news, each showing a title and post time
 * next to an image loaded with Glide. The constructor resolves the theme's
 * selectableItemBackground once, and onCreateViewHolder applies it to each new row so taps get the
 * themed feedback. onBindViewHolder fills the row and attaches a click listener that opens
 * NewsDetailActivity with the entry's id.
 */
package com.quaviro.adatper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaviro.R;
import com.quaviro.activity.NewsDetailActivity;
import com.quaviro.entity.News;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private List<News> mData;
    private Context mContext;
    private int mBackground;
    /**
     * Scratch holder filled by resolveAttribute during construction; only its resourceId is kept.
     */
    private final TypedValue mTypedValue = new TypedValue();

    public NewsAdapter(Context context,List<News> data) {
        mContext = context;
        mData = data;
        // resolveRefs is true so that resourceId ends up as a drawable id usable with
        // setBackgroundResource.
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        //Background的资源ID
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        final News news = mData.get(position);
        // Captured as final for the click listener. The image always loads the bundled logo
        // drawable, not anything taken from the News entry.
        final String id = news.getId();
        viewHolder.title.setText(news.getTitle());
        viewHolder.posttime.setText(news.getPosttime());
        //使用Glide加载logo图片
        Glide.with(mContext)
                .load(R.drawable.logo)
                .centerCrop()
                .into(viewHolder.pic);

        // Set OnClickListener
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the context of itemView

                Context mContext = v.getContext();
                //Navigate to the related detail
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The id travels under the extra key "0", so the detail activity has to read that
                // same key.
                intent.putExtra("0", id);
                mContext.startActivity(intent);

            }
           });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_news,parent,false);
        // Applied once at creation rather than on each bind, because the background does not vary
        // per item.
        itemView.setBackgroundResource(mBackground);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView pic;
        TextView title;
        TextView posttime;
        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            pic = itemView.findViewById(R.id.news_pic);
            title = itemView.findViewById(R.id.news_title);
            posttime = itemView.findViewById(R.id.news_posttime);
        }
    }
}
