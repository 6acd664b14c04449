/*
 * Downloads a text file named by the intent's URL and shows it in a scrolling TextView, with a
 * reload view that repeats the download. start packs title, identifier and URL into the intent,
 * and onCreate reads them back before afterViews. downloadTxt chains a network check, path
 * resolution and download. display reads the file off the main thread into the view, and
 * showReload runs its action on the main thread. onDestroy pauses mTask if one exists.
 */
package com.branoro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.branoro.config2.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TxtDisplayActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = TxtDisplayActivity.class.getSimpleName();

    /**
     * Extra keys shared by start and onCreate, so the two stay in step.
     */
    public static final String URL_EXTRA = "txt_url";
    public static final String IDENTIFIER_EXTRA = "txt_identifier";
    public static final String TITLE_EXTRA = "txt_title";

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.tv_reload)
    TextView tvReload;

    private String url;
    private String title;
    BaseDownloadTask mTask;
    String identifier;

    /**
     * Launches for result, so the caller gets onActivityResult with requestCode; title, identifier
     * and url go into the intent as given, null included.
     */
    public static void start(Activity activity, String title, String identifier, String url, int requestCode) {
        Intent intent = new Intent(activity, TxtDisplayActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(IDENTIFIER_EXTRA, identifier);
        intent.putExtra(URL_EXTRA, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_display);
        ButterKnife.bind(this);

        url = getIntent().getStringExtra(URL_EXTRA);
        identifier = getIntent().getStringExtra(IDENTIFIER_EXTRA);
        title = getIntent().getStringExtra(TITLE_EXTRA);

        afterViews();
    }

    private void afterViews() {
        getCustomActionBar().setTitle(title);
        // ScrollingMovementMethod lets the TextView scroll long text by itself, with no ScrollView
        // around it.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvReload.setOnClickListener(this);
        // With a null or empty URL no download starts and the content view stays empty.
        if (!TextUtils.isEmpty(url)) downloadTxt(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download task still running is paused once the activity is destroyed.
        if (mTask != null) mTask.pause();
    }

    /**
     * 下载TXT文件
     *
     * @param url 文件url
     */
    private void downloadTxt(String url) {
        // Gets the network state and checks it on the main thread, then resolves a path on io and
        // hands it over on the main thread. Items rejected by NetworkCheckPredicate stop here.
        // Loading is hidden on both completion and error. Nothing is delivered after DESTROY.
        Flowable.create(new NetworkStateSubscribe(this), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new TxtShowLoadingConsumer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new NetworkCheckPredicate(this))
                .observeOn(Schedulers.io())
                .map(new TxtPathFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new TxtHideLoadingAction(this))
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new TxtDownloadConsumer(this, url), new TxtErrorConsumer(this));
    }

    final void display(final File file) {
        // TxtReadFunction reads the file on an io thread and TxtShowContentConsumer gets the text
        // on the main thread; unlike downloadTxt, this stream is not bound to DESTROY.
        Flowable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new TxtReadFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TxtShowContentConsumer(this), new TxtLoadErrorConsumer(this));
    }


    /**
     * afterViews wires only tvReload to this listener, so v is not checked and every click means
     * reload.
     */
    @Override
    public void onClick(View v) {
        // 重新下载
        downloadTxt(url);
    }

    final void showReload() {
        // An empty Flowable completes at once, and observing on the main thread makes
        // TxtShowReloadAction run there whatever thread calls this.
        Flowable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new TxtShowReloadAction(this))
                .subscribe();
    }

    public static final String DOWNLOAD_TXT_TAG = "download_txt";
}
