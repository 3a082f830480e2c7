/*
 * Manages attachments in two tabs that share one ListView. The finished tab lists source
 * categories through AttacthAdapter over titles and iconRes. The downloading tab lists active
 * downloads through AttacthDownloadAdapter over downLoadModels. The activity registers itself with
 * AttachDownloadManager as a DownloadListener. Its callbacks reload the list and update the
 * id-keyed size and percent maps that the download adapter reads. They then post to the handler,
 * which swaps adapters, animates the underline, shows error toasts and opens files. isFinish
 * records which tab is showing and decides how item clicks and long clicks are read. Picking a
 * category opens MOADownloadAttachListActivity for a result, which is relayed back to the caller
 * as a chat file path.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.download.DownloadListener;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.action.AttachDownloadAction;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按多个不同来源分类来显示附件
 */
public class MOADownloadAttachManagerActivity extends MOABaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadListener
{

    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    //已完成的tab
    @InjectView(R.id.moa_attach_manager_finish_tab)
    LinearLayout finishTab;
    //下载中的tab
    @InjectView(R.id.moa_attach_manager_download_tab)
    LinearLayout downloadTab;
    //附件列表
    @InjectView(R.id.moa_attach_manager_listview)
    ListView listView;
    //完成的列表
    AttacthAdapter adapter;
    //下载中的列表
    AttacthDownloadAdapter downloadAdapter;
    //下划线
    @InjectView(R.id.moa_attach_manager_finish_line)
    LinearLayout finishLine;
    @InjectView(R.id.moa_attach_manager_finish_line1)
    LinearLayout finishLine1;
    //是否已完成
    boolean isFinish;
    //默认的bitmap
    Bitmap defaultBtimap;
    //列表名
    String[] titles = { "待办", "邮件", "分类信息", "网络硬盘", "微消息" };
    //对于的图标
    int[] iconRes = { R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail,
            R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk,
            R.drawable.moa_attacth_icon_other };

    //下载id与百分比的对照
    HashMap<Long, String> idKeyAndPercentValue = new HashMap<Long, String>();
    //下载id与已下载大小/总大小的对照
    HashMap<Long, String> idKeyAndPercentSizeValue = new HashMap<Long, String>();
    //下载中文件对象
    ArrayList<AttachFileInfo> downLoadModels;
    //下载管理从action
    private AttachDownloadAction downLoadAction;

    /**
     * Message codes for handler: LIST_REFRESH only redraws the download list, while the two AMIN
     * codes switch tabs with the underline animation.
     */
    final int LIST_REFRESH = 0;
    final int AMIN_DOWNLOADING = 1;
    final int AMIN_DOWNLOAD_FINISH = 2;
    final int DOWNLOAD_ERROR_TOAST = 3;
    final int OPEN_FILE = 4;

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread constructing the activity, which is the main thread. Download callbacks
     * post here rather than touching views themselves.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);

            if (msg.what == LIST_REFRESH)
            {
                downloadAdapter.notifyDataSetChanged();
            }
            else if (msg.what == AMIN_DOWNLOADING)
            {
                listView.setAdapter(downloadAdapter);

                // The animation only runs while isFinish still holds the previous tab, so the flag
                // has to be updated after this call.
                startFinishToDownloadAnim();
                isFinish = false;
            }
            else if (msg.what == AMIN_DOWNLOAD_FINISH)
            {
                listView.setAdapter(adapter);

                // Same ordering: the animation checks the previous tab before isFinish is set.
                startDownloadToFinishAnim();
                isFinish = true;
            }
            else if (msg.what == DOWNLOAD_ERROR_TOAST)
            {
                String message = (String)msg.obj;
                ToastUtils.showToast(getContext(), message);
            }
            else if (msg.what == OPEN_FILE)
            {
                AttachFileInfo fileBean = (AttachFileInfo)msg.obj;
                // OPEN_FILE carries the whole AttachFileInfo, and its localPath is handed to
                // FileSizeFormatter.openFile.
                FileSizeFormatter.openFile(getActivity(), new File(fileBean.localPath));
            }
        };
    };

    //初始化各种数据结构等
    void initData()
    {
        // Tab type 0 drops the last category, leaving four titles and icons. onItemClick positions
        // 0 to 3 still map to the same types.
        if (ServerConfig.getDefaultTabType() == 0)
        {
            titles = new String[] { "待办", "邮件", "分类信息", "网络硬盘" };
            iconRes = new int[] { R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail,
                    R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk };
        }

        // The default icon is decoded once here and shared by every download row without a type
        // icon. If the asset cannot be read, defaultBtimap stays null.
        try {
            //初始化默认图标
            InputStream iconStream = getResources().getAssets().open(
                    "imgRes/attachicon/ico_article_large@2x.png");
            defaultBtimap = BitmapFactory.decodeStream(iconStream);
            iconStream.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }

        // isFinish starts true. The delayed AMIN_DOWNLOADING message therefore animates the
        // underline over to the download tab, while AMIN_DOWNLOAD_FINISH just attaches the
        // finished adapter without animating.
        isFinish = true;
        adapter = new AttacthAdapter(this);

        downLoadAction = new AttachDownloadAction(this);
        // The list must be loaded before the loop below, which reads every entry of it.
        downLoadModels = downLoadAction.getDownloadList();
        downloadAdapter = new AttacthDownloadAdapter(this);

        //根据Download参数决定初始显示的列表
        if (getIntent().getBooleanExtra("Download", false))
        {
            // Both branches wait 500 ms, so no adapter is attached to the list until the message
            // runs.
            handler.sendEmptyMessageDelayed(AMIN_DOWNLOADING, 500);
        }
        else
        {
            handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);
        }

        //初始化百分比和大小对应表
        for (AttachFileInfo item: downLoadModels)
        {
            File file = new File(item.localPath);

            // An empty fileSize is replaced with "0" on the model object itself, so
            // Integer.parseInt below does not throw on it.
            if ("".equals(item.fileSize))
            {
                item.fileSize = "0";
            }

            String fileLength = FileSizeFormatter.formatSize(file.length() + "");
            String downLoadLength = FileSizeFormatter.formatSize(item.fileSize);
            // The size text is downloaded over total: the local file's current length over the
            // recorded fileSize. For example, a 512-byte partial file of a 2048-byte attachment
            // gives formatSize("512") + "/" + formatSize("2048").
            String sizeVale = fileLength + "/" + downLoadLength;

            // Both maps are keyed by download id, so their entries stay valid when the callbacks
            // reload downLoadModels.
            idKeyAndPercentSizeValue.put(item.id, sizeVale);
            idKeyAndPercentValue.put(item.id,
                    downLoadAction.getPercent((int)file.length(), Integer.parseInt(item.fileSize)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one onItemClick uses for the category list. On RESULT_OK the
        // returned localPath is passed on under the key "path", and this screen closes with
        // RESULT_OK.
        if (requestCode == 0)
        {
            if (resultCode == RESULT_OK)
            {
                String localPath = data.getStringExtra("localPath");
                Intent intent = new Intent(this, IMChattingActivity.class);
                intent.putExtra("path", localPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tab clicks swap the adapter and animate exactly as the handler's AMIN messages do.
        if (v == finishTab)
        {
            //完成tab点击事件
            listView.setAdapter(adapter);

            startDownloadToFinishAnim();
            isFinish = true;
        }
        else if (v == downloadTab)
        {
            //下载中点击事件
            listView.setAdapter(downloadAdapter);

            startFinishToDownloadAnim();
            isFinish = false;
        }
        else if (v instanceof ImageView)
        {
            //下载中点击暂停和启动
            long id = (Long)v.getTag();
            // Any other ImageView routed here is a row's status icon, whose tag holds the file id
            // set in AttacthDownloadAdapter.getView. Status 0 stops that download and any other
            // status starts it.
            AttachFileInfo fileBean = downLoadAction.getFileInfo(id);

            if (fileBean.status == 0)
            {
                downLoadAction.stopDownload(fileBean.id);
            }
            else
            {
                downLoadAction.startDownload(id);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The listener setup below dereferences the @InjectView fields, so they have to be bound
        // by this point.
        setLayout(R.layout.moa_attach_manager);
        //标题栏初始化
        getNbBar().setNBTitle("附件管理");
        finishTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);

        //下载列表初始化事件
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        //注册下载监听
        AttachDownloadManager.getInstance(this).addDownloadListener(this);

        //如果外部有传递from参数则隐藏顶部布局
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from")))
        {
            llTop.setVisibility(View.GONE);
        }

        initData();
    }

    @Override
    protected void onDestroy()
    {
        AttachDownloadManager.getInstance(this).removeDownloadListener(this);
        super.onDestroy();
    }

    @Override
    public void onError(long id, String msg)
    {
        // The toast and the refresh are both posted, so they run on the handler's thread in
        // posting order.
        Message message = new Message();
        message.obj = msg;
        message.what = DOWNLOAD_ERROR_TOAST;
        handler.sendMessage(message);

        // The callbacks replace the list reference rather than edit it. The adapter sees the new
        // list because it reads the activity field on each call.
        downLoadModels = downLoadAction.getDownloadList();
        handler.sendEmptyMessage(LIST_REFRESH);
    }

    @Override
    public void onFinish(long id, String filePath)
    {
        downLoadModels = downLoadAction.getDownloadList();
        // The delays put the refresh before the switch back to the finished tab, and both are
        // queued before the category list activity is started below.
        handler.sendEmptyMessageDelayed(LIST_REFRESH, 300);
        handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);

        //下载完成后跳转到对应分类的列表并打开文件
        AttachFileInfo fileBean = downLoadAction.getFileInfo(id);

        Intent intent = new Intent(this, MOADownloadAttachListActivity.class);
        String viewtitle = "";

        // An unrecognised type leaves viewtitle empty, but the type itself is still passed on.
        if ("TODO".equals(fileBean.type))
        {
            viewtitle = "待办";
        }
        else if ("MAIL".equals(fileBean.type))
        {
            viewtitle = "邮件";
        }
        else if ("CLASSITFY".equals(fileBean.type))
        {
            viewtitle = "分类信息";
        }
        else if ("NETDISK".equals(fileBean.type))
        {
            viewtitle = "网络硬盘";
        }

        intent.putExtra("viewtitle", viewtitle);
        intent.putExtra("type", fileBean.type);
        startActivity(intent);

        Message message = new Message();
        message.obj = fileBean;
        message.what = OPEN_FILE;
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        //点击事件处理
        if (isFinish)
        {
            Intent intent = new Intent(this, MOADownloadAttachListActivity.class);

            // Positions follow the order of titles. A position outside 0 to 4 starts the activity
            // with no title or type extras.
            switch (position) {
            case 0:
                intent.putExtra("viewtitle", "待办");
                intent.putExtra("type", "TODO");
                break;
            case 1:
                intent.putExtra("viewtitle", "邮件");
                intent.putExtra("type", "MAIL");
                break;
            case 2:
                intent.putExtra("viewtitle", "分类信息");
                intent.putExtra("type", "CLASSITFY");
                break;
            case 3:
                intent.putExtra("viewtitle", "网络硬盘");
                intent.putExtra("type", "NETDISK");
                break;
            case 4:
                intent.putExtra("viewtitle", "微消息");
                intent.putExtra("type", "IM");
                break;
            default:
                break;
            }

            // The incoming "from" extra is forwarded, and request code 0 brings the result back to
            // onActivityResult.
            intent.putExtra("from", getIntent().getStringExtra("from"));
            startActivityForResult(intent, 0);
        }
        else
        {
            // On the download tab a row tap does the same pause/start toggle as the row's status
            // icon.
            AttachFileInfo fileBean = downLoadModels.get(position);

            if (fileBean.status == 0)
            {
                downLoadAction.stopDownload(fileBean.id);
            }
            else
            {
                downLoadAction.startDownload(fileBean.id);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        //长按事件处理
        if (!isFinish)
        {
            AttachFileInfo fileBean = downLoadModels.get(position);
            // Cleanup runs in order: the local file, the stored record, the running download, then
            // the in-memory row. Returning true consumes the long press, so no item click follows.
            new File(fileBean.localPath).delete();
            downLoadAction.delete(fileBean.id);

            downLoadAction.stopDownload(fileBean.id);

            downLoadModels.remove(fileBean);
            // This runs on the UI thread from the list callback, so the adapter is notified
            // directly instead of through the handler.
            downloadAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onPanse(long id)
    {
        // Reloading after a pause lets the row's status icon show the new state on redraw.
        downLoadModels = downLoadAction.getDownloadList();
        handler.sendEmptyMessage(LIST_REFRESH);
    }

    @Override
    public void onPercent(long id, int CurrentPercent, int Total)
    {
        // Both ints are treated as byte counts. For example, 1024 of 4096 stores
        // formatSize("1024") + "/" + formatSize("4096") together with getPercent(1024, 4096).
        String downloadSize = FileSizeFormatter.formatSize(CurrentPercent + "");
        String total = FileSizeFormatter.formatSize(Total + "");
        String sizeKeyValue = downloadSize + "/" + total;

        idKeyAndPercentSizeValue.put(id, sizeKeyValue);
        idKeyAndPercentValue.put(id, downLoadAction.getPercent(CurrentPercent, Total));
        handler.sendEmptyMessage(LIST_REFRESH);
    }

    @Override
    public void onStart(long id, int status)
    {
        downLoadModels = downLoadAction.getDownloadList();
        handler.sendEmptyMessage(LIST_REFRESH);
    }

    //动画效果，从下载中到完成的动画
    void startDownloadToFinishAnim()
    {
        if (!isFinish)
        {
            // Slides finishLine from its current X back to 0, under the finished tab. This only
            // happens when leaving the download tab.
            float X = finishLine.getX();
            ObjectAnimator finishToDownLineAnim = ObjectAnimator.ofFloat(finishLine, "translationX", X, 0);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(finishToDownLineAnim);
            set.start();
        }
    }

    //动画效果，从完成到下载中的动画
    void startFinishToDownloadAnim()
    {
        if (isFinish)
        {
            // finishLine1's X is the target, so the single underline finishLine slides from 0 to
            // sit under the download tab.
            float X = finishLine1.getX();
            ObjectAnimator finishToDownLineAnim = ObjectAnimator.ofFloat(finishLine, "translationX", 0, X);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(finishToDownLineAnim);
            set.start();
        }
    }
}
