/*
 * Builds and starts the favorites request tasks and parses category and favorite lists out of
 * replies. Each task carries a numeric id that the hosting screen's refresh receives along with
 * the reply. The screen given to the constructor is the listener for every task. Loading
 * categories, adding a favorite and deleting a category show the progress indicator before
 * starting; the other calls start without it.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOACollectCategoryInfoModel;
import com.quaralia.mobileoa.model.MOAFavMoedl;
import com.quaralia.mobileoa.request.FavoriteAdd;
import com.quaralia.mobileoa.request.FavoriteAddCategory;
import com.quaralia.mobileoa.request.FavoriteDelete;
import com.quaralia.mobileoa.request.FavoriteDeleteCategory;
import com.quaralia.mobileoa.request.FavoriteEditCategory;
import com.quaralia.mobileoa.request.FavoriteGetCategoryList;
import com.quaralia.mobileoa.request.FavoriteGetList;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 我的收藏：分类与收藏项的请求，结果交给所在界面的 refresh，编号为 1 收藏列表、2 新建分类、3 修改分类、4 分类列表、
 * 5 加入收藏、6 删除收藏、7 删除分类。回复中分类为 UserArea.CategoryList[].CategoryInfo，收藏为
 * UserArea.FavoriteList[].FavoriteInfo。
 */
public class MOACollectionAction extends ActionBase {

    public MOACollectionAction(MOABaseActivity activity) {
        super(activity);
    }

    /**
     * The cast holds for the screen passed to the constructor, since MOABaseActivity implements
     * NbBarListener.
     */
    NbBarListener listener() {
        return (NbBarListener) activity;
    }

    public void loadFavList(String categoryGuid, int pageIndex, int pageSize, String keyWord) {
        // Id 1. pageIndex and pageSize select the page, and keyWord goes into the task's title
        // field as the filter.
        FavoriteGetList task = new FavoriteGetList(1, listener());
        task.categoryGuid = categoryGuid;
        task.currentPageIndex = pageIndex;
        task.pageSize = pageSize;
        task.title = keyWord;
        task.start();
    }

    public void createCategory(String name, String des, String parentGuid) {
        // Id 2. parentGuid places the new category under an existing one.
        FavoriteAddCategory task = new FavoriteAddCategory(2, listener());
        task.categoryName = name;
        task.description = des;
        task.parentCategoryGuid = parentGuid;
        task.start();
    }

    public void updateCategory(String categoryGuid, String name, String des, String parentGuid) {
        // Id 3. The category named by categoryGuid gets the new name, description and parent.
        FavoriteEditCategory task = new FavoriteEditCategory(3, listener());
        task.categoryGuid = categoryGuid;
        task.categoryName = name;
        task.description = des;
        task.parentCategoryGuid = parentGuid;
        task.start();
    }

    public void loadCategories() {
        activity.showProgress();
        new FavoriteGetCategoryList(4, listener()).start();
    }

    public void addFavToCategory(MOACollectCategoryInfoModel category, MOAFavMoedl fav) {
        activity.showProgress();
        FavoriteAdd task = new FavoriteAdd(5, listener());
        task.categoryGuid = category.CateGoryGuid;
        task.categoryName = category.CateGoryName;
        task.favName = fav.FavName;
        task.favType = fav.FavType;
        task.relationGuid = fav.RelationGuid;
        // A null FavUrl leaves the task's own favUrl value in place instead of overwriting it with
        // null.
        if (fav.FavUrl != null) {
            task.favUrl = fav.FavUrl;
        }
        task.start();
    }

    public void deleteFav(String relationGuid) {
        // Id 6. The favorite is identified by its relationGuid, not by a category.
        FavoriteDelete task = new FavoriteDelete(6, listener());
        task.relationGuid = relationGuid;
        task.start();
    }

    public void deleteCategory(String categoryGuid) {
        activity.showProgress();
        FavoriteDeleteCategory task = new FavoriteDeleteCategory(7, listener());
        task.categoryGuid = categoryGuid;
        task.start();
    }

    public List<MOACollectCategoryInfoModel> parseCategoryList(JsonObject reply) {
        // Gives an empty list, never null, when the reply has no UserArea or no CategoryList
        // array.
        return WebInfoDataHelper.listOf(reply, "CategoryList", MOACollectCategoryInfoModel.class, "CategoryInfo");
    }

    public List<MOAFavMoedl> parseFavList(JsonObject reply) {
        return WebInfoDataHelper.listOf(reply, "FavoriteList", MOAFavMoedl.class, "FavoriteInfo");
    }
}
