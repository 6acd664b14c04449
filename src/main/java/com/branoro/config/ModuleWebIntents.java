/*
 * Builds intents that open ModuleWebActivity by class name and carry its page, share and origin
 * settings as extras. A create method picks the context and base flags. The Builder's setters add
 * extras and return the builder for chaining, and start() or getIntent() ends the chain. Each
 * setter writes one key, so calling it again overwrites the earlier value.
 */
package com.branoro.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;

public class ModuleWebIntents {

  /**
   * Must match the activity's fully qualified name. ComponentName pairs it with the context's
   * package, so the activity has to live in the calling app.
   */
  public static final String ACTIVITY_CLASS_NAME = "com.branoro.activity.ModuleWebActivity";
  /**
   * Extra keys read by the receiving activity. Changing one requires the reading side to use the
   * same string.
   */
  public static final String EXTRA_IDENTIFIER = "identifier";
  public static final String EXTRA_FROM = "from";
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_CONTENT = "content";
  public static final String EXTRA_IMAGE_URL = "imageUrl";
  public static final String EXTRA_DEF_TITLE = "defTitle";
  public static final String EXTRA_SHARE_RANGE = "shareRange";
  public static final String EXTRA_SID = "sid";
  public static final String EXTRA_IS_FROM_CHAIN_WORK = "isFromChainWork";
  public static final String EXTRA_SHARE_FLAG = "shareFlag";
  public static final String EXTRA_SHARE_PAGE_TITLE = "sharePageTitle";
  public static final String EXTRA_H5_WALLET_INFO = "h5WalletInfo";

  public static final String EXTRA_USER_AGENT = "userAgent";
  /**
   * Package names of other modules, held here as constants; nothing in this class reads them.
   */
  public static final String PKG_MIDEA_EMAIL = "com.branoro.mideaemail";//邮件
  public static final String PKG_MIP_TODO = "com.branoro.mip.todo";//代办
  public static final String PKG_MIP_SCHEDULE = "com.branoro.mip.schedule";//日程
  public static final String PKG_TASK_MANAGER = "com.branoro.msd.taskManagerNew";//任务

  /**
   * Builds the same intent as the Context overload. Java picks this overload whenever the
   * argument's static type is an Activity.
   */
  public static Builder createBuilder(Activity context) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(context, ModuleWebIntents.ACTIVITY_CLASS_NAME));
    return new Builder(context, intent);
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is called from a
   * context that is not an Activity, such as a service or application context.
   */
  public static Builder createNewTaskBuilder(Context context) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(context, ModuleWebIntents.ACTIVITY_CLASS_NAME));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return new Builder(context, intent);
  }

  public static Builder createBuilder(Context context) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(context, ModuleWebIntents.ACTIVITY_CLASS_NAME));
    return new Builder(context, intent);
  }

  public static class Builder {
    private Context context;
    private Intent intent;

    /**
     * Keeps the given intent and changes it in place, so getIntent() returns the same object the
     * setters modified.
     */
    public Builder(Context context, Intent intent) {
      this.context = context;
      this.intent = intent;
    }

    public Builder setFrom(From from) {
      intent.putExtra(ModuleWebIntents.EXTRA_FROM, from);
      return this;
    }

    public Builder setIdentifier(String identifier) {
      intent.putExtra(ModuleWebIntents.EXTRA_IDENTIFIER, identifier);
      return this;
    }

    /**
     * Replaces all existing flags. On a builder from createNewTaskBuilder this drops
     * FLAG_ACTIVITY_NEW_TASK unless flags includes it.
     */
    public Builder setFlags(int flags) {
      intent.setFlags(flags);
      return this;
    }

    public Builder setUrl(String url) {
      intent.putExtra(ModuleWebIntents.EXTRA_URL, url);
      return this;
    }

    public Builder setTitle(String title) {
      intent.putExtra(ModuleWebIntents.EXTRA_TITLE, title);
      return this;
    }

    public Builder setContent(String content) {
      intent.putExtra(ModuleWebIntents.EXTRA_CONTENT, content);
      return this;
    }

    public Builder setImageUrl(String imageUrl) {
      intent.putExtra(ModuleWebIntents.EXTRA_IMAGE_URL, imageUrl);
      return this;
    }

    public Builder setDefTitle(String defTitle) {
      intent.putExtra(ModuleWebIntents.EXTRA_DEF_TITLE, defTitle);
      return this;
    }

    public Builder setShareRange(int shareRange) {
      intent.putExtra(ModuleWebIntents.EXTRA_SHARE_RANGE, shareRange);
      return this;
    }

    /**
     * An Integer argument selects putExtra's Serializable overload, so a null sid is stored as
     * null rather than failing on unboxing.
     */
    public Builder setSid(Integer sid) {
      intent.putExtra(ModuleWebIntents.EXTRA_SID, sid);
      return this;
    }

    public Builder setFromChainWork(boolean fromChainWork) {
      intent.putExtra(ModuleWebIntents.EXTRA_IS_FROM_CHAIN_WORK, fromChainWork);
      return this;
    }

    public Builder setShareFlag(boolean mShareFlag) {
      intent.putExtra(ModuleWebIntents.EXTRA_SHARE_FLAG, mShareFlag);
      return this;
    }

    public Builder setSharePageTitle(String mSharePageTitle) {
      intent.putExtra(ModuleWebIntents.EXTRA_SHARE_PAGE_TITLE, mSharePageTitle);
      return this;
    }

    public Builder setUserAgent(UserAgentType agentType) {
      intent.putExtra(ModuleWebIntents.EXTRA_USER_AGENT, agentType);
      return this;
    }

    /**
     * May be called more than once; each call starts the activity with the intent as it stands at
     * that moment.
     */
    public void start() {
      context.startActivity(intent);
    }

    public Intent getIntent() {
      return intent;
    }
  }


}
