/*
 * Lists one channel's programs, styling each row by where the current time falls between the
 * program's start and end. Rows can expand: the inner view holder reads and writes the adapter's
 * selectedPosition, so one info panel is open at a time, and a click rebinds the old and new rows
 * through notifyItemChanged. Order and play taps go to listener objects that receive this adapter
 * and the program. setPrograms swaps the whole list and redraws every row.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.view.ProgressViewText;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ProgramViewHolder> {

    private Context context;
    /**
     * White with alpha 0x70, used to dim the text of programs that have already ended.
     */
    private int transparentColor = Color.parseColor("#70ffffff");
    private int whiteColor = Color.parseColor("#ffffffff");
    /**
     * Position of the expanded row; -1 means none, and setExpanded compares each bound position
     * against it.
     */
    int selectedPosition = -1;
    List<Programs> programs = new ArrayList<>();

    public ChannelAdapter(Context context,List<Programs> programs) {
        this.context = context;
        this.programs = programs;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_detail_item,viewGroup,false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder viewHolder,final int position) {
        final Programs program = programs.get(position);
        // A null entry is bound with nothing set, so the recycled row keeps whatever it showed
        // last.
        if(program != null){

        long start = program.getStartDate();
        long end = program.getEndDate();
        viewHolder.setExpanded(position);
        viewHolder.showNameView.setText(program.getName());
        // A description equal to NA, ignoring case, is shown as the localized nothing string; the
        // subhead gets the same treatment below.
        if(program.getDescription().equalsIgnoreCase("NA")){
            viewHolder.profileContentView.setText(context.getString(R.string.nothing));
        }else{
            viewHolder.profileContentView.setText(program.getDescription());
        }
        viewHolder.showTimeView.setText(DateFormatter.formatTime(start));
        viewHolder.gradeContentView.setText(program.getClassification());
        if(program.getSubhead().equalsIgnoreCase("NA")){
            viewHolder.subtitleContentView.setText(context.getString(R.string.nothing));
        }else{
            viewHolder.subtitleContentView.setText(program.getSubhead());
        }
        long now = System.currentTimeMillis();

        // Three states: airing now (start ≤ now ≤ end) shows the progress bar and play icon in
        // white; ended shows neither and dims the text; upcoming shows only the order icon, in
        // white.
        if(now <= end && now >= start){
            // The percentage is computed in long arithmetic and truncated before it becomes a
            // float: a one-hour show (3,600,000 ms) viewed 1,000,000 ms in gives 100,000,000 /
            // 3,600,000 = 27, not 27.8.
            float progress = (now-start)*100/(end-start);
            viewHolder.progressBar.setCurrentCount(progress);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.orderIcon.setVisibility(View.GONE);
            setTextColors(viewHolder,whiteColor);
            if(now <= start + 60000L){
                viewHolder.orderIcon.setVisibility(View.GONE);
            }
        }else{
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);
            if(end < now){
                viewHolder.orderIcon.setVisibility(View.GONE);
                setTextColors(viewHolder,transparentColor);
            }else{
                viewHolder.orderIcon.setVisibility(View.VISIBLE);
                setTextColors(viewHolder,whiteColor);
            }
        }

        // The image follows the saved order state even while the icon is hidden, so it is already
        // right whenever the upcoming branch shows it.
        if(program.isOrder()){
            viewHolder.orderIcon.setImageResource(R.drawable.ordered);
        }else{
            viewHolder.orderIcon.setImageResource(R.drawable.order);
        }


        // Listeners are rebuilt on every bind because the recycled holder must point at the
        // program it now shows.
        viewHolder.orderIcon.setOnClickListener(new ChannelOrderClickListener(this, program, position));
        viewHolder.playIcon.setOnClickListener(new ChannelProgramClickListener(this, program));

        }
    }

    /**
     * Only the labels and the start time are recoloured; the grade, subtitle and profile content
     * views keep their layout colour.
     */
    private void setTextColors(ProgramViewHolder viewHolder, int color) {
        viewHolder.showTimeView.setTextColor(color);
        viewHolder.showNameView.setTextColor(color);
        viewHolder.gradeView.setTextColor(color);
        viewHolder.subtitleView.setTextColor(color);
        viewHolder.profileView.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }


    /**
     * selectedPosition is not reset here, so the same index stays expanded in the new list.
     */
    public void setPrograms(List<Programs> programs) {
        this.programs = programs;
        notifyDataSetChanged();
    }

    /**
     * Non-static, so it can read selectedPosition and call the adapter's notify methods directly.
     */
    class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView showTimeView;
        private TextView showNameView;
        private ProgressViewText progressBar;
        private ImageView orderIcon;
        private ImageView playIcon;
        private  TextView gradeView;
        private  TextView gradeContentView;
        private  TextView subtitleView;
        private  TextView subtitleContentView;
        private  TextView profileView;
        private TextView profileContentView;
        private LinearLayout infosLayout;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            showTimeView = (TextView) itemView.findViewById(R.id.show_time);
            showNameView = (TextView) itemView.findViewById(R.id.show_name);
            progressBar = (ProgressViewText) itemView.findViewById(R.id.progressbar_program);
            orderIcon = (ImageView) itemView.findViewById(R.id.order);
            playIcon = (ImageView) itemView.findViewById(R.id.item_play);
            gradeView = (TextView) itemView.findViewById(R.id.show_grade);
            gradeContentView = (TextView) itemView.findViewById(R.id.show_grade_content);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            subtitleContentView = (TextView) itemView.findViewById(R.id.subtitle_content);
            profileView = (TextView) itemView.findViewById(R.id.profile);
            profileContentView = (TextView) itemView.findViewById(R.id.profile_content);
            infosLayout = (LinearLayout) itemView.findViewById(R.id.infos);
            itemView.setOnClickListener(this);
        }

        public void setExpanded(int position) {
            if(position==selectedPosition){
                infosLayout.setVisibility(View.VISIBLE);
            }else{
                infosLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking the expanded row collapses it; clicking another row moves the selection,
            // and temp (the previous position, -1 if none) is rebound to close while the new one
            // opens.
            if(selectedPosition==getPosition()){
                selectedPosition = -1;
                notifyItemChanged(getPosition());
            }else{
                int temp = selectedPosition;
                selectedPosition = getPosition();
                notifyItemChanged(temp);
                notifyItemChanged(selectedPosition);
            }
        }
    }
}
