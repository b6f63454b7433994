/*
 * Renders league table rows of TeamRankings. Each row shows a rank cell and the played, won,
 * drawn, lost, goal difference and points counts as text. It also gets a background color chosen
 * by row position and a rounded team logo loaded with Glide.
 */
package com.soldedex.cast.video.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.cast.glide.RoundCornerShaderTransform;
import com.soldedex.cast.video.bean.TeamRankings;

import java.util.List;

public class TablesAdapter extends BaseQuickAdapter<TeamRankings,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, TeamRankings item) {
        bindTableRow(helper, item);
    }

    public TablesAdapter(int layoutResId,@Nullable List<TeamRankings> data) {
        super(layoutResId, data);
    }

    protected void bindTableRow(BaseViewHolder holder, TeamRankings item) {
        // The displayed rank is the holder's layout position rather than a field of the item, so
        // the row at position 3 shows "3"; the counts are turned into text by string
        // concatenation.
        holder.setText(R.id.team_id,holder.getLayoutPosition()+"")
                .setText(R.id.team_name,item.getTeam().getName())
                .setText(R.id.p_num,item.getPlayed()+"")
                .setText(R.id.w_num,item.getWon()+"")
                .setText(R.id.d_num,item.getDraw()+"")
                .setText(R.id.l_num,item.getLost()+"")
                .setText(R.id.gd_num,item.getGoalDiff()+"")
                .setText(R.id.pts_num,item.getPoints()+"");
        //位置1、位置2到4和其余位置分别设置不同的背景色，方便区分
        int bgColor;
        // Rows are grouped by adapter position: 1 gets the first color, 2 through 4 get the
        // second, and 0 or 5 and above get the third. For example, position 4 falls in the second
        // band and position 5 in the third.
        if (holder.getAdapterPosition()==1){
            bgColor = Color.parseColor("#FF176C96");
        }else {
            if (holder.getAdapterPosition()>1&&holder.getAdapterPosition()<5){
                bgColor = Color.parseColor("#FF0C4467");
            }else {
                bgColor = Color.parseColor("#FF001C39");
            }
        }
        holder.setBackgroundColor(R.id.tables_item,bgColor);
        //加载球队 图标
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.team_default)
                .placeholder(R.mipmap.team_default)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new RoundCornerShaderTransform(mContext,2));
        Glide.with(mContext)
                .load(item.getTeam().getLogoUrl())
                .apply(options)
                .into((ImageView) holder.getView(R.id.team_img));
    }

}
