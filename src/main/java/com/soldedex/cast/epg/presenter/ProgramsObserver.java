/*
 * Relays a program fetch to the ItemListener given to EpgManager.loadPrograms. On success it calls
 * onResult with the list and a null second argument. On failure it logs the error and calls
 * onFailure(false), so program failures never report the true value that SectionsObserver uses for
 * its logout case.
 */
package com.soldedex.cast.epg.presenter;

import android.util.Log;

import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.net.ItemListener;

import java.util.List;

class ProgramsObserver extends BaseObserver<List<Programs>> {

    final EpgManager manager;
    final ItemListener callback;

    ProgramsObserver(EpgManager manager, ItemListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Programs> programs) {
        callback.onResult(programs, null);
    }

    @Override
    public void handleFailure(Throwable throwable) {
        Log.e(EpgManager.TAG, "getPrograms " + throwable.toString());
        callback.onFailure(false);
    }
}
