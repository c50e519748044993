package go.lib.varia;

/**
 * a simple timer class to determine the time used
 */
public class Timer {
  private String name;
  private long usedTime=0;
  /**
   * Set at construction, so stop() without a previous start() measures from the creation of the
   * timer.
   */
  private long startTime=System.currentTimeMillis();

  /** creates a named timer */
  public Timer(String name) {this.name=name;}

  /** resets the timer */
  public void reset() {usedTime=0;}

  /** starts the timer */
  public void start() {startTime=System.currentTimeMillis();}

  /**
   * stops the timer
   * adds the necessary time to the time used
   */
  public void stop() {usedTime+=System.currentTimeMillis()-startTime;}

  /**
   * Each stop adds to usedTime, so start/stop pairs add up until reset. Example: 1500 ms prints as
   * "1.5 seconds".
   */
  @Override
  public String toString() {return name+"  "+usedTime/1000f+" seconds";}

  public long getMillis() {return usedTime;}
}
