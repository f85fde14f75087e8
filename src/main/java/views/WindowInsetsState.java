/*
 * Record of four int inset edges with value-based equality and hashing.
 */
package views;

public record WindowInsetsState(int left, int top, int right, int bottom) {
}
