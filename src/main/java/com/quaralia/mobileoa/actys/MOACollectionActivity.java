/*
 * Lists favourite categories in one of two modes chosen by the "flag" extra. With the default "1",
 * tapping a category opens its favourites in MOACollectFavActivity. With any other flag, a tap
 * files the favModel from the "fileinfo" extra into that category. Rows swipe to reveal edit and
 * delete actions, and both edit and the add button open MOACollectCreateCategoryActivity with
 * request code 3, after which categories reload on success. Server results arrive in refresh by
 * code: 4 refills categoryLst, 5 ends the activity with RESULT_OK, and 7 shows a toast and
 * reloads.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOACollectionAction;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.adapter.MOACollectCategoryAdapter;
import com.quaralia.mobileoa.model.MOACollectCategoryInfoModel;
import com.quaralia.mobileoa.model.MOAFavMoedl;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;
import com.swipemenulistview.OnMenuItemClickListener;
import com.swipemenulistview.OnSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class MOACollectionActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, NbBarListener {

    @InjectView(R.id.lvCollection)
    SwipeMenuListView mlistview;
    MOACollectionAction moaCollectionAction;
    MOACollectCategoryAdapter madapter;
    List<MOACollectCategoryInfoModel> categoryLst = new ArrayList<MOACollectCategoryInfoModel>();
    /**
     * Stays null unless the "flag" extra is present. It is only used in the filing mode.
     */
    MOAFavMoedl favModel = null;
    /**
     * "1" selects browse mode. Any other value passed in the extra switches taps to filing
     * favModel.
     */
    String Flag = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, from the create or edit screen, triggers a reload, and only when
        // that screen reported RESULT_OK.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                moaCollectionAction.loadCategories();
            }
        } else {
            if (requestCode == 3 && resultCode == RESULT_OK) {
                moaCollectionAction.loadCategories();
            }

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setLayout(R.layout.moa_collection_layout);
        // fileinfo is read only alongside flag, so favModel stays null in browse mode.
        if (this.getIntent().hasExtra("flag"))
        {
            Flag = this.getIntent().getStringExtra("flag");
            favModel = (MOAFavMoedl) getIntent().getSerializableExtra("fileinfo");
        }
        moaCollectionAction = new MOACollectionAction(this);
        this.getNbBar().setNBTitle("我的收藏");
        this.getNbBar().nbRight.setImageResource(R.drawable.img_add_btn);
        this.getNbBar().nbRight.setVisibility(View.VISIBLE);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds two actions per row: index 0 is a grey titled edit action and index 1 a red
            // delete icon, matching the switch cases in the click listener.
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                // set item width
                deleteItem.setWidth(NetDiskAction.dpToPx(90, getActivity()));
                // set title, title size and title color
                deleteItem.setTitle("修改");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem deleteItem1 = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem1.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem1.setWidth(NetDiskAction.dpToPx(90, getActivity()));
                // set a icon
                deleteItem1.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem1);
            }
        };
        // set creator
        mlistview.setMenuCreator(creator);
        mlistview.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes categoryLst directly.
                MOACollectCategoryInfoModel model = categoryLst.get(position);
                switch (index) {
                    case 0:
                        Intent intent = new Intent(getActivity(), MOACollectCreateCategoryActivity.class);
                        // Passes the parent guid plus the category's own guid, name and
                        // description, so the screen opens on an existing category. onNBRight
                        // instead sends an empty guid and none of these.
                        intent.putExtra("guid", model.ParentCategoryGuid);
                        intent.putExtra("categoryguid", model.CateGoryGuid);
                        intent.putExtra("name", model.CateGoryName);
                        intent.putExtra("des", model.CategoryDes);
                        startActivityForResult(intent, 3);
                        break;
                    case 1:
                        // The category list is not touched here; it reloads when the code-7 result
                        // reaches refresh.
                        moaCollectionAction.deleteCategory(model.CateGoryGuid);
                        break;
                }
            }
        });

        // set SwipeListener
        mlistview.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        mlistview.setOnItemClickListener(this);
        moaCollectionAction.loadCategories();
        // The adapter holds categoryLst, which refresh refills in place.
        madapter = new MOACollectCategoryAdapter(this.categoryLst, this.getActivity());

        mlistview.setAdapter(madapter);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        MOACollectCategoryInfoModel model = categoryLst.get(arg2);
        if (this.Flag.equals("1")) {
            // Names longer than 10 characters are cut to their first 10 plus "...". A 14-character
            // name therefore shows 10 characters and the ellipsis.
            String title = model.CateGoryName.length() > 10 ? model.CateGoryName.substring(0, 10) + "..." : model.CateGoryName;
            Intent intent = new Intent(this.getActivity(), MOACollectFavActivity.class);
            intent.putExtra("guid", model.CateGoryGuid);
            intent.putExtra("viewtitle", title);
            startActivity(intent);

        } else {

            // Filing mode: adds the favourite passed in through the intent to the tapped category.
            this.moaCollectionAction.addFavToCategory(model, this.favModel);
        }

    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        Intent intent = new Intent(this.getActivity(), MOACollectCreateCategoryActivity.class);
        // Sends an empty guid and none of the edit extras. It shares request code 3 with the edit
        // action, so onActivityResult reloads after either one.
        intent.putExtra("guid", "");
        startActivityForResult(intent, 3);
    }

    @Override
    public void refresh(int what, final Object data) {
        // Runs for every result code before any branch.
        this.hideProgress();
        if (what == 4) {
            JsonResponseHandler handler = new JsonResponseHandler(this, (JsonObject) data,
                    new DealCallback() {

                        @Override
                        public void deal() {
                            // Cleared and refilled rather than replaced, so madapter keeps
                            // pointing at the same list.
                            categoryLst.clear();
                            categoryLst.addAll(moaCollectionAction.parseCategoryList((JsonObject) data));
                            madapter.notifyDataSetChanged();
                        }
                    }, null, null, null);
            handler.handle();
        } else if (what == 5) {
            JsonResponseHandler handler1 = new JsonResponseHandler(this, (JsonObject) data,
                    new DealCallback() {

                        @Override
                        public void deal() {
                            // Lets the launching screen know the favourite was filed, then closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, null, null, null);
            handler1.handle();
        } else if (what == 7) {
            JsonResponseHandler handler1 = new JsonResponseHandler(this, (JsonObject) data,
                    new DealCallback() {

                        @Override
                        public void deal() {
                            // Confirms the delete, then fetches the categories again so the
                            // removed row disappears.
                            ToastUtils.showToast(getActivity(), "删除成功");
                            moaCollectionAction.loadCategories();
                        }
                    }, null, null, null);
            handler1.handle();

        }
    }

}
