/*
 * Feeds a ViewPager from a fixed list of fragments, with titles taken by position from
 * ChannelFragment.dateLabels. Every page is rebuilt on a data change: getItemPosition makes the
 * pager drop all pages, and instantiateItem first removes any fragment still held under the page's
 * tag. The superclass then adds the fragment from getItem instead of reattaching the old one.
 */
package com.soldedex.cast.epg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.soldedex.cast.epg.fragment.ChannelFragment;

import java.lang.reflect.Method;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter{

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
       this.fragmentManager=fm;
       this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // dateLabels must have at least getCount() entries, or this throws
        // IndexOutOfBoundsException.
        return ChannelFragment.dateLabels.get(position);
    }

    // 先移除FragmentManager中该位置已存在的Fragment, 使父类通过getItem()重新添加
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        removeExistingFragment(container, position);
        return super.instantiateItem(container, position);
    }

    // 按tag查找该位置已添加的Fragment并立即移除
    private void removeExistingFragment(ViewGroup container, int position) {
        String fragmentTag = getFragmentTag(container.getId(), position);
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (existingFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(existingFragment);
            ft.commit();
            // Runs the removal now, so it finishes before the superclass looks up the same tag and
            // starts its own transaction.
            fragmentManager.executePendingTransactions();
        }
    }

    // 通过反射调用FragmentPagerAdapter.makeFragmentName获取tag, 失败时返回空串
    private String getFragmentTag(int viewId, int index) {
        String tag = "";
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Class<?>[] parameterTypes = { int.class, long.class };
            Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
            method.setAccessible(true);
            // makeFragmentName is static, so the receiver is ignored, and the int index is widened
            // to its long parameter. The tag matches the superclass's only while getItemId returns
            // the position, which is its default.
            tag = (String)method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting no page as kept makes notifyDataSetChanged destroy and recreate every page.
        return PagerAdapter.POSITION_NONE;
    }

}
