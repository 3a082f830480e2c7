/*
 * Hosts the bottom tab bar and swaps the tab fragments shown above it in the frgContent container.
 * The tab set is the default three-tab array unless the server's default tab type picks an IM set,
 * which replaces the static tabModels before the bar is built. The selected position lives in the
 * static index, is saved in the instance state, and drives setItem. setItem shows the chosen
 * fragment and hides all others. The instance is published in the static mainTabbarFragment so
 * other screens can set tab badges.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralia.easeim.EaseIMHelper;
import com.quaralia.frame.core.controls.TabBar;
import com.quaralia.frame.core.controls.TabItemClickListener;
import com.quaralia.frame.core.controls.tab.TabModel;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileoa.utils.ServerConfig;

//选项卡主界面;
public class FrmMainTabbarFragment extends Fragment implements TabItemClickListener {
    /**
     * In the default array, position 1 is the app grid, which matches the default index of 1.
     */
    public static TabModel[] tabModels = new TabModel[]{
            new TabModel("提醒", R.drawable.moa_tab_remind_normal,
                    R.drawable.moa_tab_remind_selected,
                    new FrmMessage2AlertsFragment()),
            new TabModel("应用", R.drawable.moa_tab_app_normal,
                    R.drawable.moa_tab_app_selected, new FrmMainAppFragment()),
            new TabModel("通讯录", R.drawable.moa_tabbar_contacts_normal,
                    R.drawable.moa_tabbar_contacts_selected,
                    new FrmContactsFragment()),};

    /**
     * Static, so the selected tab persists across instances within the process, as well as through
     * the saved instance state.
     */
    public static int index = 1;
    TabBar tabbar;
    private void setDefaultIndex(int i) {
        setItem();
        tabbar.setSelectedIndex(i);
    }

    /**
     * Fragments are tagged with their class name: a tab's fragment is added the first time it is
     * selected, and shown after that. Hiding rather than removing keeps each fragment's state
     * between switches.
     */
    private void setItem() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment f = tabModels[index].fragment;
        Fragment temp = getFragmentManager().findFragmentByTag(f.getClass().getName());
        if (temp == null) {
            ft.add(R.id.frgContent, f, f.getClass().getName());
        } else {
            ft.show(temp);
        }

        for (int i = 0; i < tabModels.length; i++) {
            if (i != index) {
                temp = getFragmentManager()
                        .findFragmentByTag(tabModels[i].fragment.getClass().getName());
                if (temp != null) {
                    ft.hide(temp);
                }
            }
        }
        ft.commit();
    }
	public static FrmMainTabbarFragment mainTabbarFragment;// 初始化指向当前fragment的单例对象;

    /**
     * Only valid after onCreateView has built tabbar.
     */
    public void changeTips(int itemIndex, String text) {
        tabbar.setTipText(itemIndex, text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// 保存当前实例供其他页面调用;
		mainTabbarFragment = this;



        View v = inflater.inflate(R.layout.frm_maintabbarlayout, null);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LinearLayout container_tabbar = (LinearLayout) v
                .findViewById(R.id.llTabbar);
        // 选项卡实体(根据配置切换聊天模块);
        if (ServerConfig.getDefaultTabType() == 1){
            // The model array must be replaced before the loop below, so one tab view is inflated
            // for each model.
            tabModels = IMChatUtil.getTabs();
        } else if(ServerConfig.getDefaultTabType() == 2) {
            tabModels = EaseIMHelper.getTabModels();
        }
        for (int i = 0; i < tabModels.length; i++) {
            View tabitem = inflater.inflate(R.layout.frm_tabitem, null);
            // Weight 1.0 on each item spreads the tabs evenly across the bar.
            container_tabbar.addView(tabitem, btnParams);
        }

        tabbar = new TabBar(container_tabbar, tabModels);
        tabbar.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        tabbar.setOnTabItemClickListener(this);
        tabbar.build();
        // After recreation the saved index replaces the static one, falling back to 1 when the key
        // is missing.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", 1);
        }
        setDefaultIndex(index);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public void tabbarItemClickListener(int itemIndex) {
        // Stored before setItem, since setItem reads the static index to choose which fragment to
        // show.
        index = itemIndex;
        setItem();
    }
}
