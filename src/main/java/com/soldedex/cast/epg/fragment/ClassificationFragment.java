/*
 * Shows a classification screen whose body is either a default child fragment or a pay-sorted
 * child fragment. The choice comes from a "select_type" value saved in the "pay_data" preferences.
 * onCreateView reads the classification and platform arguments, creates the sort popup, then
 * loadContent places the saved choice into the container. Picking an entry in the popup calls
 * switchSortType, which replaces the child fragment, updates the nav icon and saves the new choice
 * for the next loadContent.
 */
package com.soldedex.cast.epg.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.bean.Classification;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.util.FragmentNavigator;

public class ClassificationFragment extends FloatingButtonFragment {

    private View backButton;
    private ImageView payIcon;
    private RelativeLayout contentContainer;
    private SharedPreferences prefs;
    /**
     * The one editor made in onCreate is reused for every save in switchSortType.
     */
    SharedPreferences.Editor prefsEditor;
    private DefaultClassificationFragment defaultFragment;
    /**
     * One bundle is shared by every child fragment this screen creates. It keeps the
     * classification put in loadContent, and only the platform is put again on switches.
     */
    private Bundle arguments = new Bundle();
    private Classification classification;
    private String platform;
    private String selectedType;
    private PopupWindow popupWindow;
    private View payLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback(this);
        prefs = getActivity().getSharedPreferences("pay_data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classification_fragment_layout, container, false);
        View nav = view.findViewById(R.id.classification_fragment_include);
        payIcon = (ImageView) nav.findViewById(R.id.class_by_pay);
        payIcon.setOnClickListener(this);
        payLine = nav.findViewById(R.id.class_by_pay_line);
        backButton = nav.findViewById(R.id.backButton_nav);
        TextView navTitle = (TextView) nav.findViewById(R.id.text_title);
        contentContainer = (RelativeLayout) view.findViewById(R.id.classification_contain);

        Bundle bundle = getArguments();
        if (bundle != null) {
            classification = ((Classification) bundle.getSerializable("classification"));
            platform = bundle.getString("tvplatform");
        }
        if (classification != null) {
            navTitle.setText(classification.getName());
        }
        // The first call creates the popup, and setupPopup leaves it dismissed, so nothing shows
        // until the pay icon is tapped.
        togglePopup(payLine);
        loadContent();
        bindBackButton();
        return view;
    }

    private void loadContent() {
        // When the preference is missing it defaults to the localized default label, which the
        // comparison below treats as the default view.
        selectedType = getActivity().getSharedPreferences("pay_data", Context.MODE_PRIVATE).getString("select_type", getString(R.string.category_default));
        arguments.putSerializable("classification", classification);
        arguments.putString("tvplatform", platform);
        if (selectedType.equals(getString(R.string.category_default))) {
            payIcon.setImageResource(R.drawable.category_default);
            defaultFragment = new DefaultClassificationFragment();
            defaultFragment.setArguments(arguments);
            FragmentNavigator.addFragmentSimple(getActivity(), R.id.classification_contain, defaultFragment);
        } else {
            payIcon.setImageResource(R.drawable.category_pay);
            PayClassificationFragment payFragment=new PayClassificationFragment();
            payFragment.setArguments(arguments);
            FragmentNavigator.replaceFragment(getActivity(), R.id.classification_contain, payFragment);
        }
    }

    private void bindBackButton() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // These two ids live in the popup content, and setupPopup attaches this fragment as
            // their click listener.
            case R.id.sort_default:
                switchSortType(getString(R.string.category_default));
                break;
            case R.id.sort_pay:
                switchSortType(getString(R.string.category_pay));
                break;
            // The pay icon toggles the popup anchored under the pay line.
            case R.id.class_by_pay:
                togglePopup(payLine);
                break;
        }
    }

    /**
     * Creates the popup on first use, otherwise shows or dismisses it.
     *
     * @param source view the popup is anchored to.
     */
    private void togglePopup(View source) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            setupPopup(popupWindow, R.layout.classification_popwindow_pay, R.id.sort_default, R.id.sort_pay,
                    (int) getResources().getDimension(R.dimen.dp150),
                    (int) getResources().getDimension(R.dimen.dp121), source);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(source);
        }

    }

    private void setupPopup(PopupWindow popupWindow, int layoutId, int id1, int id2, int width, int height, View anchor) {
        View popupContent = getActivity().getLayoutInflater().inflate(layoutId, null);
        popupContent.findViewById(id1).setOnClickListener(this);
        popupContent.findViewById(id2).setOnClickListener(this);
        popupWindow.setContentView(popupContent);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.source_bg));
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // Showing and then dismissing at the end leaves the popup hidden when this method returns.
        // The outside-touch and focus flags apply to every later show.
        popupWindow.showAsDropDown(anchor, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.dismiss();
    }

    /**
     * Acts only when sortType differs from selectedType, then shows the view matching
     * sortType. apply() saves
     * asynchronously for the next loadContent.
     */
    private void switchSortType(String sortType) {
        // The popup closes on every choice, even when it matches the current one.
        popupWindow.dismiss();
        if (!sortType.equals(selectedType)) {
            arguments.putString("tvplatform", platform);
            if (sortType.equals(getString(R.string.category_default))) {
                DefaultClassificationFragment defaultFragment = new DefaultClassificationFragment();
                defaultFragment.setArguments(arguments);
                FragmentNavigator.replaceFragment(getActivity(), R.id.classification_contain, defaultFragment);
                payIcon.setImageResource(R.drawable.category_default);
                selectedType = getString(R.string.category_default);
            } else {
                PayClassificationFragment payFragment=new PayClassificationFragment();
                payFragment.setArguments(arguments);
                FragmentNavigator.replaceFragment(getActivity(), R.id.classification_contain, payFragment);
                payIcon.setImageResource(R.drawable.category_pay);
                selectedType = getString(R.string.category_pay);
            }
            // Saves the chosen label so loadContent restores it the next time the view is built.
            prefsEditor.putString("select_type", sortType);
            prefsEditor.apply();
        }
    }
}
