/*
 * Shows a PDF either from a list of URLs fetched one at a time or from one local file, with
 * previous and next buttons and a page counter. onCreate reads the intent extras, and afterViews
 * picks the mode: a URL list drives the page field and downloadUrl, while a path goes straight to
 * display. Downloads resolve their file on an io thread and are delivered on the main thread. The
 * display and downloadUrl streams stop at DESTROY, and onDestroy also pauses mTask.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.branoro.bean.ToastBean;
import com.branoro.commonui.util.MD5Util;
import com.branoro.config2.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PDF文件预览
 */
public class PdfDisplayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; they are instance fields, so whoever builds the intent must use these
     * same literal strings.
     */
    String PDFS = "pdfs";
    String PDF_FROM = "pdf_from";
    String PDF_PATH = "path";
    String PDF_TITLE = "title";

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.tv_amount)
    TextView tv_amount;

    @BindView(R.id.tv_pageno)
    TextView tv_pageno;

    @BindView(R.id.relayout)
    RelativeLayout relayout;

    @BindView(R.id.bt_next)
    ImageButton bt_next;

    @BindView(R.id.bt_pre)
    ImageButton bt_pre;

    @BindView(R.id.tv_reload)
    View tv_reload;

    ArrayList<String> pdfs;
    String path;
    String title;

    public static final int QRC = 1024;

    /**
     * One-based index into pdfs of the URL currently shown, so pdfs.get(page - 1) is the one
     * fetched.
     */
    private int page = 1;
    /**
     * Paused in onDestroy when non-null, so a running download is stopped together with the
     * activity.
     */
    BaseDownloadTask mTask;
    /**
     * The single-URL branches of clickNext and clickPre skip the jump while this is null.
     */
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_display);

        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        ButterKnife.bind(this);
        // All three extras are read before afterViews, which depends on them; when both pdfs and
        // path are set, pdfs wins.
        pdfs = getIntent().getStringArrayListExtra(PDFS);
        path = getIntent().getStringExtra(PDF_PATH);
        title = getIntent().getStringExtra(PDF_TITLE);
        afterViews();
    }

    @SuppressWarnings("ConstantConditions")
    void afterViews() {
        // A null or empty title falls back to the other_file string.
        getCustomActionBar().setTitle(TextUtils.isEmpty(title) ? getString(R.string.other_file) : title);

        // 打开网络pdf文件 需要分页加载
        if (pdfs != null) {

            // The counter starts at page 1 of pdfs.size(); for a list of 3 URLs it shows 1 and 3
            // and downloads pdfs.get(0).
            this.tv_pageno.setText(String.valueOf(page));
            this.tv_amount.setText(String.valueOf(pdfs.size()));
            downloadUrl(pdfs.get(page - 1));

            // 如果是打开SD卡上的PDF文件（一次打开即可）
        } else if (!TextUtils.isEmpty(path)) {

            this.tv_pageno.setText("1");
            display(new File(path));

        } else {
            // With neither a URL list nor a path, a toast is shown and the activity finishes; the
            // click listeners below are still attached before it closes.
            ToastBean.getInstance().showToast(R.string.file_err_not_found);
            finish();
        }

        tv_reload.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_pre.setOnClickListener(this);
    }

    // 重新下载
    void clickReload() {
        // Hides the reload panel and retries the URL at the current page index.
        relayout.setVisibility(View.GONE);
        downloadUrl(pdfs.get(page - 1));
    }

    // 下一页
    void clickNext() {
        if (pdfs != null) {
            // 前台会只加载一页的情况 才会是这种情况
            if (pdfs.size() == 1) {
                // A single URL holds the whole document, so paging moves within the loaded PDFView
                // instead of fetching another URL; the counter is not updated on this branch.
                if (pdfView != null) pdfView.jumpTo(pdfView.getCurrentPage() + 1);
            } else {
                // With several URLs, next fetches pdfs.get(page); on the last index it only shows
                // a toast. With 3 URLs at page 2, page becomes 3 and pdfs.get(2) is downloaded.
                if (page == pdfs.size()) {
                    ToastBean.getInstance().showToast(R.string.pdf_last_page);
                } else {
                    page++;
                    this.tv_pageno.setText(String.valueOf(page));
                    downloadUrl(pdfs.get(page - 1));
                }
            }
        } else {
            // Local file: PDFView pages are zero-based and wrap around, so on the last page of a
            // 5-page file (index 4) to becomes 0 and the counter shows 1.
            int to = pdfView.getCurrentPage() + 1 > pdfView.getPageCount() - 1 ? 0 : pdfView.getCurrentPage() + 1;
            pdfView.jumpTo(to);
            tv_pageno.setText(String.valueOf(to + 1));
        }
    }

    // 上一页
    void clickPre() {
        if (pdfs != null) {
            // 前台会只加载一页的情况 才会是这种情况
            if (pdfs.size() == 1) {
                if (pdfView != null) pdfView.jumpTo(pdfView.getCurrentPage() - 1);
            } else {
                // At page 1 only a toast is shown; otherwise page drops by one and the previous
                // URL goes through downloadUrl again.
                if (page == 1) {
                    ToastBean.getInstance().showToast(R.string.pdf_first_page);
                } else {
                    page--;
                    this.tv_pageno.setText(String.valueOf(page));
                    downloadUrl(pdfs.get(page - 1));
                }
            }

        } else {
            // Wraps backwards: from index 0 of a 5-page file, to becomes 4 and the counter shows
            // 5.
            int to = pdfView.getCurrentPage() - 1 < 0 ? pdfView.getPageCount() - 1 : pdfView.getCurrentPage() - 1;
            pdfView.jumpTo(to);
            tv_pageno.setText(String.valueOf(to + 1));
        }
    }

    /**
     * 展示下载好的PDF文件
     *
     * @param file 文件
     */
    void display(final File file) {
        // Hands the file to PdfLoadConsumer on the main thread, with PdfLoadErrorConsumer for
        // failures; nothing is delivered after DESTROY.
        Flowable.just(file)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new PdfLoadConsumer(this), new PdfLoadErrorConsumer(this));

    }

    final String getFilename(String url) {
        // Create pattern.
        Pattern p = Pattern.compile("[\\w]+[\\.]+("
                + "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|txt|html|zip|java|doc|pdf|xls" + ")");
        // Create matcher object.
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group();
        }
        return MD5Util.getMd5(url);
    }


    /**
     * 下载并且加载PDF文件
     *
     * @param url pdf文件url
     */
    void downloadUrl(String url) {

        // PdfCacheFileFunction turns url into a File on an io thread. PdfShowLoadingConsumer runs
        // at subscription on the calling thread, because subscribeOn delivers onSubscribe there.
        // The File reaches PdfDownloadConsumer on the main thread, and errors go to
        // PdfDisplayErrorConsumer.
        Flowable.just(url)
                .map(new PdfCacheFileFunction(this, url))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new PdfShowLoadingConsumer(this))
                .compose(this.<File>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PdfDownloadConsumer(this, url), new PdfDisplayErrorConsumer(this));

    }

    void showReload() {
        // An empty Flowable completes at once; observing on the main thread makes
        // PdfCompleteAction run there, so this can be called from any thread.
        Flowable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new PdfCompleteAction(this))
                .subscribe();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing the task after super.onDestroy stops a download still in flight when the
        // activity goes away.
        if (mTask != null) mTask.pause();
    }

    @Override
    public void onClick(View v) {
        // Routes the three views wired in afterViews; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_reload:
                clickReload();
                break;
            case R.id.bt_pre:
                clickPre();
                break;
            case R.id.bt_next:
                clickNext();
                break;
        }
    }

}
