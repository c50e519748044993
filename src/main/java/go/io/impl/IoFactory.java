/*
 * A static factory that binds Smart Game Format readers and writers to a given stream, so callers
 * never name the package-private classes.
 */
package go.io.impl;

import go.io.GameInput;
import go.io.GameOutput;
import go.lib.system.Factory;

import java.io.InputStream;
import java.io.OutputStream;

public final class IoFactory extends Factory {

  public static GameInput createInputSgf(InputStream in) {
    return new SmartGameFormatInput(in);
  }

  public static GameOutput createOutputSgf(OutputStream out) {
    return new SmartGameFormatOutput(out);
  }
}
