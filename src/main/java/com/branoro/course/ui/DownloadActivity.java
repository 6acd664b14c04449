/*
 * Shows the current user's downloaded courses as an expandable list, one group per course with its
 * files as children. Courses are loaded from the database on an io thread and handed back on the
 * main thread to refreshUI, which shows either the list or the empty layout and, when asked,
 * resumes downloads of the course given in the intent. An edit mode, toggled from the menu, lets
 * the user check groups and delete them. The delete runs as one Rx chain whose result also comes
 * back through refreshUI, and it ends by leaving edit mode. Tapping a file opens a local or remote
 * video, or a web page.
 */
package com.branoro.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.common.sdk.log.MLog;
import com.branoro.activity.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.course.R;
import com.branoro.course.adapter.ExpandableListAdapter;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DownloadActivity extends BaseActivity {
    /**
     * Intent key for the CourseInfo whose missing files downloadCourse resumes.
     */
    public static final String COURSE_INFO_EXTRA = "courseInfo";
    CourseDao courseDao;
    CourseEntityDao courseEntityDao;
    TextView emptyTv;
    RelativeLayout emptyLayout;
    UserInfo userInfo;
    ExpandableListView listView;
    LinearLayout editLayout;
    /**
     * Flipped only by pressEditBtn; LeaveEditModeAction sets it to true just before calling
     * pressEditBtn.
     */
    boolean isEditMode = false;
    ExpandableListAdapter listAdapter;
    TextView checkTv;
    TextView deleteTv;
    DownloadBean downloadBean;
    /**
     * Course passed in the intent; it may be null, and then nothing is downloaded.
     */
    CourseInfo courseInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_download);
        bindView();
        init();
        getCustomActionBar().setTitle(getString(R.string.out_download));
        getCustomActionBar().getTitleView().setTextSize(20);
    }

    @Override
    protected void onStop() {
        // Leaves edit mode, so the activity does not come back with a half-made selection.
        if (isEditMode) {
            pressEditBtn();
        }
        downloadBean.setRunning(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Registered when made in onCreate, so the list still follows downloads after the player.
        if (listAdapter != null) {
            listAdapter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.out_download, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rt;
        if (item.getItemId() == R.id.out_download_edit) {
            // With no groups there is nothing to select, so the edit item is passed on instead of
            // entering edit mode.
            if (listAdapter.getGroupCount() > 0) {
                pressEditBtn();
                rt = true;
            } else {
                rt = super.onOptionsItemSelected(item);
            }

        } else {
            rt = super.onOptionsItemSelected(item);
        }

        return rt;
    }

    private void bindView() {
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (ExpandableListView) findViewById(R.id.course_listview);
        checkTv = (TextView) findViewById(R.id.course_check_tv);
        deleteTv = (TextView) findViewById(R.id.course_delete_tv);
        editLayout = (LinearLayout) findViewById(R.id.course_edit_layout);
    }

    private void init() {
        courseInfo = (CourseInfo) getIntent().getSerializableExtra(COURSE_INFO_EXTRA);
        // Without a logged-in user the screen cannot tell whose courses to show, so it closes at
        // once.
        userInfo = ((CommonApplication) getApplication()).getMcUser();
        if (userInfo == null) {
            // onStop is not reached from here, so the flag the plug-in set is cleared now.
            DownloadBean.getInstance(this).setRunning(false);
            finish();
            return;
        }
        courseDao = CourseDao.getInstance(this);
        courseEntityDao = CourseEntityDao.getInstance(this);
        downloadBean = DownloadBean.getInstance(this);

        // The adapter is set before the listeners, and all of them hold this activity to call back
        // into it.
        listAdapter = new ExpandableListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        listAdapter.setCheckListener(new ItemCheckChangeListener(this));
        listAdapter.setPlayListener(new OpenFileListener(this));
        checkTv.setOnClickListener(new CheckAllClickListener(this));
        deleteTv.setOnClickListener(new DeleteClickListener(this));

        initListData();
    }

    private void initListData() {
        // Courses are read on the io scheduler and delivered on the main thread. The subscription
        // is kept in compositeDisposable.
        compositeDisposable.add(Flowable.create(new LoadCoursesOnSubscribe(this), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CourseListSuccessConsumer(this),
                        new CourseListErrorConsumer(this)));
    }


    void onItemClick(CourseEntityInfo info) {
        if (info != null) {
            try {
                if (info.isVideoType()) {
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    // A file that is already downloaded plays from its local path; otherwise the
                    // player gets the file's zip URL.
                    String url = downloadBean.isDownloaded(info.getFileID()) ? downloadBean.getFilePath(info.getFileID()) : info.getZipurl();
                    intent.putExtra(VideoPlayActivity.EXTRA_URL, url);
                    startActivity(intent);
                } else {

                    // Entries that are not video open the index page found for the file ID in the
                    // in-app web view, titled with the file name.
                    WebHelper.intent(activity).from(From.WEB)
                            .url(downloadBean.getIndexUrl(info.getFileID()))
                            .title(info.getFilename())
                            .start();
                }
            } catch (Exception e) {
                MLog.e(e);
            }

        }
    }

    void refreshUI(List<CourseInfo> courseInfos, boolean download) {
        try {
            // An empty or null list shows the empty layout; the adapter still gets the list below
            // so it does not keep showing old groups.
            if (courseInfos == null || courseInfos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            listAdapter.setCourseInfos(courseInfos);
            listAdapter.notifyDataSetChanged();
            if (courseInfos != null && !courseInfos.isEmpty()) {
                // Every group is expanded, so all files are visible without tapping.
                for (int i = 0; i < courseInfos.size(); i++) {
                    listView.expandGroup(i);
                }
            }
            // Only callers that pass true start downloads; the consumers in this document pass
            // false.
            if (download) {
                downCourse(courseInfos, courseInfo);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    void pressEditBtn() {
        // On entering edit mode the check button is reset to "select all" and the delete button to
        // unselected, whatever was shown before.
        if (!isEditMode) {
            editLayout.setVisibility(View.VISIBLE);
            setCheckTextView(true);
            setDeleteTextView(true);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        // The flag flips only after the views are set, and the menu text and adapter then follow
        // the new value.
        isEditMode = !isEditMode;
        refreshEditOrCancel(isEditMode);
        listAdapter.setEditMode(isEditMode);
        listAdapter.notifyDataSetChanged();
    }

    void refreshEditOrCancel(boolean isEditMode) {
        if (isEditMode) {
            getCustomActionBar().setMenuItemTextRes(R.id.out_download_edit, android.R.string.cancel);
        } else {
            getCustomActionBar().setMenuItemTextRes(R.id.out_download_edit, R.string.out_edit);
        }
    }

    void onClickCheckAll() {
        boolean selectAll = true;
        // When every group is already checked, the selection is cleared and the button offers
        // "select all" again. Otherwise each group index from 0 to the group count minus one is
        // added and the button offers "cancel all". For example, with 3 groups and 1 checked,
        // indexes 0, 1 and 2 are added.
        if (listAdapter.getGroupCount() == listAdapter.getCheckedPositions().size()) {
            listAdapter.getCheckedPositions().clear();
            selectAll = true;
        } else {
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                listAdapter.getCheckedPositions().add(i);
            }
            selectAll = false;
        }

        setCheckTextView(selectAll);
        setDeleteTextView(selectAll);
        listAdapter.notifyDataSetChanged();
    }

    void deleteSelected() {
        // Nothing happens with no checked group; otherwise the user must confirm in a dialog
        // first.
        if (!listAdapter.getCheckedPositions().isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.warmprompt).setMessage(R.string.out_delete_selected_download).setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    void setCheckTextView(boolean selectAll) {
        if (selectAll) {
            checkTv.setText(android.R.string.selectAll);
        } else {
            checkTv.setText(R.string.out_cancel_all);
        }
    }

    void setDeleteTextView(boolean enable) {
        // The delete button is shown selected when enable is false, so a true value gives the
        // unselected look.
        deleteTv.setSelected(!enable);
    }

    void delete() {
        // The first subscribeOn puts Flowable.just and the map stages on an io thread. The second
        // makes ShowLoadingOnSubscribe run on the main thread, since it sits between the two.
        // Results come back on the main thread: CourseListConsumer redraws the list, then
        // LeaveEditModeAction hides the loading view and leaves edit mode when the stream ends,
        // whether it succeeded or failed.
        compositeDisposable.add(Flowable.just(listAdapter.getCheckedPositions())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new ShowLoadingOnSubscribe(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new SelectedCoursesMapper(this))
                .doOnNext(new DeleteFilesConsumer(this))
                .map(new CourseEntityListMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new LeaveEditModeAction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CourseListConsumer(this),
                        new CourseListErrorConsumer(this)));
    }


    /**
     * Finds the course whose ID matches the intent's course and resumes each of its files that has
     * no local file yet, or whose file is gone. For example, with files A and B where only A's
     * file exists, only B is resumed. The loop stops after the first matching course with a
     * non-null file list.
     */
    private void downCourse(List<CourseInfo> courseInfos, CourseInfo coureInfo) {
        if (coureInfo != null && courseInfos != null) {
            for (CourseInfo data : courseInfos) {
                if (data != null) {
                    if (TextUtils.equals(coureInfo.getCourseID(), data.getCourseID())) {
                        if (data.getList() != null) {
                            for (CourseEntityInfo info : data.getList()) {
                                if (info != null) {
                                    File dFile = downloadBean.getDownloadFile(info.getFileID());
                                    if (dFile == null || !dFile.exists()) {
                                        downloadBean.resumeDownload(info);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes depth-first: children are removed before their directory, since a directory cannot
     * be deleted while it still has entries. The first failure returns false at once and leaves
     * the remaining entries in place. A plain file goes straight to delete.
     */
    final boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }
}
