/*
 * Lets the user browse the external storage tree as a list, started for a result by either start
 * overload. onCreate sets the layout and title, then initView lists the storage root into
 * fileItems and attaches a FileListAdapter that reads fileItems from this activity. goBack
 * replaces fileItems with the parent level's rows, chosen from pathStack, and refreshes the
 * adapter, or finishes at the top level. listFiles turns a directory into row maps keyed type,
 * path, name and icon.
 */
package com.briralin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.file.FileUtils;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.resource.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChooseActivity extends BaseActivity {

    private ListView listView;

    /**
     * Rows on screen. The adapter reads this field itself, so assigning a new list and calling
     * notifyDataSetChanged changes what the list shows.
     */
    List<Map<String, Object>> fileItems;

    FileListAdapter adapter;

    /**
     * Directories entered below the root, latest last; goBack treats the last entry as the level
     * being left.
     */
    ArrayList<String> pathStack;

    private String rootPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_filechooseview);
        getNbBar().setNBTitle("本地文件");
        initView();
    }

    @Override
    public void initNB() {
        applyNavBarStyle();
    }

    /**
     * Both extras are resource names passed in by start and may be empty or absent; the back arrow
     * is hidden either way.
     */
    private void applyNavBarStyle() {
        getNbBar().nbBack.setVisibility(View.GONE);
        //背景颜色
        String imageName = getIntent().getStringExtra("topbarImage");
        if (!TextUtils.isEmpty(imageName)) {
            getNbBar().setNBBackground(ResourceUtil.getDrawableId(imageName));
        } else {
            getNbBar().root.setBackgroundColor(0xff1ca8ec);
        }
        //字体颜色
        //过滤底色
        String filterColor = getIntent().getStringExtra("topbarFilterColor");
        if (!TextUtils.isEmpty(filterColor)) {
            int color = getResources().getColor(ResourceUtil.getColorId(filterColor));
            getNbBar().nbTitle.setTextColor(color);
        }
    }

    private void initView() {
        // Must run after setLayout, and fileItems must be set before setAdapter, because the
        // adapter reads it for its count.
        pathStack = new ArrayList<String>();
        //获取sd卡路径
        rootPath = Environment.getExternalStorageDirectory().getPath();
        if (!TextUtils.isEmpty(rootPath)) {
            fileItems = listFiles(rootPath);
        } else {
            fileItems = new ArrayList<Map<String, Object>>();
            ToastUtils.showToast(this, "sd卡路径获取失败");
        }

        listView = (ListView) findViewById(ResourceUtil.getId("lv"));
        adapter = new FileListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
    }

    public void goBack() {
        if (pathStack.size() == 0) {
            finish();
            return;
        }
        // The root is never on the stack, so with one entry the parent is rootPath; deeper, it is
        // the second-to-last entry. Example: [A, A/B] lists A and leaves [A].
        if (pathStack.size() == 1) {
            fileItems = listFiles(rootPath);
        } else {
            fileItems = listFiles(pathStack.get(pathStack.size() - 2));
        }
        if (pathStack.size() > 0) {
            // Pop only after listing, because the lookup above indexes the stack before it
            // shrinks.
            pathStack.remove(pathStack.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * path must be non-null because of path.equals. An empty path gives one SD card row pointing
     * at rootPath; any other path gives a back row, then every subdirectory, then every other
     * entry, each group in FileUtils.getFileList order.
     */
    final List<Map<String, Object>> listFiles(String path) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<File> fileArr = FileUtils.getFileList(path);
        if (path.equals("")) {
            Map<String, Object> dir = new HashMap<String, Object>();
            dir.put("type", "dir");
            dir.put("path", rootPath);
            dir.put("name", "SD卡");
            dir.put("icon", R.drawable.img_fc_sdcard);
            items.add(dir);
        } else {
            //返回
            Map<String, Object> back = new HashMap<String, Object>();
            back.put("type", "back");
            back.put("path", "");
            if (path.equals(rootPath)) {
                back.put("name", "SD卡");
            } else {
                back.put("name", new File(path).getName());
            }
            back.put("icon", R.drawable.img_fc_back);
            items.add(back);
            //文件夹
            for (File f : fileArr) {
                if (f.isDirectory()) {
                    Map<String, Object> dir = new HashMap<String, Object>();
                    dir.put("type", "dir");
                    dir.put("path", f.getAbsolutePath());
                    dir.put("name", f.getName());
                    dir.put("icon", R.drawable.img_fc_dir);
                    items.add(dir);
                }
            }
            //文件
            for (File f : fileArr) {
                if (!f.isDirectory()) {
                    Map<String, Object> file = new HashMap<String, Object>();
                    file.put("type", "file");
                    file.put("path", f.getAbsolutePath());
                    file.put("name", f.getName());
                    file.put("icon", R.drawable.img_fc_file);
                    items.add(file);
                }
            }
        }
        return items;
    }

    public static void start(Activity act, int requestCode, String topbarImage, String topbarFilterColor) {
        Intent intent = new Intent(act, FileChooseActivity.class);
        intent.putExtra("topbarImage", topbarImage);
        intent.putExtra("topbarFilterColor", topbarFilterColor);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Routes the result to this fragment's onActivityResult instead of only to the host activity.
     */
    public static void start(Fragment frm, int requestCode, String topbarImage, String topbarFilterColor) {
        Intent intent = new Intent(frm.getActivity(), FileChooseActivity.class);
        intent.putExtra("topbarImage", topbarImage);
        intent.putExtra("topbarFilterColor", topbarFilterColor);
        frm.startActivityForResult(intent, requestCode);
    }

}
