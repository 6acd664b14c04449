/*
 * Wraps a RecyclerView in a FrameLayout with a spinner header behind it, so pulling down at the
 * top of the list slides the list down and reveals the header, and releasing far enough fires a
 * load callback. onInterceptTouchEvent records the start point and claims downward drags once the
 * list cannot scroll up. onTouchEvent then moves the list and resizes the header while stepping
 * through the four statuses. On release, one of two ValueAnimators either springs the list back or
 * holds it near the header height and calls the listener. The caller must then call
 * onRefreshComplete, which resets the translation, hides the header, scrolls past newly added
 * items and lets touches through again.
 */
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * RecyclerView的父布局
 *
 * 说白了这是给RecyclerView额外添加一个下拉刷新的效果
 */
public class PullToLoadMoreRecyclerView extends FrameLayout {
    /**
     * These values go to RefreshProgressHeader.updateRefreshStatus, which compares the new value
     * with the previous one to start or stop the spin and to hide the header.
     */
    public static final int REFRESH_STATUS_PULL_REFRESH = 0;//下拉刷新
    public static final int REFRESH_STATUS_RELEASE_REFRESH = 1;//释放刷新
    public static final int REFRESH_STATUS_REFRESHING = 2;//正在刷新
    public static final int REFRESH_STATUS_REFRESH_FINISH = 3;//完成刷新

    //使一个布局的移动是有效果的
    DecelerateInterpolator mInterpolator = new DecelerateInterpolator(5);
    /**
     * Added before the RecyclerView, so the list draws on top of it; the header only shows once
     * the list is translated down.
     */
    RefreshProgressHeader mRefreshProgressHeader;
    RecyclerView mRecyclerView;
    /**
     * Pixel height of the header at rest (50dp); a list translation at or beyond this is far
     * enough to trigger a load.
     */
    int mHeaderHeight;
    /**
     * Measured height of this view, captured once in onMeasure and used to scale the drag distance
     * fed to the interpolator.
     */
    private int mHeight;
    OnRefreshListener mOnRefreshListener; // 刷新的监听的设置 初始为null
    /**
     * Item count saved just before the load callback; completeBackToTop compares it with the count
     * after loading.
     */
    int mLastCount = 0; // 上次的recyclerView的 item数量
    /**
     * mStartY is set only on ACTION_DOWN in onInterceptTouchEvent, and both touch handlers measure
     * drag distance from it.
     */
    private float mStartY;
    private float mCurY;
    /**
     * True from the release that starts a load until completeBackToTop runs; while set, every
     * touch is intercepted and kept from the list.
     */
    private boolean mIsRefreshing;
    /**
     * Translation at the moment onRefreshComplete runs, reused as the scroll offset once new items
     * arrive.
     */
    private float mLastTranslationY = 0;
    int mRefreshStatus = REFRESH_STATUS_PULL_REFRESH; //刷新的状态
    //下拉刷新的监听接口
    //内部接口：刷新监听回调接口
    public interface OnRefreshListener {
        void onPullDownLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PullToLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化：添加进度头部和RecyclerView
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // addHeaderView overwrites this with the header's own height, which comes from the same
        // 50dp conversion.
        mHeaderHeight = dip2px(getContext(), 50.0f);
        addHeaderView(context);//progressView
        // add a recyclerView as children
        mRecyclerView = new RecyclerView(context, attrs);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The list is added second, so it sits above the header in drawing order and covers it
        // until translated.
        addView(mRecyclerView, lp);//add children recyclerView
    }

    /**
     * context  上下文
     */
    private void addHeaderView(Context context) {
        mRefreshProgressHeader = new RefreshProgressHeader(context);
        mHeaderHeight = (int) mRefreshProgressHeader.getHeaderHeight();
        // These params fix the header at mHeaderHeight and replace the MATCH_PARENT params it sets
        // on itself; onTouchEvent and the animators later rewrite this height directly.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        addView(mRefreshProgressHeader, lp);
    }

    /**
     * @param widthMeasureSpec  the size that restrict the measuredWidth
     * @param heightMeasureSpec the size that restrict the measuredHeight
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first positive measurement is kept, so later size changes do not alter the drag
        // scaling.
        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }
    }

    /**
     * 此视图 的recyclerView是否还可以往上滚动
     *
     * @return true 表示 recyclerView 还可以往上滚动（此时不拦截事件）
     */
    private boolean canChildScrollUp() {
        if (mRecyclerView == null) {
            return false;
        }
        // A negative direction asks whether the list can still scroll towards its top; false means
        // it is already there.
        return mRecyclerView.canScrollVertically(-1);
    }

    /**
     * The function's return value indicates whether the event should be intercepted or not.
     * A return value of false, indicates that the event needs to be passed to the appropriate child,
     * while a return value of true indicates that it should be intercepted
     *
     * @param ev 事件
     * @return true 表示不再传递事件给子孩子（由视图自己处理）
     * false 则表示传给子孩子
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a load every event is taken from the list, so the user cannot scroll or pull
        // while the list is held down.
        if (mIsRefreshing) { //is current view is refresing
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN: //表示用户首次点击
                mStartY = ev.getY();
                mCurY = mStartY;
                break;
            case MotionEvent.ACTION_MOVE: // 表示用户移动

                // Example: a down at y=400 and a move to y=430 give dY=30; if the list is at its
                // top, the gesture is claimed and later events go to onTouchEvent.
                final float dY = ev.getY() - mStartY;
                if (dY > 0 && !canChildScrollUp()) {
                    return true; // 开始下拉并且recyclerView不可再往上滚动时才拦截
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 此刻是否可以开始拉动
     * @return true when RecyclerView has scrolled to the top
     */
    private boolean isReadyForPullStart() {
        // Only a LinearLayoutManager is checked; with any other layout manager this returns false,
        // so no pull is drawn and no release is acted on.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null &&
                mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            boolean result;

            LinearLayoutManager linearLayoutManager =
                    //类型强转
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            //查找第一个完全可见
            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            //如果布局里面的第一个item--index就为0的才能是 result为true
            result = 0 == firstVisibleItem;

            //返回result
            return result;
        }
        //其他情况返回false
        return false;
    }

    /**
     * @param ev 触摸事件
     * @return true，刷新中或其他动作时返回父类的结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //正在刷新时交给父类处理
        if (mIsRefreshing) {
            // While loading, the event is left to FrameLayout's own handling, so nothing moves.
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // 判断此帧存在一个recyclerView可开始拉动（真正滑动的标志）
                if(isReadyForPullStart()) {
                    // The release decision uses the list's translation, not the finger position:
                    // below the header height the list springs back, otherwise a load starts.
                    float translationY = mRecyclerView.getTranslationY();     // progressView 的移动距离！！
                    if (translationY < mHeaderHeight) { // 此progressView的高度很小 小于mHeaderHeight
                        upToTopAnim();//往上面跑同步动画
                    } else { // translationY >= mHeaderHeight progressView的高度不小于mHeaderHeight
                        // Status and mIsRefreshing are set before the animation starts, so touches
                        // stay blocked while the list settles.
                        mRefreshStatus = REFRESH_STATUS_REFRESHING;
                        mRefreshProgressHeader.updateRefreshStatus(mRefreshStatus);
                        mIsRefreshing = true;
                        upToMiddleAnim();    // 回弹到刚刚好看到进度条的位置
                    }
                }
                break;

            //移动
            case MotionEvent.ACTION_MOVE:
                mCurY = ev.getY();//记录此刻的 按钮ev.getY() 的坐标
                final float dY = mCurY - mStartY;//ACTION_DOWN 已经记录了 mStartY
                //可能先前执行（正准备拦截）了onInterceptTouchEvent，即已经是dY > 0了
                if (dY < 0) { // 显然这是下上滑的手势
                    break; // so dont handle
                }
                // dY is already non-negative at this point; Math.max only guards the value passed
                // to the interpolator.
                final float scrollY = Math.max(0, dY);

                if(isReadyForPullStart()) {
                    // The pull is damped by a decelerate curve over the view height, then divided
                    // by 3. Example: mHeight 1000 and dY 300 give 300 × (1 − 0.7^10 ≈ 0.972) / 3 ≈
                    // 97 px, just under a 100 px header at density 2, so the status stays pull.
                    float X = scrollY * mInterpolator.getInterpolation(scrollY / mHeight) / 3.0f;
                    mRecyclerView.setTranslationY(X);
                    // Header height tracks the translation, so its centred spinner stays inside
                    // the revealed gap.
                    mRefreshProgressHeader.getLayoutParams().height = ( (int) X);
                    //手动调用
                    mRefreshProgressHeader.requestLayout();
                    if (mRecyclerView.getTranslationY() >= mHeaderHeight) { // 下拉到此状态
                        mRefreshStatus = REFRESH_STATUS_RELEASE_REFRESH;
                        mRefreshProgressHeader.updateRefreshStatus(mRefreshStatus);
                    } else {
                        mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;
                        mRefreshProgressHeader.updateRefreshStatus(mRefreshStatus);
                    }
                    mRefreshProgressHeader.showProgressHeader();
                    // Rotation in degrees grows with the pull: 97 px of a 100 px header turns the
                    // spinner 97 degrees.
                    float percent = X / mHeaderHeight * 100;
                    mRefreshProgressHeader.rotateProgressView(percent);
                }
                break;
            // Other actions such as ACTION_DOWN go to FrameLayout; moves and releases handled
            // above always return true.
            default: return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * recyclerView即内部的RecyclerView 上去到 一定距离 进度条保持 为 50dp 高度
     */
    private void  upToMiddleAnim() {
        // translationY is at least mHeaderHeight here, because this runs only from the release
        // branch that checked it, so the ratio below never divides by zero.
        final float translationY = mRecyclerView.getTranslationY();
        final ValueAnimator animator = ValueAnimator.ofFloat(translationY, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
               //动画 过度
               final float value = (Float) valueAnimator.getAnimatedValue();
               // The scale is close to 1 for most of the run. For example, starting at 200, a
               // value of 100 gives 1-0.5^10 ≈ 0.999, so translation ≈ 99.9.
               float translation = value * mInterpolator.getInterpolation(value / translationY);
               if (mRecyclerView != null) {
                   mRecyclerView.setTranslationY(translation);
               }
               mRefreshProgressHeader.getLayoutParams().height = ((int) (translation + 0.5f));
               mRefreshProgressHeader.requestLayout();//手动调用
                // The animation is cancelled once the list reaches the header height, which leaves
                // the spinner in view; cancel still ends with onAnimationEnd, so the listener
                // below fires.
                if (mRecyclerView.getTranslationY() <= mHeaderHeight) {
                    //手动取消
                    animator.cancel();
                }
            }
        });
        // The ratio is 1 for any positive start, so the duration is 600 ms; the cancel above
        // usually stops it sooner.
        final long duration = (long) (600.0f * translationY / translationY);
        animator.setDuration(duration);
        animator.start();//开始
        // Adding the end listener after start still works, because the animation advances on later
        // frames.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //onPullDownLoadMore
                if (mOnRefreshListener != null) { // 外面有listener再通知
                    // The count is taken before the listener runs, so items added during loading
                    // show up as the difference in completeBackToTop.
                    mLastCount = mRecyclerView.getAdapter().getItemCount();
                    mOnRefreshListener.onPullDownLoadMore();// 去调用你定义的onPullDownLoadMore
                    // ready for listener's implements notify data changed
                } else {
                    // No listener will call onRefreshComplete, so the list comes back at once
                    mLastCount = mRecyclerView.getAdapter().getItemCount();
                    onRefreshComplete();
                }
            }
        });
    }

    private void upToTopAnim() {
        // Spring-back for a pull released short of the header height, over 120 ms.
        final float translationY = mRecyclerView.getTranslationY();
        final ValueAnimator animator = ValueAnimator.ofFloat(translationY, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float value = (Float) valueAnimator.getAnimatedValue();
                // From 0 there is nothing to move back (0 / 0 would give NaN)
                float translation = translationY == 0 ? 0 : value * mInterpolator.getInterpolation(value / translationY);
                if (mRecyclerView != null) {
                    mRecyclerView.setTranslationY(translation);
                }

                mRefreshProgressHeader.getLayoutParams().height = (((int) (translation + 0.5f)));
                mRefreshProgressHeader.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the list is back, the status returns to pull and the header is hidden,
                // ready for the next gesture.
                mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;
                mRefreshProgressHeader.updateRefreshStatus(mRefreshStatus);
                mRefreshProgressHeader.hideProgressHeader();
            }
        });
        animator.setDuration(120);
        animator.start();
    }

    /**
     * onRefreshComplete（增加数据后）调用，恢复原位
     * 并滚动到新增数据之后的位置
     */
    private void completeBackToTop() {
        // The list snaps back at once, with no animation.
        mRecyclerView.setTranslationY(0);

        // Example: 20 items before loading and 30 after give a difference of 10, so item 10 is
        // placed mLastTranslationY pixels below the top; zero or a negative difference leaves the
        // scroll position alone.
        int positionDiff = mRecyclerView.getAdapter().getItemCount() - mLastCount;
        if (positionDiff > 0) {
            ((LinearLayoutManager)mRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(positionDiff, ((int) (mLastTranslationY)));
        }
        // Cleared last, so touches reach the list only after it has been reset.
        mIsRefreshing = false;
    }

    /**
     * 滑动到一定距离停下的时候，app数据刷新并添加数据
     * app 手动调用此方法把progrress位置恢复最顶部哦
     */
    public void onRefreshComplete() {
        // Meant to follow the load callback; it reads the current translation before
        // completeBackToTop sets it to zero.
        mLastTranslationY = mRecyclerView.getTranslationY();
        // FINISH makes updateRefreshStatus hide the header.
        mRefreshStatus = REFRESH_STATUS_REFRESH_FINISH; // refresh finished
        mRefreshProgressHeader.updateRefreshStatus(mRefreshStatus);
        completeBackToTop();
    }

    /**
     * 设置刷新监听 app自己去使用（刷新并刷新数据）
     * 自定义刷新监听实现 在不需要 使用 值为null
     *
     * @param listener 下拉加载更多的监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // With a null listener, each load finishes straight away at the end of upToMiddleAnim.
        mOnRefreshListener = listener;
    }

    /**
     * 进度条那个viewGroup的定义
     */
    class RefreshProgressHeader extends LinearLayout {//给我看刷新状态

        /**
         * Previous status, compared with the new one in updateRefreshStatus to pick the spin
         * transitions.
         */
        private int mStatus = REFRESH_STATUS_PULL_REFRESH;
        private int mHeaderHeight;
        private ImageView mStatusImageView;
        private Animation mRefreshingAnim;
        /**
         * An identity matrix set on the image; nothing here changes it afterwards.
         */
        private Matrix mMatrix;

        public RefreshProgressHeader(Context context) {
            this(context, null);
        }

        public RefreshProgressHeader(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RefreshProgressHeader(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs, defStyleAttr);
        }

        protected float getHeaderHeight() {
            return mHeaderHeight;
        }

        /**
         * Sets an absolute rotation in degrees; called on each move with the pull percentage.
         */
        protected void rotateProgressView(float rotate) {
            mStatusImageView.setRotation(rotate);
        }

        protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
            // 50dp in pixels, read by the outer view as its header height.
            mHeaderHeight = dip2px(context, 50f);
            mMatrix = new Matrix();
            //设置属性
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(lp);
            setBackgroundColor(Color.TRANSPARENT);

            // 1.小图标
            mStatusImageView = new ImageView(context);
            mStatusImageView.setImageMatrix(mMatrix);
            mStatusImageView.setImageResource(R.drawable.pull_ic_chrysanthemum);
            LayoutParams lpForImage = new LayoutParams(dip2px(context, 20), dip2px(context, 20));
            lpForImage.gravity = Gravity.CENTER_VERTICAL;
            addView(mStatusImageView, lpForImage);
            // One full turn about the image centre every 700 ms at constant speed.
            mRefreshingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRefreshingAnim.setDuration(700);
            mRefreshingAnim.setInterpolator(new LinearInterpolator());
            // The spin runs until clearAnimation.
            mRefreshingAnim.setRepeatCount(Animation.INFINITE);

            //hide
            hideProgressHeader();
        }

        /**
         * @param status
         *               0 - pull 下拉
         *               1 - release
         *               2 - refreshing
         *               3 - refresh finished
         */
        protected void updateRefreshStatus(int status) {
            //从拉伸状态到释放状态
            if (status == REFRESH_STATUS_RELEASE_REFRESH && mStatus == REFRESH_STATUS_PULL_REFRESH) {
                // Moving from pull to release, or back, stops any running spin, so the image
                // follows only the finger-driven rotation.
                mStatusImageView.clearAnimation();
            }
            if (status == REFRESH_STATUS_PULL_REFRESH && mStatus == REFRESH_STATUS_RELEASE_REFRESH) {
                mStatusImageView.clearAnimation();
            }
            //正在刷新
            if (status == REFRESH_STATUS_REFRESHING) {
                // Entering refreshing restarts the spin from the beginning, even if one was
                // already running.
                mStatusImageView.clearAnimation();
                mStatusImageView.startAnimation(mRefreshingAnim);
            }

            if (status == REFRESH_STATUS_REFRESH_FINISH) { // 完成刷新
                // This goes through the outer view's header field, which refers to this same
                // instance because the outer view creates only one.
                mRefreshProgressHeader.setVisibility(View.GONE);
            }
            //下拉而已
            if (status == REFRESH_STATUS_PULL_REFRESH && mStatus == REFRESH_STATUS_REFRESH_FINISH) {
                // A pull after a finished load clears the spin left running from the refreshing
                // state and keeps the header hidden until showProgressHeader runs.
                mStatusImageView.clearAnimation();
                setVisibility(View.GONE);
            }
            // Stored last, so every check above compares against the status from before this call.
            mStatus = status; // modify status
        }

        /**
         * show the progress header view
         */
        private void showProgressHeader() {
            // Visibility is changed only when it differs, which avoids needless layout passes.
            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }
        }

        /**
         * hide the progress header view
         */
        final void hideProgressHeader() {
            if (this.getVisibility() != View.GONE) {
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * DP转PX
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
        return (int) (dpValue * scale + 0.5f);
    }
}
