/*
 * Lets the user pick files from the downloaded attachments of one type and returns them to a
 * caller. onCreate reads the type from the intent, loads the full list, and wires the six tabs and
 * the confirm text. Each tab reloads data with a file-type filter and slides the indicator. Row
 * taps toggle a per-position checkMap and the static checkFile keyed by file id. Confirm hands the
 * picked files, the static tag and checkFile to the static checkFileCallBack, then finishes with
 * result 1000.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.dimen.DensityUtil2;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.AttachDownloadAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从已下载的附件中选择文件
 * 
 */
public class MOAChooseAttachListActivity extends MOABaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Six tab headers; onCreate makes this activity their click listener, and onClick tells them
     * apart by identity.
     */
    @InjectView(R.id.moa_attach_manager_list_all)
    LinearLayout             allLayout;

    @InjectView(R.id.moa_attach_manager_list_doc)
    LinearLayout             docLayout;

    @InjectView(R.id.moa_attach_manager_list_photo)
    LinearLayout             photoLayout;

    @InjectView(R.id.moa_attach_manager_list_music)
    LinearLayout             musicLayout;

    @InjectView(R.id.moa_attach_manager_list_video)
    LinearLayout             videoLayout;

    @InjectView(R.id.moa_attach_manager_list_other)
    LinearLayout             otherLayout;

    @InjectView(R.id.moa_attach_manager_listview)
    ListView                 listView;

    /**
     * The one indicator that moves: startAnimToLayout animates only line, and docLine through
     * otherLine serve as x targets.
     */
    @InjectView(R.id.moa_attach_manager_finish_line_all)
    LinearLayout             line;

    @InjectView(R.id.moa_attach_manager_finish_line_doc)
    LinearLayout             docLine;

    @InjectView(R.id.moa_attach_manager_finish_line_photo)
    LinearLayout             photoLine;

    @InjectView(R.id.moa_attach_manager_finish_line_music)
    LinearLayout             musicLine;

    @InjectView(R.id.moa_attach_manager_finish_line_video)
    LinearLayout             videoLine;

    @InjectView(R.id.moa_attach_manager_finish_line_other)
    LinearLayout             otherLine;

    AttachDownloadAction     downLoadAction;

    /**
     * The "type" intent extra, passed to every list query.
     */
    String                   currentType;

    AttacthDownloadAdapter   adapter;
    
    /**
     * Rows currently shown. Positions in checkMap index into this list.
     */
    ArrayList<AttachFileInfo> data;
    
    /**
     * Empty for the all tab, otherwise one of the FILE_TYPE_ strings set in onClick.
     */
    String currentFileType;
    
    /**
     * Maps row position to checked flag for the current data only; it is cleared whenever data is
     * replaced, because positions would then point at other files.
     */
    HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
    
    // 选择文件回调方法
    public static CheckFileCallBack checkFileCallBack;

    // 选择文件回调标识
    public static String tag;
    
    // 选择的文件（键为文件编号，各分类页的选择都在其中）
    public static HashMap<Integer, AttachFileInfo>  checkFile;
    
    /**
     * The adapter reads the data field on each call, so tabs later swap data and call
     * notifyDataSetChanged instead of building a new adapter.
     */
    void initData() {
        adapter = new AttacthDownloadAdapter();
        data = downLoadAction.getFileList(currentType);
        listView.setAdapter(adapter);
    }

    /**
     * Needs checkFile to exist, which onCreate ensures first; since onCreate has just cleared it,
     * the title starts as 确定(0).
     */
    void initViews()
    {
        getNbBar().nbRightText.setText("确定(" + checkFile.size() + ")");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == allLayout)
        {
            // An empty type means no filter. This branch returns early, so checkMap is cleared
            // here, like the filtered tabs below.
            currentFileType = "";
            data = downLoadAction.getFileList(currentType);
            checkMap.clear();
            adapter.notifyDataSetChanged();
            startAnimToLayout(line);
            return;
        } else if (v == docLayout)
        {
            // The five typed tabs only set the filter and move the indicator here, then fall
            // through to the shared reload at the end of the method.
            currentFileType = "FILE_TYPE_OFFICE";
            startAnimToLayout(docLine);
            
        } else if (v == photoLayout)
        {
            currentFileType = "FILE_TYPE_PHOTO";
            startAnimToLayout(photoLine);
        } else if (v == musicLayout)
        {
            currentFileType = "FILE_TYPE_MUSIC";
            startAnimToLayout(musicLine);
        } else if (v == videoLayout)
        {
            currentFileType = "FILE_TYPE_VIDEO";
            startAnimToLayout(videoLine);
        } else if (v == otherLayout)
        {
            currentFileType = "FILE_TYPE_OTHER";
            startAnimToLayout(otherLine);
        } else if (getNbBar().nbRightText == v)
        {
            // With nothing picked, the screen closes with result 1000 and the callback is not
            // called.
            if(checkFile.size()==0) {
                setResult(1000);
                finish();
                return ;
            }
            // 把选择的数据回调到上个页面
            ArrayList<AttachFileInfo> ModellList = new ArrayList<AttachFileInfo>();
            // List order follows checkFile's HashMap iteration (picks made on other tabs included), not the order of taps.
            for (Integer key : checkFile.keySet())
            {
                // 取消勾选的位置在checkFile中没有对应文件
                AttachFileInfo fileInfo = checkFile.get(key);
                if (fileInfo != null)
                {
                    ModellList.add(fileInfo);
                }
            }
            // setResult and finish run only when a callback is registered; otherwise the screen
            // stays open.
            if (checkFileCallBack != null)
            {
                // The map passed alongside the list is the same static checkFile the list was
                // built from.
                checkFileCallBack.checkedCallBack(tag, ModellList,checkFile);
                setResult(1000);
                finish();
            }
            return;
        }
        // Shared reload for the typed tabs: tapping photo queries getFileListByType(currentType,
        // "FILE_TYPE_PHOTO") and clears checkMap, so check marks show only taps made since this
        // switch while checkFile keeps picks from every tab.
        data = downLoadAction.getFileListByType(currentType, currentFileType);
        checkMap.clear();
        adapter.notifyDataSetChanged();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_attach_manager_list);
        setTheme(R.style.ActionSheetStyleIOS7);
        allLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        // getStringExtra gives null when the caller set no "type" extra; the value is passed on to
        // the list queries unchanged.
        currentType = getIntent().getStringExtra("type");
        currentFileType="";
        downLoadAction=new AttachDownloadAction(this);
        // checkFile is static, so it outlives each instance; it is created once and cleared on
        // every launch so picks from an earlier visit are not returned.
        if(checkFile==null) {
            checkFile = new HashMap<Integer, AttachFileInfo>();
        }
        checkFile.clear();
        // initViews reads checkFile.size(), so it must follow the clear above; initData then loads
        // the list for currentType.
        initViews();
        initData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping toggles the row. A first tap on row 3 stores checkMap{3=true} and
        // checkFile{file id=file}, and the title becomes "确定(1)". A second tap sets 3=false, removes the
        // file and shows "确定(0)".
        AttachFileInfo fileInfo = data.get(position);
        boolean checked = true;
        // A row never tapped has no entry, so the null check comes before unboxing; unboxing a
        // null Boolean would throw.
        if (checkMap.get(position) != null && checkMap.get(position))
        {
            checked = false;
            // The (int) cast boxes the key as an Integer, checkFile's key type, so remove and put
            // match the same entry.
            checkFile.remove((int) fileInfo.id);
        }else {
            checkFile.put((int) fileInfo.id, fileInfo);
        }
        checkMap.put(position, checked);
        adapter.notifyDataSetChanged();
        getNbBar().nbRightText.setText("确定("+checkFile.size()+")");
    }

    /**
     * Always moves line, over 200 ms, with translationX running from line.getX() to the target's
     * getX(); for line itself the end value is 0. If line sits at x 0 and photoLine at x 360,
     * tapping photo animates from 0 to 360.
     */
    void startAnimToLayout(LinearLayout layout)
    {
        if (line == layout)
        {
            ObjectAnimator currentMove1 = ObjectAnimator.ofFloat(line, "translationX", new float[] { line.getX(), 0 });
            AnimatorSet set2 = new AnimatorSet();
            set2.setDuration(200);
            set2.playTogether(currentMove1);
            set2.start();
        } else {
            ObjectAnimator currentMove1 = ObjectAnimator.ofFloat(line, "translationX", new float[] { line.getX(),
                layout.getX() });
            AnimatorSet set2 = new AnimatorSet();
            set2.setDuration(200);
            set2.playTogether(currentMove1);
            set2.start();
        }
    }

    /**
     * Draws rows from the outer data and checkMap fields, so each redraw shows whatever list and
     * checks the activity holds at that moment.
     */
    public class AttacthDownloadAdapter extends BaseAdapter
    {

        public AttacthDownloadAdapter()
        {
            super();
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int positon)
        {
            return positon;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DownloadViewHodler hodler;
            // Inflates and wires a row only when no view is recycled; the holder stored as the tag
            // saves later findViewById calls.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter, null);
                hodler = new DownloadViewHodler();

                hodler.fileTypeIcon = (ImageView)convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
                hodler.titleTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_filename);
                hodler.sizeTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_size);
                hodler.opBtn = (ImageView)convertView.findViewById(R.id.moa_download_adapter_status_icon);
                // The status icon gets no colour filter and a 35 dp square size, converted to
                // pixels through DensityUtil2.
                hodler.opBtn.setColorFilter(null);
                hodler.opBtn.getLayoutParams().width = DensityUtil2.dip2px(getActivity(), 35);
                hodler.opBtn.getLayoutParams().height = DensityUtil2.dip2px(getActivity(), 35);
                convertView.setTag(hodler);
            }
            else
            {
                hodler = (DownloadViewHodler)convertView.getTag();
            }

            AttachFileInfo fileInfo = data.get(position);
            hodler.titleTv.setText(fileInfo.fileName);

            hodler.sizeTv.setText(FileSizeFormatter.formatSize(fileInfo.fileSize));

            // Same null-safe check as in onItemClick: the check mark follows checkMap for this
            // position.
            if (checkMap.get(position) != null && checkMap.get(position))
            {
                hodler.opBtn.setImageResource(R.drawable.moa_checked_btn);
            }
            else
            {
                hodler.opBtn.setImageResource(R.drawable.moa_unchecked_btn);
            }

            // 按扩展名从assets中取文件类型图标
            String filetype = fileInfo.fileName.substring(fileInfo.fileName.lastIndexOf(".") + 1);
            try
            {
                InputStream in = getResources()
                    .getAssets()
                    .open("imgRes/attachicon/ico_" + filetype + "_large@2x.png");
                try
                {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    hodler.fileTypeIcon.setImageBitmap(bitmap);
                }
                finally
                {
                    // Closes the asset stream even if decoding throws.
                    in.close();
                }
            }
            catch (IOException e)
            {
                // A missing icon asset clears the image, so a recycled row does not keep the
                // previous file's icon.
                hodler.fileTypeIcon.setImageBitmap(null);
                e.printStackTrace();
            }
            return convertView;
        }

        class DownloadViewHodler
        {
            ImageView fileTypeIcon;

            TextView   titleTv;

            TextView   sizeTv;

            ImageView   opBtn;
        }
    }

    /**
     * Receives the caller's tag, the chosen files, and the static checkFile map keyed by file
     * id.
     */
    public interface CheckFileCallBack
    {
        public void checkedCallBack(final String tag,final ArrayList<AttachFileInfo> data,final HashMap<Integer, AttachFileInfo>  checkFile );
    }
}
