/*
 * Base observer that splits each emitted value into success or failure callbacks. Result values
 * are dispatched by code: 1 and 200 call onSuccess and then onFinal, 60004 and 30004 become
 * AccessTokenExpiredException, and any other code becomes McHttpException, both routed through
 * onError. onError runs the toast hook, onFailed, the report hook and then onFinal, so onFinal
 * ends both paths.
 */
package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 此Observer用于处理后端返回码处理
 */
public abstract class McObserver<T> implements Reportable, Observer<T>, Disposable {

	private static final String TAG = McObserver.class.getSimpleName();

	protected Context mContext;
	protected Disposable mDisposable;

	public McObserver(Context context) {
		this.mContext = context;
	}

	@Override public void onSubscribe(Disposable d) {
		mDisposable = d;
	}

	@Override public void onComplete() {

	}

	@Override public void onNext(T t) {
		//T 实现了Result
		if (isDisposed()) return;
		if (t instanceof Result) {
			int code = ((Result) t).getCode();
			String msg = ((Result) t).getMsg();
			switch (code) {
				case Result.STATE_OK: //200
				case Result.STATE_SUCCESS: //1
					try {
						//回调成功监听
						onSuccess(t);
						//成功的最终回调
						onFinal();
					} catch (Exception e) {
						// An exception thrown by onSuccess or onFinal lands here, so onFailed sees
						// it and onFinal is then called again from onError.
						onError(e);
					}
					break;
				case Result.STATE_TOKEN_EXPIRE: //60004 token 失效
				case Result.STATE_TOKEN_30004_EXPIRE: //30004 token失效
					onError(new AccessTokenExpiredException(code, msg));
					break;
				default:
					onError(new McHttpException(code, msg));
					break;
			}
		} else {
			try {
				//回调成功监听
				onSuccess(t);
				//成功的最终回调
				onFinal();
			} catch (Exception e) {
				onError(e);
			}
		}
	}

	@Override public void onError(Throwable e) {
		if (showToast(e)) { //显示Toast提示
			ErrorHandler.showError(mContext, e);
		}
		onFailed(e);
		if (needToReport(e)) {
			report(mContext, e);
		}
		onFinal();
	}

	@Override public void dispose() {
		if (mDisposable != null) {
			mDisposable.dispose();
		}
	}

	@Override public boolean isDisposed() {
		return mDisposable == null || mDisposable.isDisposed();
	}

	/**
	 * 最终回调，用作执行类似于隐藏loading操作
	 */
	public void onFinal() {

	}

	/**
	 * 成功回调
	 */
	public abstract void onSuccess(T t) throws Exception;

	public boolean showToast(Throwable e) {
		return false;
	}

	@Override public boolean needToReport(Throwable e) {
		return false;
	}

	//失败回调

	/**
	 * 在未处理异常抛出前回调，可用结合 {@link McObserver#showToast(Throwable)} 处理
	 */
	public abstract void onFailed(Throwable e);

}
