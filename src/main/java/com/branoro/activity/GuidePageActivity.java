/*
 * Full-screen guide screen that pages through four fixed images with a page indicator. Callers
 * start it through IntentBuilder, optionally passing a from extra; when it equals "splash" the
 * skip link shows and the back link hides, otherwise the reverse. onCreate sets the BaseActivity
 * flags and the fullscreen window flag before super.onCreate, binds views, reads the extra and
 * calls afterViews, which wires the listeners and pager adapter and stores URL.APP_BUILD under
 * sys_version_code through ConfigBean.
 */
package com.branoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.config2.R;
import com.branoro.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseActivity {

    /**
     * Extra key written by IntentBuilder.from and read in onCreate.
     */
    public static final String FROM_EXTRA = "from";

    private String from;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.back_tv)
    TextView back_tv;

    @BindView(R.id.guide_button)
    Button guide_button;

    @BindView(R.id.guide_skip)
    TextView guide_skip;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    boolean isFromSplash = false;

    /**
     * Array order is page order; both the indicator count and the adapter count come from its
     * length.
     */
    private Integer[] images = new Integer[]{R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags must be set before super.onCreate reads them, so no custom bar is built and
        // the system bar is hidden.
        noActionBar = true;
        clearBackgroundWhenLoaded = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // Fills the @BindView fields through GuidePageActivity_ViewBinding; it must follow
        // setContentView or the views are not found.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(FROM_EXTRA)) {
                from = bundle.getString(FROM_EXTRA);
            }
        }
        findViewById(R.id.back_tv).setOnClickListener(new GuideCloseClickListener(this));
        afterViews();
    }

    private void afterViews() {
        // TextUtils.equals handles null, so a missing extra leaves from null and this false.
        isFromSplash = TextUtils.equals(from, "splash");
        guide_button.setOnClickListener(new GuideEnterClickListener(this));
        // The indicator count is set before it is tied to the pager.
        pageIndicatorView.setCount(images.length);
        pageIndicatorView.setViewPager(view_pager);
        guide_skip.setOnClickListener(new GuideSkipClickListener(this));
        if (isFromSplash) {
            back_tv.setVisibility(View.GONE);
            guide_skip.setVisibility(View.VISIBLE);
        } else {
            back_tv.setVisibility(View.VISIBLE);
            guide_skip.setVisibility(View.GONE);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        view_pager.setAdapter(adapter);
        ConfigBean.getInstance().config("sys_version_code", URL.APP_BUILD);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Chained from intent(context); for example
     * GuidePageActivity.intent(ctx).from("splash").start() puts "splash" under FROM_EXTRA and
     * starts the screen with skip shown.
     */
    public static class IntentBuilder {
        private Context context;
        private Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, GuidePageActivity.class);
        }

        public IntentBuilder from(String from) {
            intent.putExtra(FROM_EXTRA, from);
            return this;
        }

        public void start() {
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which
            // this builder does not add.
            context.startActivity(intent);
        }

        public Intent getIntent() {
            return intent;
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(GuidePageActivity.this.getBaseContext());
            // The pager asks only for positions 0 to getCount() - 1, so the index stays within the
            // four images.
            imageView.setImageResource(images[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            views.add(imageView);
            container.addView(imageView, 0);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return imageView;
        }
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
