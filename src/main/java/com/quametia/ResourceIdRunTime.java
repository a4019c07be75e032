/*
 * Hands out increasing integer ids from a static counter reached through a lazily created
 * singleton. The counter is incremented before it is returned, so the first id after start or
 * reset is 1002.
 */
package com.quametia;

public class ResourceIdRunTime {

  private static final int DEFAULT_INITIAL_ID = 1001;
  private static int sInitialId = DEFAULT_INITIAL_ID;

  private ResourceIdRunTime() {

  }

  public static ResourceIdRunTime getInstance() {
    return ResourceIdRunTime.SingletonHolder.INSTANCE;
  }

  public int generateId() {
    sInitialId++;
    return sInitialId;
  }

  public void reset() {
    sInitialId = DEFAULT_INITIAL_ID;
  }

  private static class SingletonHolder {
    public static final ResourceIdRunTime INSTANCE = new ResourceIdRunTime();
  }
}
