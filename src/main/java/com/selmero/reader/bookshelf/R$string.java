package com.selmero.reader.bookshelf;

/**
 * Single string ID 0x7B08009D. Resolve it with getString, because the int is not text.
 */
public final class R$string {
  private R$string() {}

  public static final int page_prev = 2064122013;
}
