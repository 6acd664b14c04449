/*
 * Feeds an expandable list with courses as groups and their files as child rows, and keeps those
 * rows in step with download progress. Group rows show a name, a file count and, in edit mode, a
 * checkbox whose state lives in checkedPositions. Each bound child row is stored by file ID in
 * viewCache, and its group's expanded flag in expandedStates. Download events from the default
 * EventBus, and each child bind that has extra JSON, go through updateDownloadState. That method
 * finds the row by file ID and swaps its progress text, icon and click listeners. The owner must
 * call unregister when the list is done.
 */
package com.branoro.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branoro.common.sdk.log.MLog;
import com.branoro.course.R;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.event.CourseEvents;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.course.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private List<CourseInfo> courseInfos;
    /**
     * Maps a file ID to the child row last bound for it, so a download event can redraw just that
     * row; notifyDataSetChanged empties it.
     */
    private ConcurrentHashMap<String, View> viewCache;
    /**
     * Holds two kinds of key: course ID joined with group position for headers (course ID "12" at
     * group 3 gives "123"), and file ID for child rows. Each maps to whether that group is
     * expanded.
     */
    private ConcurrentHashMap<String, Boolean> expandedStates;
    /**
     * Group positions ticked in edit mode. It is package-private so CheckedChangeListener can
     * change it directly, and getCheckedPositions hands out this same set.
     */
    Set<Integer> checkedPositions;
    private Set<Integer> expandedPositions;
    Context context;
    DownloadBean downloadBean;
    private Gson gson;
    private boolean editMode;
    /**
     * Both listeners are set by the owner and may be null; every place that uses them checks for
     * null first.
     */
    CheckListener checkListener;
    PlayListener playListener;

    /**
     * Format strings read once from resources: downloadedSizeFormat takes two sizes (downloaded,
     * then total), sizeFormat takes one size, and totalCourseFormat takes the file count.
     */
    String downloadedSizeFormat;
    String sizeFormat;
    String totalCourseFormat;

    public ExpandableListAdapter(Context context) {
        this.context = context;
        this.courseInfos = new ArrayList<>();
        this.viewCache = new ConcurrentHashMap<>();
        this.expandedStates = new ConcurrentHashMap<>();
        this.checkedPositions = new HashSet<>();
        this.expandedPositions = new HashSet<>();
        this.downloadBean = DownloadBean.getInstance(context);
        this.gson = new Gson();

        this.downloadedSizeFormat = context.getString(R.string.out_size_down);
        this.sizeFormat = context.getString(R.string.out_size);
        this.totalCourseFormat = context.getString(R.string.out_total_course);

        // Subscribes the onEvent methods below. The bus keeps this adapter, and through it the
        // context, until unregister is called.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void setCourseInfos(List<CourseInfo> courseInfos) {
        this.courseInfos = courseInfos;
    }

    /**
     * Both caches are cleared before redrawing, because positions may now show other courses. A
     * stale file-ID entry would let a download event repaint a row that now shows another file.
     * Until getChildView binds rows again, events for their files find no view and are dropped.
     */
    @Override
    public void notifyDataSetChanged() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
        if (this.expandedStates != null) {
            this.expandedStates.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list, which setCourseInfos will store as given, counts as zero groups.
        return courseInfos != null ? courseInfos.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null list, a null course, or a course whose file list is null or empty.
        if (this.courseInfos != null) {
            CourseInfo courseInfo = courseInfos.get(groupPosition);
            if (courseInfo != null) {
                List<CourseEntityInfo> entities = courseInfo.getList();
                if (entities != null && !entities.isEmpty()) {
                    return entities.size();
                }
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCourseInfo(groupPosition);
    }

    public CourseInfo getCourseInfo(int groupPosition) {
        // Returns null only for a null or empty list; a position past the end of a non-empty list
        // still throws IndexOutOfBoundsException.
        if (this.courseInfos != null && !this.courseInfos.isEmpty()) {
            return this.courseInfos.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCourseEntityInfo(groupPosition, childPosition);
    }

    public CourseEntityInfo getCourseEntityInfo(int groupPosition, int childPosition) {
        // A null course or an empty file list gives null, but a position outside either list
        // throws.
        if (this.courseInfos != null) {
            CourseInfo info = this.courseInfos.get(groupPosition);
            if (info != null) {
                List<CourseEntityInfo> entities = info.getList();
                if (entities != null && !entities.isEmpty()) {
                    return entities.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child IDs are bare child positions and repeat across groups, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps a header row's child views on the row's tag, so a recycled row skips the lookups.
     */
    static class GroupViewHolder {
        CheckBox checkBox;
        TextView header;
        TextView count;
        LinearLayout headerLayout;
        ImageView expandTag;

        GroupViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            header = (TextView) v.findViewById(R.id.header);
            count = (TextView) v.findViewById(R.id.count);
            headerLayout = (LinearLayout) v.findViewById(R.id.header_layout);
            expandTag = (ImageView) v.findViewById(R.id.expandTag);
        }
    }

    /**
     * Keeps a file row's child views on the row's tag, so a recycled row skips the lookups.
     */
    static class ChildViewHolder {
        View topLine;
        TextView title;
        TextView progress;
        TextView date;
        LinearLayout titleLayout;
        ImageView play;
        RelativeLayout itemLayout;

        ChildViewHolder(View v) {
            topLine = v.findViewById(R.id.top_line);
            title = (TextView) v.findViewById(R.id.title);
            progress = (TextView) v.findViewById(R.id.progress);
            date = (TextView) v.findViewById(R.id.date);
            titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
            play = (ImageView) v.findViewById(R.id.play);
            itemLayout = (RelativeLayout) v.findViewById(R.id.item_layout);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a header only when no recycled view is offered; a recycled one already carries
        // its GroupViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_out_lesson_header, null);
            convertView.setTag(new GroupViewHolder(convertView));
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        // Any failure while binding is logged, and the row is returned as far as it got.
        try {
            boolean isChecked = checkedPositions.contains(groupPosition);
            if (editMode) {
                // The listener is attached before setChecked. So when a recycled box changes state
                // here, it fires for this position, re-applies the same value to checkedPositions
                // and reports it to checkListener.
                holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, groupPosition));
                holder.checkBox.setChecked(isChecked);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // Outside edit mode each header drawn drops its group from checkedPositions, so
                // the selection empties as headers are redrawn.
                if (isChecked) {
                    checkedPositions.remove(groupPosition);
                }
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
            CourseInfo info = getCourseInfo(groupPosition);
            if (info != null) {
                // This flag is what getChildView copies to the group's files, so it must be
                // written before any child of this group binds.
                expandedStates.put(info.getCourseID() + groupPosition, isExpanded);
                holder.header.setText(info.getName());

                holder.count.setTextColor(Color.DKGRAY);

                // If the format contains the character tested here, the count goes into the format
                // alone. Otherwise an English noun is appended: a count of 0 or 1 adds "
                // Courseware", and 2 or more adds " Coursewares".
                if (totalCourseFormat.contains("个")) {
                    holder.count.setText(String.format(totalCourseFormat, getChildrenCount(groupPosition)));
                } else {
                    holder.count.setText(String.format(totalCourseFormat, getChildrenCount(groupPosition)) + (getChildrenCount(groupPosition) > 1 ? " Coursewares" : " Courseware"));
                }
            }
            ImageView expandTag = (ImageView) convertView.findViewById(R.id.expandTag);
            if (isExpanded) {
                expandTag.setImageResource(R.drawable.out_arrow_down);
            } else {
                expandTag.setImageResource(R.drawable.out_arrow_right);
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_out_lesson_item, null);
            convertView.setTag(new ChildViewHolder(convertView));
        }
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        try {
            CourseInfo info = getCourseInfo(groupPosition);
            final CourseEntityInfo entity = getCourseEntityInfo(groupPosition, childPosition);
            // Only the first file of a group shows the separator line.
            holder.topLine.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            if (entity != null) {
                if (info != null) {
                    // Copies the group's expanded flag under this file's ID. updateDownloadState
                    // only redraws files whose flag is true. A group whose header was not drawn
                    // since the last refresh (scrolled off) has no flag and counts as expanded.
                    expandedStates.put(entity.getFileID(), !Boolean.FALSE.equals(expandedStates.get(info.getCourseID() + groupPosition)));
                }
                // Later download events find this row through its file ID. A recycled row first
                // drops the file it showed before.
                viewCache.values().remove(convertView);
                viewCache.put(entity.getFileID(), convertView);
                // The extra JSON must hold size, down_length, date and state as strings. Gson
                // reads JSON numbers as Double, which fails the String cast here, and a missing
                // key fails parsing. Either failure is caught below, so the title is not set.
                if (!TextUtils.isEmpty(entity.getExtra())) {
                    Map<String, String> extraMap = gson.fromJson(entity.getExtra(), HashMap.class);
                    long size = Long.parseLong(extraMap.get("size"));
                    long downloadedSize = Long.parseLong(extraMap.get("down_length"));
                    String date = extraMap.get("date");
                    int stateCode = Integer.parseInt(extraMap.get("state"));
                    DownloadStateType type = DownloadStateType.getType(stateCode);
                    // This must run after the cache entries above are stored, since
                    // updateDownloadState finds the row only through them.
                    updateDownloadState(entity, entity.getFileID(), size, downloadedSize, date, type, entity.isVideoType());
                } else {
                    // An empty extra shows the download icon and the ready-to-download text; no
                    // click listener is set on this path.
                    holder.play.setImageResource(R.drawable.out_ic_download);
                    holder.progress.setText(R.string.out_ready_download);
                    holder.progress.setVisibility(View.VISIBLE);
                }
                holder.title.setText(entity.getFilename());
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only takes effect as headers are rebound, so callers must refresh the list afterwards.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live set, not a copy; a caller's changes alter which boxes show ticked.
     */
    public Set<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public Set<Integer> getExpandedPositions() {
        return expandedPositions;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * 根据下载状态，切换UI显示和对应点击事件
     *
     * @param entity
     * @param fileId         文件ID
     * @param size           文件大小
     * @param downloadedSize 已下载大小
     * @param time           下载日期
     * @param code           下载状态
     * @param isVideo        是否属于视频
     */
    void updateDownloadState(CourseEntityInfo entity, String fileId, long size, long downloadedSize, String time, DownloadStateType code, boolean isVideo) {
        try {
            // Does nothing unless a row is cached for fileId and its group flag is true. Events
            // for files not bound since the last refresh, or in collapsed groups, are dropped.
            if (viewCache != null) {
                View view = viewCache.get(fileId);
                if (view != null) {
                    Boolean isItemExpanded = expandedStates.get(fileId);
                    if (isItemExpanded != null && isItemExpanded) {
                        TextView progressTv = (TextView) view.findViewById(R.id.progress);
                        TextView date = (TextView) view.findViewById(R.id.date);
                        // The date view is hidden in every state, though its text is still set
                        // below.
                        date.setVisibility(View.INVISIBLE);
                        ImageView downloadIv = (ImageView) view.findViewById(R.id.play);
                        String progressText = null;
                        // For DOWNLOADING with downloadedSize 3 and size 10, the format gets
                        // formatSize(3) then formatSize(10), and the icon becomes a pause button.
                        // Any other state leaves progressText null, which clears the progress text
                        // and leaves icon and listeners as they were. A null code throws here and
                        // is logged.
                        switch (code) {
                            case START:
                            case DOWNLOADING:
                                progressText = String.format(downloadedSizeFormat, FileSizeUtil.formatSize(downloadedSize), FileSizeUtil.formatSize(size));
                                downloadIv.setImageResource(R.drawable.out_ic_pause);
                                downloadIv.setOnClickListener(new PauseDownloadClickListener(this, downloadIv, fileId));
                                break;
                            // Paused files show the download icon wired to resume; that listener
                            // flips the icon to pause itself when clicked.
                            case PAUSE:
                                progressText = String.format(downloadedSizeFormat, FileSizeUtil.formatSize(downloadedSize), FileSizeUtil.formatSize(size));
                                downloadIv.setImageResource(R.drawable.out_ic_download);
                                downloadIv.setOnClickListener(new ResumeDownloadClickListener(this, downloadIv, fileId));
                                break;
                            // Only a finished file gets a whole-row click. The row and the icon
                            // both pass the file, read again by ID, to playListener, and isVideo
                            // only picks the icon.
                            case DONE:
                                progressText = String.format(sizeFormat, FileSizeUtil.formatSize(size));
                                if (isVideo) {
                                    downloadIv.setImageResource(R.drawable.out_ic_play);
                                } else {
                                    downloadIv.setImageResource(R.drawable.out_ic_open_file);
                                }
                                view.setOnClickListener(new ItemClickListener(this, fileId));
                                downloadIv.setOnClickListener(new PlayClickListener(this, fileId));
                                break;
                        }
                        progressTv.setText(progressText);
                        date.setText(time);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }
    }

    /**
     * All three events arrive on the main thread, which lets updateItemState touch views directly,
     * and each is handled the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseEvents.UpdateEvent event) {
        this.updateItemState(event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseEvents.RefreshEvent event) {
        this.updateItemState(event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseEvents.ChangeEvent event) {
        this.updateItemState(event.getInfo());
    }

    /**
     * Unlike getChildView, the parsing here has no catch of its own, so an empty extra, a missing
     * key or a numeric value throws out of the event handler. Only the view work inside
     * updateDownloadState is guarded.
     */
    private void updateItemState(CourseEntityInfo info) {
        if (info != null) {
            Map<String, String> extraMap = gson.fromJson(info.getExtra(), HashMap.class);
            long size = Long.parseLong(extraMap.get("size"));
            long downloadedSize = Long.parseLong(extraMap.get("down_length"));
            String date = extraMap.get("date");
            int stateCode = Integer.parseInt(extraMap.get("state"));
            DownloadStateType type = DownloadStateType.getType(stateCode);
            updateDownloadState(info, info.getFileID(), size, downloadedSize, date, type, info.isVideoType());
        }
    }

    /**
     * isChecked is the new state and from is the group position, as sent by CheckedChangeListener.
     */
    public interface CheckListener {
        void onClick(boolean isChecked, int from);
    }

    /**
     * Receives the entity read fresh from the database by file ID when a finished file's row or
     * icon is clicked.
     */
    public interface PlayListener {
        void onClick(CourseEntityInfo entity);
    }

}
