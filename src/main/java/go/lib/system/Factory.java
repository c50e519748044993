package go.lib.system;

/**
 * marks a class as a factory
 * thus, there is no need to sub-class factories from a standard class
 */
public class Factory {
  /** helper class to create no instance, actually another anonymous Factory class */
  protected Factory() {};
}
