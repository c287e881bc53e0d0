// Stand-in for the SOMA SDK: the listener of a banner's loads.
package com.smaato.SOMA;

public interface AdListener {
	void onFailedToReceiveAd(AdDownloader sender, ErrorCode error);

	void onReceiveAd(AdDownloader sender, SOMAReceivedBanner ad);
}
