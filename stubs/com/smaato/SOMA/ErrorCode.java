// Stand-in for the SOMA SDK: why a load failed.
package com.smaato.SOMA;

public enum ErrorCode { NO_AD_AVAILABLE }
