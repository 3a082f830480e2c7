/*
 * Shows a paged list of app models with two swipe actions per row. getData hands the page index, a
 * page size of 20, the keyword and this activity as refresh handler to a MenuTask. initAdapter
 * wires AppListAdapter to the shared data list, and item clicks and swipe actions only show the
 * app name in a toast.
 */
package com.quaralia.frame.smp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.quaralia.frame.action.MenuTask;
import com.quaralia.frame.actys.common.FrmListActivity;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.hyphenate.util.DensityUtil;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuItem;

public class SMPCommonListViewActivity extends FrmListActivity

{

    @Override

    public void createMenu(SwipeMenu menu)

    {

        // The parent's menu items are created first, then an open item and a delete item are
        // appended; the order in which they are added sets the index passed to menuClik.
        super.createMenu(menu);

        menu.getMenuItems();
        // create "open" item

        SwipeMenuItem openItem = new SwipeMenuItem(getActivity()

                .getApplicationContext());

        // set background

        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,

                0xCE)));

        // set item width

        openItem.setWidth(DensityUtil.dip2px(getActivity(), 90));

        // set item title

        openItem.setTitle("Open");

        // set item title fontsize

        openItem.setTitleSize(18);

        // set item title font color

        openItem.setTitleColor(Color.WHITE);

        // add to menu

        menu.addMenuItem(openItem);

        // create "delete" item

        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());

        // set background

        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,

                0x3F, 0x25)));

        // set item width

        deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));

        // set a icon

        deleteItem.setIcon(R.drawable.ic_delete);

        // add to menu

        menu.addMenuItem(deleteItem);

    }
    @Override
    public void getData() {
        MenuTask swipe=new MenuTask();
        swipe.testMode=currentPageIndex;
        // Each request asks for 20 items.
        swipe.itemCount = 20;
        swipe.iconUrl = keyWord;
        swipe.refreshHandler = this;
        swipe.start();
    }

    @Override
    public void initAdapter() {
        // The model class is set before the adapter is built on dataList.
        setModel(MOACommonAppModel.class);
        adapter = new AppListAdapter(this,getActivity(),dataList);
    }

    @Override
    public void  itemClick(AdapterView<?> parent, View view, int position){
        super.itemClick(parent,view,position);
        // The position indexes dataList directly, because AppListAdapter.getItem returns null.
        MOACommonAppModel applModel = (MOACommonAppModel) dataList.get(position);
        ToastUtils.showToast(getActivity(),applModel.name);
    }

    @Override
    public void menuClik(int position, SwipeMenu menu, int index) {
        super.menuClik(position,menu,index);
        // Index 0 is the open item and 1 is the delete item, in the order createMenu adds them;
        // any other index does nothing here.
        switch (index) {

            case 0:
                ToastUtils.showToast(getActivity(), "点击"+index+((MOACommonAppModel) dataList.get(position)).name);
                break;
            case 1:
                ToastUtils.showToast(getActivity(), "点击"+index+((MOACommonAppModel) dataList.get(position)).name);
                break;

        }
    }
}
