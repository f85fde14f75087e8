/*
 * Empty class whose instances TrackGroupList stores and returns by index.
 */
package common;

public class MediaTrackGroup {
}
