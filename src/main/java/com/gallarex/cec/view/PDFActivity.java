/*
 * Opens a PDF document linked to a training record: it reads an id and title from the launching
 * Intent, puts the title in the toolbar and asks the server for the record's details. When the
 * details arrive, it hands the record's document URL to the system DownloadManager, saving the
 * file under the record's title plus ".pdf". It checks the new download's status once to show a
 * toast, then stores the download id in private shared preferences. The layout is inflated through
 * getLayoutRes, and initView does nothing yet.
 */
package com.gallarex.cec.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.gallarex.cec.R;
import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainDetailsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ToastUtils;

import java.io.File;

import retrofit2.Response;

public class PDFActivity extends BaseActivity {

    /**
     * Intent extra keys, used by start when writing the extras and by onCreateActivity when
     * reading them back.
     */
    private static final String PDF_ID = "pdf_id";
    private static final String PDF_TITLE = "pdf_title";


    private String id;
    private String title;
    private TrainDetailsBean bean;

    /**
     * Builds the Intent with the record id and toolbar title and launches this screen from the
     * given activity.
     */
    public static void start(Activity activity, String id, String title) {

        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra(PDF_ID, id);
        intent.putExtra(PDF_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // Either extra is null if the caller did not supply it, and the id is sent to the details
        // request as it is.
        id = getIntent().getStringExtra(PDF_ID);
        title = getIntent().getStringExtra(PDF_TITLE);
        setToolbar(title, true);
        initView();
        getData();

    }

    /**
     * Fetches the training details asynchronously through the shared HTTP client; the download
     * only starts inside the success callback, so nothing is downloaded if the request fails.
     */
    private void getData() {
        HttpClient.getIns().createService(UserService.class)
                .getTrainDetails(HttpParams.getIns().getTrainDetails(id))
                .enqueue(new MyCallback<BaseBean<TrainDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TrainDetailsBean>> response) {
                        // The body, its data and its archive info are dereferenced with no null
                        // checks, so all three must be present for the download to start.
                        bean=response.body().data;
                        // The saved name is the record title plus ".pdf"; for example, a title
                        // "Safety" gives "Safety.pdf", which is also used as the notification
                        // title.
                        downloadFile(bean.getArchivesInfo().getDocsurl(),bean.getArchivesInfo().getTitle()+".pdf");
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }

    private void initView() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pdfactivity;
    }


    /**
     * 文件下载管理器
     *
     * @param path       文件下载地址
     * @param fileName   保存的文件名
     */
    private void downloadFile(String path, String fileName) {
        // The system download service does the transfer in the background, so the download is not
        // tied to this activity's lifetime.
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setDestinationUri(Uri.fromFile(new File(AppConfig.CACHE_FILE_PATH, fileName)));
        request.setDescription("下载资料");
        request.allowScanningByMediaScanner();
        // 在系统下载列表中显示
        request.setVisibleInDownloadsUi(true);
        // 设置通知栏显示方式
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置通知标题
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // 添加该文件到下载队列
        long id = downloadManager.enqueue(request);
        // The status is read once, right after enqueueing, with no later polling, so the toast
        // reflects only the state at that moment.
        query(downloadManager, id);
        // 保存下载任务id
        getContext().getSharedPreferences("downloadplato", MODE_PRIVATE).edit().putLong("plato", id).commit();

    }

    /**
     * Filtering by the single enqueued id means the cursor holds at most one row. Several columns
     * are read, but only the status chooses a toast.
     */
    private void query(DownloadManager downloadManager, long id) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 下载任务已经下载文件大小（byte）
                String down_bytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 下载任务文件描述
                String description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                // 下载任务id
                String downloadId = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                // 下载本地保存路径
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // 下载文件媒体类型
                String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                // 下载文件名称
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                // 下载任务状态信息
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // 下载任务文件文件总大小
                String totalSize = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // A running or paused status matches none of these branches and shows no toast.
                if (status == DownloadManager.STATUS_PENDING) {
                    ToastUtils.show(getContext(), "已添加到下载任务");
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    ToastUtils.show(getContext(), "下载成功");
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToastUtils.show(getContext(), "下载失败");
                }
            }
            // Closes the cursor only when the query returned one, releasing it after the single
            // pass.
            cursor.close();
        }

    }

}
