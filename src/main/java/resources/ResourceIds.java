/*
 * Holds three public int array constants of identifier values, with five, one and one entries.
 */
package resources;

public final class ResourceIds {

  public static final int[] FIRST_IDS = {16842755, 2130968582, 2130969010, 2130969011, 2130969934};

  public static final int[] SECOND_IDS = {2130969640};

  public static final int[] THIRD_IDS = {2130969224};
}
