// Stand-in for the SOMA SDK: a received ad, which the stand-in never has.
package com.smaato.SOMA;

public interface SOMAReceivedBanner {
}
