package manifest;

/**
 * Carries no fields; instances compare by identity.
 */
public class SegmentUri {
}
