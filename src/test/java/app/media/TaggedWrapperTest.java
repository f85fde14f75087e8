/*
 * Covers further TaggedWrapper roles, each set up by the constructor used: a drawing layer's
 * transform and size, a segment index, a DRM session error, a streaming period's prepare
 * callbacks, request header building, factory creation, JOSE critical-parameter checks and Concat
 * KDF key derivation. The test class is itself the StreamPeriod callback. Callbacks forwarded
 * through the wrapper therefore land in calls in the order they happen.
 */
package app.media;

import static org.junit.Assert.*;

import androidx.appcompat.widget.K1_2;
import androidx.media3.exoplayer.drm.DrmSession;
import collect.*;
import com.nimbusds.jose.JOSEException;
import common.MediaTrackGroup;
import crypto.CryptoContext;
import graphics.DrawState;
import helpers.SizePacking;
import java.util.*;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import protocol.HeaderMapBuilder;
import security.SecurityProvider;
import source.TrackGroupList;
import streaming.*;
import timing.TimeSource;
import tokens.TokenHeader;
import transport.*;
import wiring.*;

public class TaggedWrapperTest implements StreamPeriod.Callback {
    /**
     * Holds, in order, the track groups reported at prepare and the period that asked to keep
     * loading.
     */
    private final List<Object> calls = new ArrayList<>();

    public void onPrepared(StreamPeriod p) { calls.add(p.trackGroups); }

    public void onContinueLoadingRequested(StreamPeriod p) { calls.add(p); }

    /**
     * Asserts that the wrapped DrawState's transform maps (x, y) to (x2, y2) within 1e-4, then
     * returns the state for more checks.
     */
    private static DrawState maps(TaggedWrapper w, float x, float y, float x2, float y2) {
        assertArrayEquals(new float[] {x2, y2}, ((DrawState) w.target).getTransform().map(x, y), 1e-4f);
        return (DrawState) w.target;
    }

    @Test
    public void layerTransforms() {
        TaggedWrapper turned = new TaggedWrapper(0), w = new TaggedWrapper(0);
        turned.applyRotationAt(0x4120000000000000L, 90);
        // After the 90-degree rotation, the point (20, 0) lands on (10, 10).
        maps(turned, 20, 0, 10, 10);
        turned.applyZoomAt(2, 3, SizePacking.pack(10, 10));
        // The zoom composes with the earlier rotation, so (20, 20) now maps to (-30, 20).
        maps(turned, 20, 20, -30, 20);
        maps(w, 0, 0, 0, 0).setSize(SizePacking.pack(100, 50));
        // The four values act as left, top, right and bottom insets. 10, 5, 20, 5 shrink 100 by 50
        // to 70 by 40 and move the origin to (10, 5). 60 plus 50 exceeds the width of 100, so it
        // is rejected and the size is left as it was.
        assertThrows(IllegalArgumentException.class, () -> w.setSizeAndOffset(60, 0, 50, 0));
        assertEquals(SizePacking.pack(100, 50), maps(w, 0, 0, 0, 0).getSize());
        w.setSizeAndOffset(10, 5, 20, 5);
        assertEquals(SizePacking.pack(70, 40), maps(w, 0, 0, 10, 5).getSize());
        // Translation adds to the inset origin: (10, 5) plus (5, 7) gives (15, 12).
        w.translateLayer(5, 7);
        maps(w, 0, 0, 15, 12);
    }

    @Test
    public void segmentIndex() {
        TaggedWrapper i = new TaggedWrapper(new manifest.SegmentUri(), 4);
        // For a SegmentUri with tag 4, the index reports one segment numbered 0 at time 0. Its
        // duration is the period duration passed (9), and its URL is the wrapped target itself.
        // The next-available time is Long.MIN_VALUE + 1.
        assertEquals(List.of(1L, 1L, 0L, 0L, 0L, 0L, 9L, Long.MIN_VALUE + 1, true, i.target),
                List.of(i.segmentCount(9), i.availableSegmentCount(9, 5), i.segmentNum(8, 9), i.segmentTimeUs(3),
                        i.firstSegmentNum(), i.firstAvailableSegmentNum(9, 5), i.segmentDurationUs(3, 9),
                        i.nextSegmentAvailableTimeUs(9, 5), i.isExplicit(), i.segmentUrl(7)));
    }

    @Test
    public void drmSessionError() {
        TaggedWrapper w = new TaggedWrapper(new DrmSession.DrmSessionException(null, 6000), 0);
        // The wrapped exception comes back as the session error, alongside UUID(0, 0), playback
        // type 1 and no crypto info.
        assertEquals(Arrays.asList(w.target, new UUID(0, 0), 1, null),
                Arrays.asList(w.getDrmSessionException(), w.getUuid(), w.getPlaybackType(), w.getCryptoInfo()));
    }

    private static SampleWrapper wrapper(MediaTrackGroup... groups) {
        SampleWrapper w = new SampleWrapper();
        w.trackGroups = new TrackGroupList(groups);
        return w;
    }

    @Test
    public void periodCallbacks() {
        MediaTrackGroup a = new MediaTrackGroup(), b = new MediaTrackGroup(), c = new MediaTrackGroup();
        StreamPeriod p = new StreamPeriod();
        // With two pending prepares, the first onPrepared only counts down. The second joins every
        // wrapper's groups in order into one three-entry TrackGroupList and reports it.
        p.pendingPrepareCount = 2;
        p.sampleWrappers = new SampleWrapper[] {wrapper(a, b), wrapper(c)};
        p.callback = this;
        TaggedWrapper w = new TaggedWrapper(p, 0);
        w.onPrepared();
        assertTrue(calls.isEmpty());
        w.onPrepared();
        // The continue-loading request reaches the callback with the period itself, not the null
        // argument.
        w.onContinueLoadingRequested(null);
        TrackGroupList t = p.trackGroups;
        assertEquals(List.of(3, a, b, c), List.of(t.length, t.get(0), t.get(1), t.get(2)));
        assertEquals(List.of(t, p), calls);
    }

    private static CompactMap headers(TaggedWrapper w) {
        return (CompactMap) ((HeaderMapBuilder) w.target).headers;
    }

    @Test
    public void requestHeaders() {
        TaggedWrapper w = new TaggedWrapper("UA", "S1", 3);
        // Each line is split at its first colon and trimmed, so "session: a:b" keeps "a:b" and "
        // X :  v " gives X=v. A line without a colon is dropped. Known names match regardless of
        // case and are appended under their canonical spelling after the constructor's values, as
        // CSeq=[3, 4] shows.
        w.addHeaders(List.of("session: a:b", "  X :  v ", "garbage", "cseq:4"));
        Map<Object, Object> lists = new LinkedHashMap<>();
        headers(w).forEach((k, v) -> lists.put(k, ((ListBuilder) v).items));
        assertEquals("{User-Agent=[UA], CSeq=[3, 4], Session=[S1, a:b], X=[v]}", lists.toString());
        // A null session id adds no Session header.
        assertFalse(headers(new TaggedWrapper("UA", null, 1)).containsKey("Session"));
    }

    @Test
    public void createByType() {
        // One local class implements every interface the factories need, so any field can fill any
        // slot.
        class Part extends TransportConfig implements TimeSource, TransportScheduler, Dependency {}
        Part a = new Part(), b = new Part(), c = new Part(), d = new Part(), e = new Part(), f = new Part(), g = new Part();
        DependencyPair pair = new DependencyPair();
        pair.first = a;
        pair.second = g;
        // Tag 19 builds a TransportInstance from the pair's first and second. Tag 0 over K1_2
        // builds a RuntimeCore from fields a to g in letter order.
        assertEquals(new TransportInstance(a, g), new TaggedWrapper(pair, 19).create());
        K1_2 k = new K1_2();
        k.a = a; k.b = b; k.c = c; k.d = d; k.e = e; k.f = f; k.g = g;
        assertEquals(new RuntimeCore(a, b, c, d, e, f, g), new TaggedWrapper(k, 0).create());
    }

    private static boolean accepts(TaggedWrapper w, Set<String> params) {
        TokenHeader h = new TokenHeader();
        h.criticalParams = params;
        return w.isSupportedFormats(h);
    }

    @Test
    public void criticalParams() {
        TaggedWrapper none = new TaggedWrapper(22), exp = new TaggedWrapper(Set.of("exp"), 0);
        // A null or empty critical set always passes. With {exp} allowed, {exp, b64} passes but
        // {b64, zip} fails, so b64 is accepted beside the given names while zip is not.
        assertTrue(accepts(none, null) && accepts(none, Set.of()) && accepts(exp, Set.of("exp", "b64")));
        assertFalse(accepts(none, Set.of("exp")) || accepts(exp, Set.of("b64", "zip")));
    }

    private static byte[] prefixed(String s) {
        // Prefixes the bytes with their length as four bytes. A null input gives just the four
        // zero prefix bytes, as checked below.
        return TaggedWrapper.withLengthPrefix(s.getBytes());
    }

    @Test
    public void concatKdf() throws Exception {
        assertArrayEquals(new byte[4], TaggedWrapper.withLengthPrefix(null));
        byte[] z = HexFormat.of().parseHex("9e56d91d817135d372834283bf84269cfb316ea3da806a48f6daa7798cfe90c4");
        // The algorithm id and both party infos are length-prefixed, and the last-but-one argument
        // is 128 as four big-endian bytes. The derived key must match a fixed expected output and
        // carry the algorithm name AES.
        SecretKeySpec key = new TaggedWrapper(21).deriveKey(new SecretKeySpec(z, "ECDH"), prefixed("A128GCM"),
                prefixed("Alice"), prefixed("Bob"), new byte[] {0, 0, 0, (byte) 128}, new byte[0]);
        assertEquals("AES 56aa8deaf8236d205c2228cd71a7101aa4a8a036b0436d4f591331c26af44460",
                key.getAlgorithm() + " " + HexFormat.of().formatHex(key.getEncoded()));
        TaggedWrapper w = new TaggedWrapper(21);
        ((CryptoContext) w.target).provider = new SecurityProvider("none");
        assertTrue(assertThrows(JOSEException.class, () -> w.deriveKey(key, null, null, null, null, null))
                .getMessage().startsWith("Couldn't get message digest for KDF: "));
    }
}
