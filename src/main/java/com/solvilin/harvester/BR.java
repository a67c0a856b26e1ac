/*
 * Fixed integer ids for listing and tag, with zero for _all.
 */
package com.solvilin.harvester;

public class BR {
  public static final int _all = 0;
  public static final int listing = 1;
  public static final int tag = 2;
}
