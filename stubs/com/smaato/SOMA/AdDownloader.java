// Stand-in for the SOMA SDK (ad service): what loads the ads.
package com.smaato.SOMA;

public interface AdDownloader {
	enum MediaType { IMG }
}
