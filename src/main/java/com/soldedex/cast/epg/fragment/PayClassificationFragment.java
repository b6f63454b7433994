/*
 * Shows the paid packages of one channel classification as a vertical list, with one row per
 * package and each row holding its own channel adapter. initData reads the platform and
 * classification from the arguments and groups channels by package through EpgManager. It then
 * looks up each package's price among the platform's stored OfPackages and sorts the rows with
 * PayPackagePriceComparator. All of this happens before the root adapter is built.
 */
package com.soldedex.cast.epg.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.EpgManager;
import com.soldedex.cast.epg.adapter.ClassificationBodyAdapter;
import com.soldedex.cast.epg.adapter.ClassificationRootAdapter;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Classification;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.epg.db.OfPackageStore;
import com.soldedex.cast.epg.entity.PayPackage;
import com.soldedex.cast.epg.listener.ChannelClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayClassificationFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Rows handed to ClassificationRootAdapter; initData fills them before the adapter is created.
     */
    private List<PayPackage> payPackages = new ArrayList<>();
    /**
     * Package name mapped to price, built from the stored packages of the chosen platform.
     */
    private Map<String, Integer> priceByPackage;
    /**
     * Package name mapped to its channels. initData replaces this map with the one EpgManager
     * returns; without arguments, the empty map from the constructor stays.
     */
    private Map<String, List<Channels>> channelsByPackage;
    public PayClassificationFragment(){
       channelsByPackage= new HashMap<>();
       priceByPackage=new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.pay_classification_layout,container,false);
        recyclerView= (RecyclerView) view.findViewById(R.id.pay_classification_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        // initData must run before the adapter is built, so that the adapter receives the already
        // filled and sorted list.
        initData();
        recyclerView.addItemDecoration(new PayItemDecoration(this));
        ClassificationRootAdapter rootAdapter=new ClassificationRootAdapter(getActivity(),payPackages);
        recyclerView.setAdapter(rootAdapter);
        return view;
    }

    private void initData() {
        Log.i("PayClassi","initData"+getArguments());
        if (getArguments()!=null){
            // The platform defaults to "DTH" when the argument is missing.
            String tvPlatform=getArguments().getString("tvplatform","DTH");
            Log.i("PayClassi","initData: "+tvPlatform);
            // Once arguments exist, "classification" is required; if it is missing, getId throws
            // NullPointerException.
            Classification classification= (Classification) getArguments().getSerializable("classification");
            channelsByPackage = EpgManager.getInstance(getActivity()).getChannelsByPackage(tvPlatform, classification.getId());
            List<OfPackage> ofPackages= OfPackageStore.loadOfPackagesByPlatform(getActivity(),tvPlatform);
            // If two stored packages share a name, the later one's price overwrites the earlier
            // one.
            for (OfPackage ofPackage:ofPackages){
                priceByPackage.put(ofPackage.getName(),ofPackage.getPrice());
            }
            // Each entry becomes one row whose click listener and body adapter share that
            // package's channel list.
            for(Map.Entry<String,List<Channels>> entry:channelsByPackage.entrySet()){
                ChannelClickListener listener=new ChannelClickListener(getActivity(),entry.getValue());
                ClassificationBodyAdapter adapter=new ClassificationBodyAdapter(getActivity(),entry.getValue(),listener);
                // Every package name in channelsByPackage needs a price entry; a name with no
                // stored OfPackage gives null, and intValue then throws NullPointerException.
                PayPackage payPackage=new PayPackage(adapter,entry.getValue(),priceByPackage.get(entry.getKey()).intValue(),entry.getKey());
                payPackages.add(payPackage);
            }
            // HashMap order is arbitrary, so the rows are ordered only by this sort; for example,
            // prices 10, 30, 20 become 30, 20, 10.
            Collections.sort(payPackages,new PayPackagePriceComparator(this));
        }
    }
}
