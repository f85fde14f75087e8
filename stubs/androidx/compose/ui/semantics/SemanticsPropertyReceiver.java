// Stand-in for Compose's semantics receiver: the served one makes its implementers take its own
// key types, which app.semantics does not use. Here it only marks the receiver of semantics blocks.
package androidx.compose.ui.semantics;

public interface SemanticsPropertyReceiver {
}
