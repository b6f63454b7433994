/*
 * Closes the FAQ screen on click by removing the fragment from its activity and then popping
 * MainActivity's fragment record.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;

class FaqClickListener implements View.OnClickListener {

    final FAQFragment fragment;

    FaqClickListener(FAQFragment faqfragment)
    {
        fragment = faqfragment;
    }

    @Override
    public void onClick(View view)
    {
        // getActivity() is read twice, and the cast requires the host to be a MainActivity.
        FragmentNavigator.removeFragment(fragment.getActivity(), fragment);
        ((MainActivity)fragment.getActivity()).popFragment();
    }
}
