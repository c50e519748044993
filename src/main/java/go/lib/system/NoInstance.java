package go.lib.system;

/**
 * helper class to define no instance
 */
public class NoInstance {
  /** helper class to create no instance, actually another anonymous NoInstance class */
  protected NoInstance() {};
}
