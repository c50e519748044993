package go.lib.system;

/**
 * marks a class as a singleton
 * thus, there is no need to sub-class singletons from a standard class
 */
public class Singleton {
  /** helper class to create no instance, actually another anonymous Singleton class */
  protected Singleton() {}
}
