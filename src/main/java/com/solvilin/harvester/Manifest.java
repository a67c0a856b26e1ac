package com.solvilin.harvester;

public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with the app package, com.solvilin.harvester.
     */
    public static final String C2D_MESSAGE = "com.solvilin.harvester.permission.C2D_MESSAGE";
  }
}
