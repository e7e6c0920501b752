/*
 * Three constants, with no fields or methods attached.
 */
package app.types;

public enum Flexibility
{
	INFLEXIBLE,
	FLEXIBLE_UPPER_BOUND,
	FLEXIBLE_LOWER_BOUND
}
