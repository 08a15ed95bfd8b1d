/*
 * Fetches the weekly or monthly investment journal chosen by the "journal" extra and shows its
 * PDF, downloading only when needed. requestJournal sends the VIP access token to the journal
 * endpoint, and onDataLoaded receives the parsed JournalBean.DataBean. It compares the returned
 * download URL with the URL remembered in the "download" preferences. If they match and the cached
 * file is still on disk, showPdf opens it; otherwise downloadPdf fetches the file into the cache
 * directory, records the URL, and then opens it.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.JournalBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.widget.RoundProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 期刊页面的PDF显示 Activity
 */
public class PdfActivity extends BaseActivity {
    private PDFView pdfView;
    private RoundProgressBar progressBar;
    /**
     * Preferences named "login"; only the "accessTokenVip" entry is read here.
     */
    private com.blankj.utilcode.utils.SPUtils loginCache;
    /**
     * Holds the URL of the last successful download per type, under "weeklyPdf" and "monthlyPdf",
     * so an unchanged journal is not fetched again.
     */
    private com.blankj.utilcode.utils.SPUtils downloadCache;
    /**
     * Set in requestJournal and read again after the network replies, to choose the cache key and
     * file name.
     */
    private String journalType;
    private com.lzy.okgo.request.GetRequest pdfRequest;

    private RelativeLayout pdfHaveLayout;
    private ImageView pdfNoneImage;
    /**
     * Fixed names inside getCacheDir(), so each new download of a type overwrites the previous
     * file of that type.
     */
    private String weeklyFileName = "weekly.pdf";
    private String monthlyFileName = "monthly.pdf";

    /**
     * @param type 期刊类型 journalWeekly journalMonthly
     */
    public static void start(Context context, String type) {
        // The type travels under the "journal" extra, which requestJournal reads back. Only
        // "journalWeekly" and "journalMonthly" select a title and request URL.
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("journal", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before requestJournal starts, because its asynchronous reply
        // toggles them.
        setContentView(R.layout.activity_pdf);

        loginCache = new com.blankj.utilcode.utils.SPUtils(this, "login");
        downloadCache = new com.blankj.utilcode.utils.SPUtils(this, "download");  //存放pdf下载url的缓存文件

        initViews();
        requestJournal();
    }

    private void initViews() {
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        progressBar = (RoundProgressBar) findViewById(R.id.pdf_pb);
        pdfHaveLayout = (RelativeLayout) findViewById(R.id.rl_pdf_have);
        pdfNoneImage = (ImageView) findViewById(R.id.iv_pdf_none);
    }

    private void requestJournal() {
        journalType = getIntent().getStringExtra("journal");
        // The stored VIP token is forwarded as the "accessToken" request header.
        String accessToken = loginCache.getString("accessTokenVip");

        //投资周刊
        if (TextUtils.equals("journalWeekly", journalType)) {
            titleView.setText("投资周刊");
            pdfRequest = com.lzy.okgo.OkGo.get(ApiUrls.weeklyJournalUrl);
        } else if (TextUtils.equals("journalMonthly", journalType)) {//投资月刊
            titleView.setText("投资月刊");
            pdfRequest = com.lzy.okgo.OkGo.get(ApiUrls.monthlyJournalUrl);
        }

        // RequestCallback is built with JournalBean.DataBean.class, matching the cast done in
        // onDataLoaded.
        pdfRequest.headers("accessToken", accessToken).execute(new RequestCallback(JournalBean.DataBean.class, this));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        // A null result, like an empty download URL, shows the "no journal" image instead of the
        // PDF area.
        JournalBean.DataBean dataBean = (JournalBean.DataBean) data;
        if (dataBean != null) { //获取到期刊数据
            if (TextUtils.isEmpty(dataBean.getDownloadUrl())) {
                pdfNoneImage.setVisibility(View.VISIBLE);
                pdfHaveLayout.setVisibility(View.GONE);
            }else{
                pdfNoneImage.setVisibility(View.GONE);
                pdfHaveLayout.setVisibility(View.VISIBLE);
                String downloadUrl = "";
                //投资周刊
                if (TextUtils.equals("journalWeekly", journalType)) {
                    // The weekly and monthly branches below differ only in the cache key and file
                    // name.
                    if (!TextUtils.isEmpty(downloadCache.getString("weeklyPdf"))) {
                        downloadUrl = downloadCache.getString("weeklyPdf");//缓存的url
                    } else {
                        downloadUrl = "";
                    }
                    //缓存的url和传递过来的url不同且传递过来的url不为空时，下载pdf
                    if (!TextUtils.equals(dataBean.getDownloadUrl(), downloadUrl)
                            && !TextUtils.isEmpty(dataBean.getDownloadUrl())) {
                        downloadPdf(dataBean.getDownloadUrl(), weeklyFileName);
                    } else {
                        // The URL is unchanged, but the file may have been removed with the app
                        // cache, so its presence on disk is checked before reuse.
                        if (com.blankj.utilcode.utils.FileUtils.isFileExists(getCacheDir().getAbsolutePath() + File.separator + weeklyFileName)) {
                            showPdf(new File(getCacheDir().getAbsolutePath() + File.separator + weeklyFileName));
                        } else {
                            downloadPdf(dataBean.getDownloadUrl(), weeklyFileName);
                        }
                    }
                } else if (TextUtils.equals("journalMonthly", journalType)) {//投资月刊
                    if (!TextUtils.isEmpty(downloadCache.getString("monthlyPdf"))) {
                        downloadUrl = downloadCache.getString("monthlyPdf");
                    } else {
                        downloadUrl = "";
                    }
                    //缓存的url和传递过来的url不同且传递过来的url不为空时，下载pdf
                    if (!TextUtils.equals(dataBean.getDownloadUrl(), downloadUrl)
                            && !TextUtils.isEmpty(dataBean.getDownloadUrl())) {
                        downloadPdf(dataBean.getDownloadUrl(), monthlyFileName);
                    } else {
                        if (com.blankj.utilcode.utils.FileUtils.isFileExists(getCacheDir().getAbsolutePath() + File.separator + monthlyFileName)) {
                            showPdf(new File(getCacheDir().getAbsolutePath() + File.separator + monthlyFileName));
                        } else {
                            downloadPdf(dataBean.getDownloadUrl(), monthlyFileName);
                        }
                    }
                }
            }
        } else {//期刊数据不存在，显示无期刊的图片
            pdfNoneImage.setVisibility(View.VISIBLE);
            pdfHaveLayout.setVisibility(View.GONE);
        }
    }

    private void downloadPdf(final String url, final String filename) {
        progressBar.setVisibility(View.VISIBLE);
        // The request is tagged with this activity. FileCallback writes the body to getCacheDir()
        // under the given file name and passes that File to onSuccess.
        com.lzy.okgo.OkGo.get(url).tag(this).execute(new com.lzy.okgo.callback.FileCallback(getCacheDir().getAbsolutePath(), filename) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                // journalType decides the key, so a URL is remembered only for the two known
                // journal types.
                if (TextUtils.equals("journalWeekly", journalType)) {
                    downloadCache.putString("weeklyPdf", url);
                } else if (TextUtils.equals("journalMonthly", journalType)) {
                    downloadCache.putString("monthlyPdf", url);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showPdf(file);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the progress ring is hidden, so the PDF area stays visible with nothing
                // loaded.
                super.onError(call, response, e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //下载进度回调
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                // The library reports progress as a fraction from 0 to 1. For example, 0.456
                // becomes 45, because the int cast truncates.
                int currentProgress = (int) (progress * 100);
                if (progressBar != null) {
                    progressBar.setProgress(currentProgress);
                }
            }
        });
    }

    private void showPdf(File pdfFile) {
        // Renders from the first page with vertical swiping and double-tap zoom. It uses no
        // password, no annotations and no scroll handle, with antialiasing on.
        pdfView.fromFile(pdfFile)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .load();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Passes this activity as the back arrow's click listener.
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * The error, request-start and network callbacks leave the screen unchanged.
     */
    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
