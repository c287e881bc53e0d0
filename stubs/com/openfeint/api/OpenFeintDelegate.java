// Stand-in for the OpenFeint SDK: the application's listener, with nothing to listen to here.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
