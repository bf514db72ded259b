/*
 * Lists downloadable files, each with a button that hands the file to the system DownloadManager.
 * A tap builds the full address from a fixed host plus the row's download path. download then
 * creates the request, enqueues it, runs query once on the new id to toast its state, and saves
 * that id in shared preferences. The displayed name follows SPUtils.isEnglish, while the row's
 * file name becomes the request title.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.bean.cec.DownLoadBean;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载相关
 */
public class CecDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty; a null list from setList gives zero rows.
     */
    private List<DownLoadBean> list = new ArrayList<>();

    public CecDownloadAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DownLoadBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        viewHolder.name.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's download path is appended directly to a fixed host, so the path is
                // expected to begin with a slash; the row's file name is passed as the title.
                download("https://www.conference-portal.example"+list.get(position).getDownloadurl(),list.get(position).getFilename());
            }
        });
    }

    //文件下载
    private void download(String down,String title){
        // 下载 Manager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 下载 Url
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(down));

        //设置文件的本地保存路径
        //文件下载后存放到本地
        request.setDestinationUri(Uri.fromFile(new File(AppConfig.CACHE_FILE_PATH, title)));

        // Description, media scanning and downloads-UI visibility are all set before enqueue,
        // because the request's settings are read when it is queued.
        request.setDescription("下载资料");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        //通知栏展示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        // Each setNotificationVisibility call replaces the earlier value, so this later call is
        // the setting the request keeps.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The name part of the address is taken from its last slash onward, slash included. For
        // example, an address ending in /files/guide.pdf gives /guide.pdf under the public
        // Downloads folder. This later destination replaces the one set above.
        request.setTitle(title);
        //设置文件名
        String fileNamePre = down.substring(down.lastIndexOf("/"));
        //指定文件展示在download
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNamePre);
        // 将下载请求加入下载队列
        long downloadId = downloadManager.enqueue(request);
        //查询结果
        query(downloadManager, downloadId);

        //下载任务的id
        SharedPreferences sharedPreferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
        // Only one id is kept under this key, so each new download overwrites the last one; commit
        // writes the value before returning.
        sharedPreferences.edit().putLong("plato", downloadId).commit();
    }
    //查询结果
    private void query(DownloadManager downloadManager, long downloadId) {
        // Filters the download table to the id just enqueued, so the loop sees at most that one
        // row.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if(cursor!=null){
            // Several columns are read, but only the status picks a toast. Pending, successful and
            // failed each have a message, while running or paused show nothing.
            while(cursor.moveToNext()){
                //已经下载的字节数
                String bytes_so_far = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //下载描述
                String coulmnDes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                //下载id
                String coulmnId = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                //下载的文件到本地的目录
                String column_local_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                //下载文件的类型
                String media_type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                //标题
                String coulmncul = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                //返回的STATUS状态码
                int statuts = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                //文件总大小
                String total_size = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // Because this runs right after enqueue, it reports the state at that moment and
                // does not follow later progress.
                if(statuts==DownloadManager.STATUS_PENDING){
                    ToastUtils.show(context,"已添加到下载任务");
                }else if(statuts==DownloadManager.STATUS_SUCCESSFUL){
                    ToastUtils.show(context,"下载成功");
                }else if(statuts==DownloadManager.STATUS_FAILED){
                    ToastUtils.show(context,"下载失败");
                }
            }
            // Closes the cursor after the loop to release the query; a null cursor skips the whole
            // block.
            cursor.close();
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView name,btn;

        public DefaultHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_download_name);
            btn = itemView.findViewById(R.id.tv_download_btn);
        }
    }
}
