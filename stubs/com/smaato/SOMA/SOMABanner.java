// Stand-in for the SOMA SDK (ad service): a plain view whose loads answer that no ad is available.
package com.smaato.SOMA;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SOMABanner extends View implements AdDownloader {
	public enum AnimationType { NO_ANIMATION }

	private final List<AdListener> listeners = new ArrayList<AdListener>();

	public SOMABanner(Context context) {
		super(context);
	}

	public void addAdListener(AdListener listener) {
		listeners.add(listener);
	}

	/**
	 * This stub fetches nothing, unlike the SOMA SDK: it only posts NO_AD_AVAILABLE to each
	 * listener on the main looper.
	 */
	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdListener listener : listeners) {
					listener.onFailedToReceiveAd(SOMABanner.this, ErrorCode.NO_AD_AVAILABLE);
				}
			}
		});
	}

	public void setPublisherId(long id) {
	}

	public void setAdSpaceId(long id) {
	}

	public void setMediaType(MediaType type) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setKeywordList(String keywords) {
	}

	public void setAge(int age) {
	}

	public void setTimerFQ(int seconds) {
	}

	public void setLocationUpdateEnabled(boolean enabled) {
	}

	public void setAutoRefresh(boolean enabled) {
	}
}
