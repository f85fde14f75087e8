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
import manifest.SegmentUri;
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
    private final List<Object> calls = new ArrayList<>();

    public void onPrepared(StreamPeriod period) {
        calls.add(period.trackGroups);
    }

    public void onContinueLoadingRequested(StreamPeriod period) {
        calls.add(period);
    }

    private static DrawState layer(TaggedWrapper w, float x, float y, float toX, float toY) {
        DrawState layer = (DrawState) w.target;
        assertArrayEquals(new float[] {toX, toY}, layer.getTransform().map(x, y), 1e-4f);
        return layer;
    }

    @Test
    public void layerTransformsAndInsets() {
        TaggedWrapper moved = new TaggedWrapper(0), turned = new TaggedWrapper(0), zoomed = new TaggedWrapper(0);
        moved.translateLayer(5, 7);
        layer(moved, 0, 0, 5, 7);
        turned.applyRotationAt(0x4120000000000000L, 90);
        layer(turned, 20, 0, 10, 10);
        zoomed.applyZoomAt(2, 3, SizePacking.pack(10, 10));
        layer(zoomed, 20, 20, 30, 40);
        TaggedWrapper inset = new TaggedWrapper(0);
        ((DrawState) inset.target).setSize(SizePacking.pack(100, 50));
        assertThrows(IllegalArgumentException.class, () -> inset.setSizeAndOffset(60, 0, 50, 0));
        assertEquals(SizePacking.pack(100, 50), layer(inset, 0, 0, 0, 0).getSize());
        inset.setSizeAndOffset(10, 5, 20, 5);
        assertEquals(SizePacking.pack(70, 40), layer(inset, 0, 0, 10, 5).getSize());
    }

    @Test
    public void oneSegmentSpansThePeriod() {
        SegmentUri uri = new SegmentUri();
        TaggedWrapper i = new TaggedWrapper(uri, 4);
        assertEquals(List.of(1L, 1L, 0L, 0L, 0L, 0L, 9L, Long.MIN_VALUE + 1, true, uri),
                List.of(i.segmentCount(9), i.availableSegmentCount(9, 5), i.segmentNum(8, 9), i.segmentTimeUs(3),
                        i.firstSegmentNum(), i.firstAvailableSegmentNum(9, 5), i.segmentDurationUs(3, 9),
                        i.nextSegmentAvailableTimeUs(9, 5), i.isExplicit(), i.segmentUrl(7)));
    }

    private static SampleWrapper wrapper(MediaTrackGroup... groups) {
        SampleWrapper wrapper = new SampleWrapper();
        wrapper.trackGroups = groups.length > 0 ? new TrackGroupList(groups) : null;
        return wrapper;
    }

    @Test
    public void lastPreparedWrapperPublishesAllGroups() {
        MediaTrackGroup a = new MediaTrackGroup(), b = new MediaTrackGroup(), c = new MediaTrackGroup();
        StreamPeriod period = new StreamPeriod();
        period.pendingPrepareCount = 2;
        period.sampleWrappers = new SampleWrapper[] {wrapper(a, b), wrapper(c)};
        period.callback = this;
        TaggedWrapper w = new TaggedWrapper(period, 0);
        w.onPrepared();
        assertTrue(calls.isEmpty());
        w.onPrepared();
        w.onContinueLoadingRequested(null);
        TrackGroupList groups = period.trackGroups;
        assertEquals(List.of(3, a, b, c), List.of(groups.length, groups.get(0), groups.get(1), groups.get(2)));
        assertEquals(List.of(groups, period), calls);
        period.sampleWrappers[1] = wrapper();
        period.trackGroups = null;
        assertThrows(IllegalStateException.class, w::onPrepared);
        assertNull(period.trackGroups);
    }

    private static CompactMap headers(TaggedWrapper w) {
        return (CompactMap) ((HeaderMapBuilder) w.target).headers;
    }

    @Test
    public void requestHeaders() {
        TaggedWrapper w = new TaggedWrapper("UA", "S1", 3);
        w.addHeaders(List.of("session: a:b", "  X :  v ", "garbage", "cseq:4"));
        Map<Object, Object> lists = new LinkedHashMap<>();
        headers(w).forEach((name, values) -> lists.put(name, ((ListBuilder) values).items));
        assertEquals("{User-Agent=[UA], CSeq=[3, 4], Session=[S1, a:b], X=[v]}", lists.toString());
        assertFalse(headers(new TaggedWrapper("UA", null, 1)).containsKey("Session"));
    }

    @Test
    public void createByType() {
        class Part implements TimeSource, TransportScheduler, Dependency {}
        Part a = new Part(), b = new Part(), c = new Part(), d = new Part(), e = new Part(), f = new Part(), g = new Part();
        DependencyPair pair = new DependencyPair();
        pair.first = new TransportConfig();
        pair.second = g;
        assertEquals(new TransportInstance((TransportConfig) pair.first, g), new TaggedWrapper(pair, 19).create());
        K1_2 k = new K1_2();
        k.a = a; k.b = b; k.c = c; k.d = d; k.e = e; k.f = f; k.g = g;
        assertEquals(new RuntimeCore(a, b, c, d, e, f, g), new TaggedWrapper(k, 0).create());
    }

    private static boolean accepts(TaggedWrapper w, Set<String> params) {
        TokenHeader header = new TokenHeader();
        header.criticalParams = params;
        return w.isSupportedFormats(header);
    }

    @Test
    public void criticalParamsMustBeB64OrKnown() {
        TaggedWrapper none = new TaggedWrapper(22), exp = new TaggedWrapper(Set.of("exp"), 0);
        assertTrue(accepts(none, null) && accepts(none, Set.of()) && accepts(exp, Set.of("exp", "b64")));
        assertFalse(accepts(none, Set.of("exp")) || accepts(exp, Set.of("b64", "zip")));
    }

    @Test
    public void drmSessionError() {
        TaggedWrapper w = new TaggedWrapper(new DrmSession.DrmSessionException(null, 6000), 0);
        assertEquals(Arrays.asList(w.target, new UUID(0, 0), 1, null),
                Arrays.asList(w.getDrmSessionException(), w.getUuid(), w.getPlaybackType(), w.getCryptoInfo()));
    }

    private static byte[] prefixed(String s) {
        return TaggedWrapper.withLengthPrefix(s.getBytes());
    }

    @Test
    public void concatKdfGivesRfc7518AppendixCKey() throws Exception {
        assertArrayEquals(new byte[] {0, 0, 0, 7, 'A', '1', '2', '8', 'G', 'C', 'M'}, prefixed("A128GCM"));
        assertArrayEquals(new byte[4], TaggedWrapper.withLengthPrefix(null));
        byte[] z = HexFormat.of().parseHex("9e56d91d817135d372834283bf84269cfb316ea3da806a48f6daa7798cfe90c4");
        SecretKeySpec key = new TaggedWrapper(21).deriveKey(new SecretKeySpec(z, "ECDH"), prefixed("A128GCM"),
                prefixed("Alice"), prefixed("Bob"), new byte[] {0, 0, 0, (byte) 128}, new byte[0]);
        assertEquals("AES 56aa8deaf8236d205c2228cd71a7101aa4a8a036b0436d4f591331c26af44460",
                key.getAlgorithm() + " " + HexFormat.of().formatHex(key.getEncoded()));
        TaggedWrapper w = new TaggedWrapper(21);
        ((CryptoContext) w.target).provider = new SecurityProvider("none");
        JOSEException e = assertThrows(JOSEException.class, () -> w.deriveKey(key, null, null, null, null, null));
        assertTrue(e.getMessage().startsWith("Couldn't get message digest for KDF: "));
    }
}
