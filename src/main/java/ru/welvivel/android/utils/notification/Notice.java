/*
 * Carries a type string used as the listener key; Notifier sets source when the notice is
 * dispatched.
 */
package ru.welvivel.android.utils.notification;

public class Notice  {
	protected  Notifier source;
	protected String type;
	
	public Notice(String type){
			this.type = type;
	}
	
	public String getType(){
		return this.type;
	}

	public Notifier getSourceNotifier(){
		return this.source;
	}
}
