package com.lorrirex.client;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
