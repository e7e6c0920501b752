/*
 * Runs a background looper thread that does keyboard-service work away from the calling thread.
 * Callers start it with startAndWait, which blocks until run has built the handler. The post
 * methods then queue typed messages that carry their arguments in Message.obj or a Bundle. The
 * handler sends each message to a method of the owner, which it holds through a weak reference.
 * stopLooper ends the loop, after which run clears the handler and later posts are ignored.
 */
package app.background;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.android.inputmethod.latin.utils.LeakGuardHandlerWrapper;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.services.BrireRa;

import java.lang.ref.WeakReference;

import app.util.AppUtils2;
import app.util.DebugLog;
import app.util.StartupTasks;

public class TaskThread implements Runnable {

	/**
	 * The log tag is the simple name of the inner handler class, so log lines read as coming from
	 * TaskHandler.
	 */
	private final String tag = TaskHandler.class.getSimpleName();
	/**
	 * Message codes: each post method sends one, and handleMessage branches on it.
	 */
	private final int msgDeleting = 0;
	private final int msgAcdLog = 1;
	private final int msgLanguageChange = 2;
	private final int msgCrashlyticsKey = 3;
	private final int msgSentence = 4;
	private final int msgEmojiReload = 5;
	private final int msgUpdateCheck = 7;
	private final int msgAutoOpenCheck = 8;
	private final int msgTypingPrompt = 9;
	/**
	 * Guards the handoff of handler between run and startAndWait.
	 */
	private final Object lock = new Object();
	private final String deletingKey = "is_deleting";
	private final String sentenceKey = "SENTENCE";
	private final String commitKey = "IS_TEXT_COMMIT";
	/**
	 * Held weakly so this thread does not keep the service alive; handleMessage drops messages
	 * once the reference is cleared.
	 */
	private WeakReference<BrireRa> ownerRef;
	private TaskHandler handler;

	public TaskThread(BrireRa inputMethodManager) {
		this.ownerRef = new WeakReference<>(inputMethodManager);
	}

	/**
	 * Pending auto-open checks are removed first, so only the newest class name is checked: two
	 * quick calls with A then B leave one message carrying B, unless A is already being handled.
	 */
	public void postAutoOpenCheck(String keyClassName){
		// Before startAndWait, or after the loop ends, handler is null and the request is dropped.
		if (handler != null) {
			handler.removeMessages(msgAutoOpenCheck);
			Message msg = handler.obtainMessage(msgAutoOpenCheck);
			msg.obj = keyClassName;
			handler.sendMessage(msg);
		}
	}

	public void postUpdateCheck() {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgUpdateCheck);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Coalesces the same way as postAutoOpenCheck, so only the latest queued text is checked.
	 */
	public void postTypingPromptCheck(String text) {
		if (handler != null) {
			handler.removeMessages(msgTypingPrompt);
			Message msg = handler.obtainMessage(msgTypingPrompt);
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The flag travels in a Bundle under deletingKey and is read back with the same key in
	 * handleMessage.
	 */
	public void postDeleting(boolean isDeleting) {
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(deletingKey, isDeleting);
			Message msg = handler.obtainMessage(msgDeleting);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	public void postAcdLog() {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgAcdLog);
			handler.sendMessage(msg);
		}
	}

	public void postSentence(final String sentence) {
		if (handler != null) {
			Message message = handler.obtainMessage(msgSentence);
			Bundle bundle = new Bundle();
			bundle.putString(sentenceKey,sentence);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * The bundle should carry previousLanguageCode and currentLanguageCode strings; an absent key
	 * reaches onLanguageChanged as null.
	 */
	public void postLanguageChange(Bundle bundle) {
		if (handler != null) {
			Message message = handler.obtainMessage(msgLanguageChange);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	public void postEmojiReload() {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgEmojiReload);
			handler.sendMessage(msg);
		}
	}

	public void postCrashlyticsKey() {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgCrashlyticsKey);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Holding lock while starting the thread means run cannot reach notify until wait releases the
	 * lock, so the notify is not missed. An interrupt ends the wait early and is only printed.
	 */
	public void startAndWait(String name){
		synchronized (lock) {
			new Thread(this, name).start();
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Quits this task thread's looper, if it has started one; the keyboard calls it from the main thread.
	 */
	public void stopLooper(){
		// Copied to a local so the null check and getLooper use the same handler even if run
		// clears the field meanwhile.
		TaskHandler taskHandler = handler;
		Looper looper = taskHandler != null ? taskHandler.getLooper() : null;
		if (looper != null) {
			try {
				// quit stops the loop without handling messages still queued, so those tasks are
				// lost.
				looper.quit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		// The looper must be prepared on this thread before a handler can be built on it.
		Looper.prepare();
		synchronized (lock) {
			handler = new TaskHandler(ownerRef.get(), Looper.myLooper());
			lock.notify();
		}
		// Blocks here, handling messages, until stopLooper quits the looper.
		Looper.loop();
		synchronized (lock) {
			// Clearing the field turns later post calls into no-ops.
			handler = null;
		}
	}

	// Message handler that redirects message processing to the Keyboard class.
	private class TaskHandler extends LeakGuardHandlerWrapper<BrireRa> {
		public TaskHandler(BrireRa owner,Looper looper) {
			super(owner,looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The owner comes through the wrapper's weak reference; null means the service is gone
			// and the message is ignored.
			BrireRa keyboardSwitcher = (BrireRa) getOwnerInstance();

			if (keyboardSwitcher == null)
				return;

			switch (msg.what) {
				case msgDeleting:
					Bundle bundle = msg.getData();
					boolean isDeleting = bundle.getBoolean(deletingKey);
					// Sticker suggestions update only when the current settings enable them.
					if (keyboardSwitcher.getSettings().getCurrent().mStickerSuggestionsEnabled) {
						keyboardSwitcher.updateStickerSuggestions(isDeleting);
					}
					break;
				case msgAcdLog:
					DebugLog.logDebug(tag,"MSG_EXECUTE_ACD_LOG_EVENT_TO_SERVER_TASK");
					StartupTasks.flushEvents(keyboardSwitcher.getApplicationContext());
					break;
				case msgLanguageChange:
					Bundle languageBundle = msg.getData();
					String previousLanguageCode = languageBundle.getString("previousLanguageCode");
					String currentLanguageCode = languageBundle.getString("currentLanguageCode");
					DebugLog.logDebug(tag,"MSG_EXECUTE_TASK_ON_LANGUAGE_CHANGE prev " + previousLanguageCode +
							" current " + currentLanguageCode);
					keyboardSwitcher.onLanguageChanged(previousLanguageCode,currentLanguageCode);
					break;
				case msgCrashlyticsKey:
					DebugLog.logDebug(tag,"MSG_EXECUTE_SET_CRASHALYTICS_KEY_TASK ");
					if (AppUtils2.isShareSupported()) {
						if (AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance())) {
							// Runs only when sharing is supported and Crashlytics is enabled for
							// the app instance.
							AppUtils2.logDeviceInfoToCrashlytics(ownerRef.get().getApplicationContext());
						}
					}
					break;
				case msgSentence:
					Bundle sentenceBundle = msg.getData();
					keyboardSwitcher.processSentence(sentenceBundle.getString(sentenceKey));
					break;
				case msgEmojiReload:
					DebugLog.logDebug(tag,"MSG_EXECUTE_TASK_RELOAD_EMOJI_MAPPING");
					keyboardSwitcher.reloadEmojiMapping();
					break;
				case msgUpdateCheck:
					DebugLog.logDebug(tag,"MSG_EXECUTE_TASK_CHECK_FOR_UPDATES");
					keyboardSwitcher.checkForUpdates();
					break;
				case msgAutoOpenCheck:
					DebugLog.logDebug(tag,"MSG_EXECUTE_CHECK_AUTO_OPEN_SD");
					// obj holds the class name set by postAutoOpenCheck.
					keyboardSwitcher.checkAutoOpen((String)msg.obj);
					break;
				case msgTypingPrompt:
					DebugLog.logDebug(tag,"MSG_EXECUTE_CHECK_TYPING_PROMPT");
					keyboardSwitcher.checkTypingPrompt((String)msg.obj);
					break;

			}
		}
	}

}
