/*
 * Empty class with no state or behaviour.
 */
package player;

public class ReuseEvaluation {
}
