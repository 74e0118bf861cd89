/*
 * Patch number held as a mutable static int starting at 0.
 */
package ecr.utils;

public class Version {

	public static int PATCH = 0;
}
