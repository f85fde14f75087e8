/*
 * Empty class with no fields or behaviour of its own.
 */
package common;

public class TrackFormat {
}
