/*
 * Puts a custom view into a BaseActivity's support ActionBar and keeps references to its parts.
 * setupWith, called directly or through attachToActivity, sets the layout as the bar's custom
 * view, looks up the back button, titles, right-hand text and tools container, and reads a theme
 * text color; until it runs every view field is null. buildMenuItems copies the activity's options
 * menu into the tools container, one view per visible item tagged with its MenuItem, and
 * updateMenuItems and onClick use those tags to sync state and route taps.
 */
package com.branoro.actionbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.activity.BaseActivity;
import com.branoro.common.sdk.util.ScreenUtil;
import com.branoro.config2.R;

import java.util.List;

public class CustomActionBar implements View.OnClickListener {
    /**
     * Package-visible so RightTextClickListener can call onRightTextClick on it; onClick and
     * refreshOptionsMenu check it for null.
     */
    BaseActivity activity;
    private View actionBarView;
    private ImageButton backButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView rightTextView;
    private LinearLayout toolsLayout;
    private Menu menu;
    /**
     * Read from the theme's actionbar_text_color in setupWith, black when the theme does not set
     * it; used only for text menu items built by buildMenuItems.
     */
    private int titleColor;
    /**
     * When non-null, handleBack calls it instead of finishing the activity.
     */
    private ActionBarClickListener clickListener;
    /**
     * Layout set as the ActionBar's custom view; setupWith expects it to hold the actionbar_back,
     * actionbar_title, actionbar_title2, actionbar_tools and actionbar_title_right ids, with the
     * view types it casts to.
     */
    @LayoutRes
    // 自定义actionbar
    private int customLayoutRes ;

    /**
     * Lets a screen take over the back button; see handleBack.
     */
    public interface ActionBarClickListener {
        void leftClick();
    }

    public CustomActionBar(BaseActivity activity) {
        // Only stores arguments; no view exists until attachToActivity or setupWith runs.
        this(activity, R.layout.view_common_custom_actionbar);
    }

    public CustomActionBar(BaseActivity activity, @LayoutRes int customLayoutRes) {
        this.activity = activity;
        this.customLayoutRes = customLayoutRes;
    }

    public void attachToActivity() {
        // With no support ActionBar nothing is set up and all view fields stay null, so the
        // setters that check them do nothing.
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            setupWith(actionBar);
        }
    }

    public void setupWith(ActionBar actionBar) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customLayoutRes);
        // Passing only DISPLAY_SHOW_CUSTOM replaces all display flags, which hides the system
        // title and home button and leaves just the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setElevation(0f);
        actionBarView = actionBar.getCustomView();
        ViewParent toolbar = actionBarView.getParent();
        // The custom view's parent is the support Toolbar; zeroing its start and end insets lets
        // the custom layout span the full width.
        if(toolbar != null && toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setContentInsetsAbsolute(0, 0);
        }

        // The layout must contain these ids with these view types: a missing id gives a null that
        // fails at the next call on it, and a wrong type fails the cast.
        backButton = (ImageButton) actionBarView.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) actionBarView.findViewById(R.id.actionbar_title);
        // Lets a title longer than the view be scrolled inside it instead of only being cut off.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        subtitleView = (TextView) actionBarView.findViewById(R.id.actionbar_title2);
        toolsLayout = (LinearLayout) actionBarView.findViewById(R.id.actionbar_tools);

        rightTextView = (TextView) actionBarView.findViewById(R.id.actionbar_title_right);
        rightTextView.setOnClickListener(new RightTextClickListener(this));
        // Starts with the activity's own title until setTitle or setTitleRes replaces it.
        titleView.setText(activity.getTitle());
        //noinspection ResourceType
        int[] textColorAttr = new int[]{R.attr.actionbar_text_color};
        // The TypedArray holds one entry, so index 0 is actionbar_text_color; it is recycled right
        // after reading because TypedArrays are pooled.
        TypedArray a = activity.obtainStyledAttributes(textColorAttr);
        titleColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    void handleBack() {
        // The keyboard is hidden before the listener or finish runs, so it does not stay open over
        // what comes next.
        hideKeyboard();
        if(clickListener != null) {
            clickListener.leftClick();
        } else if(!activity.isFinishing()){
            activity.finish();
        }
    }

    void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, taken from the focused view; with no focused view there is
        // no token to pass.
        if (inputMethodManager != null && inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 参数Activity的actionBar菜单
     */
    public void buildMenuItems(Menu menu) {
        // Rebuilds the tools container from scratch on each call: old children are removed, then
        // one view per visible item is added in menu order, a text view in titleColor when the
        // item has no icon and an image view otherwise. Hidden items get no view at all, so they
        // can only appear after another rebuild. Any exception, including the null toolsLayout
        // before setup, is printed and swallowed, leaving the container partly filled.
        try {
            this.menu = menu;
            toolsLayout.removeAllViews();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if(!menuItem.isVisible()) {
                    continue;
                }
                // Full bar height and centered, so text and icons line up vertically whatever
                // their own size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                Drawable icon = menuItem.getIcon();
                int padding = ScreenUtil.dip2px(activity, 10f);
                if(icon == null) {
                    TextView textView = new TextView(activity);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setText(menuItem.getTitle());
                    textView.setTextColor(titleColor);
                    // The tag is how onClick and updateMenuItems get back from a view to its
                    // MenuItem.
                    textView.setTag(menuItem);
                    textView.setLayoutParams(params);
                    // Menu.NONE is 0, meaning no id; only real item ids are set, so the
                    // setMenuItem methods can find the view by item id.
                    if (menuItem.getItemId() != Menu.NONE) {
                        textView.setId(menuItem.getItemId());
                    }
                    toolsLayout.addView(textView);
                    textView.setOnClickListener(this);
                } else {
                    ImageView imageView = new ImageView(activity);
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setImageDrawable(icon);
                    imageView.setTag(menuItem);
                    imageView.setLayoutParams(params);
                    imageView.setOnClickListener(this);
                    if (menuItem.getItemId() != Menu.NONE) {
                        imageView.setId(menuItem.getItemId());
                    }
                    toolsLayout.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMenuItems(Menu menu) {
        // Syncs each child with the MenuItem tagged on it by buildMenuItems, not with the
        // argument: visibility maps to VISIBLE or GONE, where GONE also frees its space in the
        // row, and the enabled state is copied. Items hidden at build time have no child here and
        // stay absent.
        for(int i = 0; i < toolsLayout.getChildCount(); i++) {
            View view = toolsLayout.getChildAt(i);
            if(view.getTag() != null && view.getTag() instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) view.getTag();
                if(menuItem.isVisible()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                view.setEnabled(menuItem.isEnabled());
            }
        }
    }

    /**
     * Finds the child by item id, which buildMenuItems set only for ids other than Menu.NONE;
     * nothing happens before setup, when no child has the id, or when the item was built as an
     * image.
     */
    public void setMenuItemText(int iemId, String content) {
        if(toolsLayout == null) {
            return;
        }
        View view = toolsLayout.findViewById(iemId);
        if(view instanceof TextView) {
            ((TextView) view).setText(content);
        }
    }

    public void setBackIcon(int iconRes) {
        // No effect before setup, while backButton is still null.
        if(backButton == null) {
            return;
        }
        backButton.setImageResource(iconRes);
    }

    /**
     * Same lookup and conditions as setMenuItemText, but the text comes from a string resource.
     */
    public void setMenuItemTextRes(int iemId, int contentRes) {
        if(toolsLayout == null) {
            return;
        }
        View view = toolsLayout.findViewById(iemId);
        if(view instanceof TextView) {
            ((TextView) view).setText(contentRes);
        }
    }

    /**
     * Changes only the view, not the MenuItem, so a later updateMenuItems sets visibility back
     * from the item's own isVisible.
     */
    public void setMenuItemVisible(int itemId, boolean isShow) {
        if(toolsLayout == null) {
            return;
        }
        View view = toolsLayout.findViewById(itemId);
        if(view != null) {
            view.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Does nothing before setup, or when the view with this id is not an ImageView.
     */
    public void setMenuItemIcon(int itemId, Bitmap bmp) {
        if(toolsLayout == null) {
            return;
        }
        View view = toolsLayout.findViewById(itemId);
        if(view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bmp);
        }
    }

    /**
     * Same lookup as setMenuItemIcon; items built as text views are left unchanged.
     */
    public void setMenuItemIconRes(int itemId, int iconId) {
        if(toolsLayout == null) {
            return;
        }
        View view = toolsLayout.findViewById(itemId);
        if(view instanceof ImageView) {
            ((ImageView) view).setImageResource(iconId);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tools children register this listener, so the tag is their MenuItem. The item
        // goes to the activity and then to every non-null fragment of the support fragment
        // manager, whatever the activity returned, so more than one of them may act on the same
        // tap.
        if(activity != null) {
            activity.onOptionsItemSelected((MenuItem) view.getTag());
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if(fragments != null) {
                for(Fragment fragment: fragments) {
                    if(fragment != null) {
                        fragment.onOptionsItemSelected((MenuItem) view.getTag());
                    }
                }
            }
        }
    }

    public void setBarBackgroundColor(int color) {
        // Requires setup to have run; unlike the title setters there is no null check here.
        actionBarView.setBackgroundColor(color);
    }

    public void setTitleRes(@StringRes int titleRes){
        if(titleView!=null){
            titleView.setText(titleRes);
        }
    }

    public void setTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleWithColor(String title, int color) {
        if(titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(color);
        }
    }

    public void setSubtitle(String title) {
        if(subtitleView != null) {
            subtitleView.setText(title);
        }
    }

    public void setSubtitleVisible(boolean visbile) {
        // Like setRightTextVisible and setBottomLineVisible, requires setup to have run.
        subtitleView.setVisibility(visbile?View.VISIBLE:View.GONE);
    }

    public void setRightText(String title) {
        if(rightTextView != null) {
            rightTextView.setText(title);
        }
    }

    public void setRightTextVisible(boolean isShow) {
        rightTextView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        // The custom layout must also contain a bottom_line view.
        actionBarView.findViewById(R.id.bottom_line).setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void refreshOptionsMenu() {
        if(activity != null) {
            // Makes the system call onCreateOptionsMenu again, which in BaseActivity rebuilds the
            // tools container through buildMenuItems.
            ActivityCompat.invalidateOptionsMenu(activity);
        }
    }

    public void setActionBarClickListener(ActionBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View getCustomView() {
        return actionBarView;
    }

    public void setBarVisible(boolean visible) {
        if(visible) {
            // Hides only the custom view; the ActionBar that holds it is not hidden.
            actionBarView.setVisibility(View.VISIBLE);
        } else {
            actionBarView.setVisibility(View.GONE);
        }
    }

}
