package go.lib.system;

/**
 * Both checks return constants, and nothing queries the running system.
 */
public final class SysInfo extends NoInstance {

  /** reports the runtime OS as Mac OS */
  public static boolean isMac() {
    return true;
  }
  
  /** reports the runtime OS as not being Windows */
  public static boolean isWindows() {
    return false;
  }
  
}
