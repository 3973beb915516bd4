package cn.dorderel.androidbase.utilities.sync;

import android.os.Handler;
import android.os.Message;

/**
 * 回调工具类，可以使用这种方式来进行异步操作
 * 提供background回调接口以及回到主线程前台回调接口
 * 示例:
 * <pre>
 * <code>
 * ABSynCallback.call(new BackgroundCallback() {
 *             
 *     @Override
 *     public Object callback() {
 *         // doing something in background thread
 * 
 *         return "test"; // passed to UI thread callback
 *     }
 * }, new ForegroundCallback() {
 * 
 *     @Override
 *     public void callback(Object object) {
 *         // Running on UI thread
 * 
 *     }
 * });
 * </code>
 * </pre>
 */
public class ABSynCallback {
	/**
	 * 后台回调接口
	 *
	 */
	public interface BackgroundCallback {
		/**
		 * @return 返回一个对象给前台回调使用
		 */
		Object callback();
	}
	/**
	 * 主线程回调接口
	 *
	 */
	public interface ForegroundCallback {
		/**
		 * @param object 后台回调方法返回的对象，可以为null
		 */
		void callback(Object object);
	}

	/**
	 * 调用方法
	 * @param bgCallback 后台回调接口
	 * @param forCallback 前台回调接口
	 */
	public static void call(final BackgroundCallback bgCallback,
			final ForegroundCallback forCallback) {
		// 创建handler
		final Handler handler = new Handler(new Handler.Callback() {

					// Runs on the thread that called call(): the Handler binds to that thread's
					// Looper, so call() must be made from a thread with a Looper, such as the main
					// thread.
					@Override
					public boolean handleMessage(Message msg) {
						if (forCallback != null)
							forCallback.callback(msg.obj);
						// Returning false lets the Handler's own handleMessage run as well.
						return false;
					}
				});
		// 开启线程
		new Thread() {
			@Override
			public void run() {
				// 创建消息
				Message message = new Message();
				// If bgCallback throws, or is null, message.obj stays null and the foreground
				// callback still runs, receiving null.
				try {
					Object ret = bgCallback.callback();
					// 赋值
					message.obj = ret;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 发送消息到主线程
				handler.sendMessage(message);

			}
		}.start();
	}
}
