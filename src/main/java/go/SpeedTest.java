/*
 * Times two loops that each run five million passes over a 1000-element int array: the first
 * increments elements by index, the second increments only a loop copy. Milliseconds divided by 10
 * are printed, as hundredths of a second.
 */
package go;

public final class SpeedTest
{

	public static void main(String[ ] options)
	{
		final int[ ] nums = new int[1000];
		long start;
		long stop;

		System.out.println("Java Performance: 100 clocks per second");

		start = System.currentTimeMillis();
		for (int i = 0; i < 5000000; i++)
		{
			for (int j = 0; j < nums.length; j++)
			{
				nums[j]++;
			}
		}
		stop = System.currentTimeMillis() - start;
		System.out.println("array loop:      " + stop / 10);

		start = System.currentTimeMillis();
		for (int i = 0; i < 5000000; i++)
		{
			for (int nr : nums)
			{
				nr++;
			}
		}
		stop = System.currentTimeMillis() - start;
		System.out.println("fast array loop: " + stop / 10);
	}

}
