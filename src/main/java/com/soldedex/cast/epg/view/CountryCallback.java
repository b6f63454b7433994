/*
 * Receives the country list from the area request and fills the owning dialog's spinner with the
 * country names.
 */
package com.soldedex.cast.epg.view;

import android.util.Log;

import com.soldedex.cast.epg.adapter.SpinnerStringAdapter;
import com.soldedex.cast.epg.bean.CountryInfo;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.List;

class CountryCallback extends HttpCallback<List<CountryInfo>> {

    final CountryDialog dialog;

    CountryCallback(CountryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int code, List<CountryInfo> data) {
        // A null or empty result leaves the dialog's earlier list and adapter in place.
        if (data != null && data.size() > 0) {
            dialog.countries = data;
            // Names are stored in list order, so a spinner position indexes the same entry in
            // dialog.countries when the country is confirmed.
            String[] countriesList = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                CountryInfo item = data.get(i);
                countriesList[i] = item.getName();
            }
            dialog.countryAdapter = new SpinnerStringAdapter(dialog.context, countriesList);
            dialog.countrySpinner.setAdapter(dialog.countryAdapter);
            dialog.countryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int code, String errMsg) {
        // Failures are only logged, and the spinner keeps what it showed before.
        Log.e(CountryDialog.TAG, "getAllCountry " + errMsg);
    }
}
