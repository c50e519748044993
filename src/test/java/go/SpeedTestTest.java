/*
 * Swaps System.out for an in-memory stream while SpeedTest.main runs, and restores it in a finally
 * block so a failing run cannot leave later output captured. The three captured lines are then
 * matched, the timings only by their form.
 */
package go;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 21: the speed test prints its heading and two timings.
 */
public class SpeedTestTest
{

	@Test
	public void printsTheHeadingAndBothLoopTimings()
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream systemOut = System.out;
		System.setOut(new PrintStream(out));
		try
		{
			SpeedTest.main(new String[0]);
		}
		finally
		{
			System.setOut(systemOut);
		}
		final String[ ] lines = out.toString().split("\n");
		assertTrue(lines[0].equals("Java Performance: 100 clocks per second"));
		// " +" accepts one or more spaces before the number, while the fast loop's line must have
		// exactly one.
		assertTrue(lines[1].matches("array loop: +\\d+"));
		assertTrue(lines[2].matches("fast array loop: \\d+"));
	}

}
