/*
 * Shows one day's programs for a channel in a vertical list. newInstance stores the day index,
 * channel and program list as arguments, and onCreate reads them back. onCreateView builds the
 * list through initViews and shows either the list or an empty view. On day 1, initViews scrolls
 * toward the program now on air, and when the target row is not yet laid out, scrollToItem and
 * TabScrollListener finish the scroll later.
 */
package com.soldedex.cast.epg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.adapter.ChannelAdapter;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.update.MyOkHttp;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TabLayoutFragment extends Fragment {
    /**
     * recyclerView, scrollPending and pendingPosition are package-private so that
     * TabScrollListener can read and reset them.
     */
    RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ChannelAdapter adapter;
    /**
     * Set by scrollToItem when the target lies below the laid-out rows, and cleared by
     * TabScrollListener just before it retries with pendingPosition.
     */
    boolean scrollPending;
    int pendingPosition;
    private Channels channel;
    private List<Programs> programs;

    //新建实例
    public static TabLayoutFragment newInstance(int index, Channels channel, List<Programs> programsList){
        // The list is cast to Serializable, so it must be null or a serializable List such as
        // ArrayList; any other type throws ClassCastException here.
        TabLayoutFragment fragment=new TabLayoutFragment();
        Bundle args=new Bundle();
        args.putSerializable(tabKey,index);
        args.putSerializable("channel",channel);
        args.putSerializable("programList", (Serializable) programsList);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Day index from the arguments; only 1 triggers the scroll to the current program.
     */
    private int index;
    private static final String TAG=TabLayoutFragment.class.getSimpleName();
    /**
     * Bundle key for the day index, which is stored with putSerializable as a boxed Integer.
     */
    public static String tabKey="tab_fragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Read back the same way and unboxed, so arguments without this key would unbox null
            // and throw.
            index= (Integer) getArguments().getSerializable(tabKey);
            channel= (Channels) getArguments().getSerializable("channel");
            // Unchecked cast; a missing list or missing arguments leave programs null, which
            // onCreateView treats as a day with nothing to show.
            programs= (List<Programs>) getArguments().getSerializable("programList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG,"onCreateView "+index);
        if (programs !=null)
        Log.i(TAG," "+ programs.size());
        View view= inflater.inflate(R.layout.fragment_tablayout,container,false);
        // initViews creates the adapter and may start the scroll to the current program before the
        // visibility below is set.
        initViews(view);
        initOkHttp();
        if (adapter!=null) {
            adapter.setPrograms(programs);
        }
            // A null list shows the empty view, while an empty but non-null list still shows the
            // RecyclerView.
            if (programs!=null){
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        return view;
    }

    protected void initViews(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.channel_rcv);
        emptyView= (RelativeLayout) view.findViewById(R.id.someday_nothing);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter= new ChannelAdapter(getActivity(), programs);
        recyclerView.getItemAnimator().setChangeDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TabItemDecoration(this));
        recyclerView.addOnScrollListener(new TabScrollListener(this));
        // on the first tab, scroll to the program that is currently on air
        if (index ==1&&this.programs !=null){
            // The first program with start <= now <= end is chosen, with both ends inclusive, and
            // null entries are skipped.
            for (int position = 0; position < this.programs.size(); position++) {
                Programs program=this.programs.get(position);
                if(program!=null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime <= program.getEndDate() && currentTime >= program.getStartDate()) {
                        // Scrolls by an estimate that treats every row as dp54 tall; for example,
                        // if dp54 resolves to 162 px, position 5 scrolls 810 px.
                        recyclerView.smoothScrollBy(0, (int) (position * getActivity().getResources().getDimension(R.dimen.dp54)));
                        // Targeting position - 1 keeps the previous program above the current one,
                        // and position 0 has none, so it targets itself.
                        if (position - 1 >= 0) {
                            scrollToItem(recyclerView, position - 1);
                        } else {
                            scrollToItem(recyclerView, position);
                        }
                        // Returning after the first match means only one scroll is started.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Compares the target with the first and last laid-out child positions. Above the first it
     * jumps there, inside the range it smooth-scrolls that child's top to the list top, and below
     * the last it jumps and marks a pending scroll.
     */
    final void scrollToItem(RecyclerView recyclerView, int position) {
        // With no children laid out, getChildAt gives null and both positions come back as -1
        // (NO_POSITION), so any target from 0 up takes the pending branch.
        int firstPosition=recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPosition=recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount()-1));
        if (position<firstPosition){
            recyclerView.scrollToPosition(position);
        }else if (position<=lastPosition){
            // distance counts children from the first visible row; for example, with first 3 and
            // target 5 it is 2, so child 2's top is used.
            int distance=position-firstPosition;
            if (distance>=0&&distance<recyclerView.getChildCount()){
                int top=recyclerView.getChildAt(distance).getTop();
                recyclerView.smoothScrollBy(0,top);
            }
        }else {
            // target is below the visible items: finish the scroll once the list settles
            recyclerView.scrollToPosition(position);
            // TabScrollListener reads these on the next scroll-state change and calls scrollToItem
            // again, by then with the target row laid out.
            pendingPosition = position;
            scrollPending = true;
        }

    }
    /**
     * Created lazily by initOkHttp, so repeated onCreateView calls reuse one client.
     */
    public MyOkHttp okHttp;
    public void initOkHttp() {
        if (okHttp == null) {
            // Timeouts are 30 s for connect and read and 100 s for write.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(100000L, TimeUnit.MILLISECONDS)
                    .build();
            okHttp = new MyOkHttp(httpClient);
        }
    }
}
