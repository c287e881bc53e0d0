/*
 * Forms a tree of notifiers: a dispatched notice goes to the handler registered for its type on
 * the dispatching notifier, then to each ancestor in turn. Each notifier keeps one handler per
 * type. The first notifier made without a parent becomes the static root, and a later one made
 * without a parent only logs an error.
 */
package ru.welvivel.android.utils.notification;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Notifier {
	
	private String holderClassName;
	private static Notifier rootNotifier;
	private Notifier parentNotifier;
	private HashMap<String, MethodHandler> noticeListeners; 

	public Notifier(){
		this(null,"root");
	}
	
	public Notifier(Notifier parent){
		this(parent,"");
	}

	public Notifier(Notifier parent, String className){
		noticeListeners = new HashMap<String, MethodHandler>();
		holderClassName = className;
		if (parent != null){
			parentNotifier = parent;
		} else {
			if (rootNotifier != null){
				Log.e("Notifier","Error");
			} else {
				rootNotifier = this;
			}
		}
	}
	
	public void dispatchNotice(Notice notice){
		// source stays the dispatching notifier while the notice bubbles upward.
		notice.source = this;
		this.handleNotice(notice);
	}

	private void handleNotice(Notice notice){	
		if (noticeListeners.containsKey(notice.type)) {
			MethodHandler h = noticeListeners.get(notice.type);
			Method m = h.getMethod();
			try {
				m.invoke(h.getObject(), notice);
			} catch (Exception e) {
				// A failed call is printed and bubbling continues.
				System.out.println("Failed to invoke function " + e);
			}
		}
		
		if (parentNotifier != null) {
			parentNotifier.handleNotice(notice);
		}
	}
	
	public void registerNoticeListener(String type, MethodHandler handler) {
		noticeListeners.put(type, handler); 
	}
	
	public String getClassName(){
		return holderClassName;
	}

}
