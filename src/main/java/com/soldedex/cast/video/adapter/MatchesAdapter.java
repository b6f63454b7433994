/*
 * Lists soccer matches in two row styles chosen by each StarMatch's item type:
 * BaseMultiItemQuickAdapter inflates the layout registered in the constructor, then convert fills
 * team names, scores, kick-off time, round and logos through bindMatchItem. Whether scores and the
 * highlights link appear depends on the start time compared with the device clock and on a
 * recommended video id.
 */
package com.soldedex.cast.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.util.DateFormatter;
import com.soldedex.cast.glide.RoundCornerShaderTransform;
import com.soldedex.cast.video.bean.StarMatch;

import java.util.List;

public class MatchesAdapter extends BaseMultiItemQuickAdapter<StarMatch,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, StarMatch item) {
        bindMatchItem(helper, item);
    }

    public MatchesAdapter(List<StarMatch> data) {
        super(data);
        // New-day rows get their date text set at the end of bindMatchItem; old-day rows do not.
        addItemType(StarMatch.TYPE_NEW_DAY,R.layout.adapter_newday_match);
        addItemType(StarMatch.TYPE_OLD_DAY,R.layout.adapter_oldday_match);
    }

    protected void bindMatchItem(BaseViewHolder holder, StarMatch item) {
        holder.setText(R.id.tv_hometeam_name,item.getHome_team().getDisplay_name())
                .setText(R.id.tv_hometeam_score,item.getHome_score()+"")
                .setText(R.id.tv_awayteam_name,item.getAway_team().getDisplay_name())
                .setText(R.id.tv_awayteam_score,item.getAway_score()+"")
                .setText(R.id.tv_match_begin, DateFormatter.formatTime(item.getMatch_start_time()))
                .setText(R.id.tv_round,"Round "+item.getRound())
                .addOnClickListener(R.id.tv_highlights);
        // The start time is compared with System.currentTimeMillis, so it is treated as epoch
        // milliseconds. A match starting at or after now shows "-" for both scores, overwriting
        // the numbers set above, and hides the highlights link; for example, a start one minute
        // from now gives "-" and "-".
        if (item.getMatch_start_time()>=System.currentTimeMillis()){
            //比赛尚未开始
            holder.getView(R.id.tv_highlights).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_hometeam_score,"-");
            holder.setText(R.id.tv_awayteam_score,"-");
        }else {
            //比赛已经开始
            if (item.getRecommend_vod_id()==0){
                holder.getView(R.id.tv_highlights).setVisibility(View.INVISIBLE);
            }else {
                // Setting VISIBLE explicitly matters because rows are recycled: a holder last used
                // for an upcoming match, or for one with no video, would otherwise keep its hidden
                // link.
                holder.getView(R.id.tv_highlights).setVisibility(View.VISIBLE);
            }
        }

        //加载图片
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.team_default)
                .placeholder(R.mipmap.team_default)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new RoundCornerShaderTransform(mContext,2));
        Glide.with(mContext)
                .load(item.getHome_team().getLogo_url())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_hometeam_icon));
        Glide.with(mContext)
                .load(item.getAway_team().getLogo_url())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_awayteam_icon));

        switch (holder.getItemViewType()){
            case StarMatch.TYPE_NEW_DAY:
                holder.setText(R.id.tv_match_date,DateFormatter.formatDate(item.getMatch_start_time()));
                break;
        }

    }

}
