/*
 * Bundles many unrelated callbacks and helpers in one class, where the int type chosen at
 * construction and the untyped target field decide which role an instance plays. Each method casts
 * target to the class it needs, so a method only works on an instance whose target was set for
 * that role, and a mismatch throws ClassCastException. The int-only constructor picks a default
 * target for some types, which the header, key-derivation and critical-parameter methods cast
 * back. Other roles receive their target through the two-argument constructor. Roles include
 * drawing transforms, a single-segment index, period preparation, popup menu hover timing, inset
 * and swipe-dismiss handling, transport object creation and key derivation.
 */
package app.media;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.K1_2;
import androidx.appcompat.widget.O0_2;
import androidx.media3.exoplayer.drm.DrmSession;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.util.IntegerOverflowException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

import accessibility.ViewCommand;
import bytes.ByteArrays;
import collect.Checks;
import collect.CollectionBuilder;
import collect.CompactMap;
import collect.ListBuilder;
import common.MediaConstants;
import common.MediaTrackGroup;
import core.DrawContext;
import core.EventDispatcher;
import crypto.CryptoContext;
import decoder.CryptoConfig;
import dismiss.DismissCallback;
import geometry.Offsets;
import geometry.Sizes;
import graphics.DrawState;
import graphics.Transform;
import headers.HeaderNames;
import helpers.SizePacking;
import inject.InstanceFactory;
import manifest.SegmentUri;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupMenuInfo;
import protocol.HeaderMapBuilder;
import security.SecurityProvider;
import segments.SegmentIndex;
import source.LoadingCallback;
import source.SequenceLoader;
import source.TrackGroupList;
import streaming.BoundedKeyMap;
import streaming.SampleWrapper;
import streaming.StreamPeriod;
import support.ContextHelper;
import tasks.DeferredAction;
import text.CueList;
import timing.TimeSource;
import tokens.TokenHeader;
import transport.RuntimeCore;
import transport.TransportConfig;
import transport.TransportInstance;
import transport.TransportScheduler;
import util.Logger;
import views.InsetsListener;
import views.WindowInsetsState;
import wiring.Dependency;
import wiring.DependencyPair;

public final class TaggedWrapper implements SegmentIndex, LoadingCallback, O0_2, InstanceFactory, InsetsListener, ViewCommand {
    // Selects which role this instance plays and how target is interpreted
    public int type;
    public static Method cachedMethod;
    public Object target;

    /**
     * Sets only the type and leaves target null, so any method that casts target fails with
     * NullPointerException until target is assigned.
     */
    public TaggedWrapper(int type, boolean b) {
        this.type = type;
    }

    /**
     * Translating to the pivot, rotating, then translating back makes the rotation turn about the
     * pivot instead of the origin; dropping either translation would also shift the layer.
     */
    public void applyRotationAt(long pivot, float angleDegrees) {
        Transform matrix = ((DrawContext) target).getTransform();
        matrix.translate(Offsets.x(pivot), Offsets.y(pivot));
        matrix.rotate(angleDegrees);
        matrix.translate(-Offsets.x(pivot), -Offsets.y(pivot));
    }

    public void translateLayer(float translationX, float translationY) {
        ((DrawContext) target).getTransform().translate(translationX, translationY);
    }

    /**
     * Uses the same translate, transform, translate-back order as applyRotationAt, so scaling
     * keeps the pivot point fixed.
     */
    public void applyZoomAt(float scaleX, float scaleY, long pivot) {
        Transform matrix = ((DrawContext) target).getTransform();
        matrix.translate(Offsets.x(pivot), Offsets.y(pivot));
        matrix.scale(scaleX, scaleY);
        matrix.translate(-Offsets.x(pivot), -Offsets.y(pivot));
    }

    public void onCueList(CueList cueList) {
    }

    public void onCueListDone(CueList cueList) {
    }

    /**
     * Shrinks the layer by the four insets and moves its origin to the top-left inset; a 100x50
     * layer with left 10, right 5, top 0 and bottom 20 becomes 85x30 and is translated by (10, 0).
     */
    public void setSizeAndOffset(float left, float top, float right, float bottom) {
        DrawContext layer = (DrawContext) target;
        Transform matrix = layer.getTransform();
        long size = SizePacking.pack(Sizes.width(layer.getSize()) - (right + left),
                Sizes.height(layer.getSize()) - (bottom + top));

        // Checked before setSize, so insets that are too large throw and leave both the size and
        // the transform unchanged.
        boolean valid = Sizes.width(size) >= 0.0f && Sizes.height(size) >= 0.0f;
        if (!valid) {
            throw new IllegalArgumentException("Width and height must be greater than or equal to zero");
        }

        layer.setSize(size);
        matrix.translate(left, top);
    }


    /**
     * The segment index methods describe exactly one segment: it is numbered 0, starts at 0, spans
     * the whole period and its URL is target.
     */
    @Override
    public long segmentCount(long periodDurationUs) {
        return 1L;
    }

    @Override
    public long availableSegmentCount(long periodDurationUs, long nowUnixTimeUs) {
        return 1L;
    }

    @Override
    public long segmentTimeUs(long segmentNum) {
        return 0L;
    }

    /**
     * Returns false without touching the view when the behavior refuses dismissal. Otherwise it
     * moves the view one full width sideways, makes it invisible and notifies the listener if one
     * is set.
     */
    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior<View> swipeDismissBehavior = (SwipeDismissBehavior<View>) this.target;
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int swipeDirection = swipeDismissBehavior.swipeDirection;
        // Direction 0 in right-to-left layout or direction 1 in left-to-right layout slides the
        // view left by its width; every other case slides it right.
        view.offsetLeftAndRight((swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)
                ? -view.getWidth() : view.getWidth());
        view.setAlpha(0.0f);
        DismissCallback dismissListener = swipeDismissBehavior.listener;
        if (dismissListener != null) {
            dismissListener.onDismiss(view);
        }
        return true;
    }

    // Method to handle errors in audio processing
    public void onAudioSinkError(Exception exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", exception);

        // Handling the error by notifying the event dispatcher
        EventDispatcher eventDispatcher = ((AudioRenderer) this.target).eventDispatcher;
        // With no handler, the error is only logged and no analytics event is posted.
        Handler handler = (Handler) eventDispatcher.handler;
        if (handler != null) {
            handler.post(new EventRunnable(eventDispatcher, exception, 5));
        }
    }


    public boolean canHandle(String mimeType) {
        return false;
    }

    /**
     * Several wrappers report here, and only the call that brings pendingPrepareCount to zero
     * builds the period's track groups; earlier calls only decrement the count.
     */
    public void onPrepared() {
        StreamPeriod period = (StreamPeriod) this.target;
        if (--period.pendingPrepareCount > 0) {
            return;
        }
        SampleWrapper[] wrappers = period.sampleWrappers;
        // Makes a first pass to size the combined array; wrappers with 2 and 3 groups give 5
        // slots.
        int totalTrackGroupCount = 0;
        for (SampleWrapper wrapper : wrappers) {
            wrapper.assertPrepared();
            totalTrackGroupCount += wrapper.trackGroups.length;
        }
        MediaTrackGroup[] trackGroups = new MediaTrackGroup[totalTrackGroupCount];
        SampleWrapper[] currentWrappers = period.sampleWrappers;
        int trackGroupIndex = 0;
        // Makes a second pass to copy groups in wrapper order, so with 2 and 3 groups the first
        // wrapper fills slots 0 to 1 and the second fills 2 to 4.
        for (SampleWrapper wrapper : currentWrappers) {
            wrapper.assertPrepared();
            int wrapperTrackGroupCount = wrapper.trackGroups.length;
            int j = 0;
            while (j < wrapperTrackGroupCount) {
                wrapper.assertPrepared();
                trackGroups[trackGroupIndex] = wrapper.trackGroups.get(j);
                j++;
                trackGroupIndex++;
            }
        }
        period.trackGroups = new TrackGroupList(trackGroups);
        // Notifies the callback only after trackGroups is set, so the callback sees the merged
        // list.
        period.callback.onPrepared(period);
    }

    public void addHeader(String key, String value) {
        // Trims both parts, and normalizes the key, so lookups and repeated keys match regardless
        // of surrounding spaces.
        key = HeaderNames.normalize(key.trim());
        value = value.trim();
        HeaderMapBuilder builder = (HeaderMapBuilder) this.target;
        Checks.checkEntryNotNull(key, value);
        CompactMap headers = (CompactMap) builder.headers;
        // Creates the header map lazily on first use.
        if (headers == null) {
            headers = CompactMap.create();
            builder.headers = headers;
        }
        CollectionBuilder values = (CollectionBuilder) headers.get(key);
        // The first value for a key creates a list builder sized for 4 and stores it under the
        // key; later values for the same key are appended to that same builder.
        if (values == null) {
            Checks.checkNonNegative(4, "expectedSize");
            values = new ListBuilder(4);
            CompactMap currentHeaders = (CompactMap) builder.headers;
            if (currentHeaders == null) {
                currentHeaders = CompactMap.create();
                builder.headers = currentHeaders;
            }
            currentHeaders.put(key, values);
        }
        values.add(value);
    }

    public void addHeaders(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            String header = list.get(i);
            // The limit of 2 splits only at the first colon, which may be followed by one optional
            // whitespace character, so "Transport: a=b:c" gives key "Transport" and value "a=b:c";
            // lines without a colon are skipped.
            String[] split = header.split(":\\s?", 2);
            if (split.length == 2) {
                this.addHeader(split[0], split[1]);
            }
        }
    }


    @Override
    public long segmentDurationUs(long segmentNum, long periodDurationUs) {
        return periodDurationUs;
    }

    /**
     * Cancels any pending callbacks posted with this menu as token, including the delayed action
     * that n schedules.
     */
    @Override
    public void e(MenuModel menu, MenuEntry item) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onContinueLoadingRequested(SequenceLoader loader) {
        StreamPeriod period = (StreamPeriod) this.target;
        period.callback.onContinueLoadingRequested(period);
    }

    /**
     * Keeps the insets only when the bar fits system windows, and redraws or relayouts only when
     * that stored value changes. The caller always gets the original insets back.
     */
    @Override
    public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WindowInsetsState newInsets = appBarLayout.getFitsSystemWindows() ? insets : null;
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets;
            // Drawing is enabled only when a status bar foreground exists and the top inset is
            // positive.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public long segmentNum(long timeUs, long periodDurationUs) {
        return 0L;
    }

    @Override
    public long nextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs) {
        return -9223372036854775807L;
    }

    @Override
    public SegmentUri segmentUrl(long segmentNum) {
        return (SegmentUri) this.target;
    }

    /**
     * Clears every pending callback, then finds this menu among the shown popups and does nothing
     * if it is absent.
     */
    @Override
    public void n(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) this.target;
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = popup.showingMenus;
        int size = showingMenus.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (menu == ((PopupMenuInfo) showingMenus.get(i)).menu) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        i++;
        // Passes the popup after the hovered one, or null when the hovered menu is the last one
        // shown.
        PopupMenuInfo nextInfo = i < showingMenus.size() ? (PopupMenuInfo) showingMenus.get(i) : null;
        DeferredAction action = new DeferredAction(this, nextInfo, item, menu, 1);
        // Posts with the menu as token and a 200 ms delay, so e() for the same menu can cancel the
        // action before it runs.
        long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(action, menu, uptimeMillis);
    }

    @Override
    public long firstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs) {
        return 0L;
    }

    @Override
    public long firstSegmentNum() {
        return 0L;
    }

    // Factory method to create an animation option
    public static TaggedWrapper createCustomAnimation(Context context, int enterResId, int exitResId) {
        return new TaggedWrapper(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId), 3);
    }

    public TaggedWrapper(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public TaggedWrapper(Context context) {
        type = 25;
        target = new ContextHelper(context, 6, false);
    }

    /**
     * Types 11, 21, 22 and 28 get a specific default target; every other type, including ones used
     * with other constructors, gets a DrawState.
     */
    public TaggedWrapper(int type) {
        this.type = type;
        switch (type) {
            case 11:
                target = new BoundedKeyMap(5, 1.0F, false);
                return;
            case 21:
                target = new CryptoContext();
                return;
            case 22:
                // Type 22 yields an empty set, and with it isSupportedFormats accepts only "b64"
                // as a critical parameter.
                target = Collections.EMPTY_SET;
                return;
            case 28:
                target = new HeaderMapBuilder();
                return;
            default:
                target = new DrawState();
                return;
        }
    }


    @Override
    public Object create() {
        // Type 19 builds a TransportInstance from a DependencyPair target; any other type expects
        // a K1_2 target and passes its seven fields to RuntimeCore.
        switch (this.type) {
            case 19: {
                DependencyPair pair = (DependencyPair) this.target;
                TransportConfig config = (TransportConfig) pair.first;
                Dependency dependency = (Dependency) pair.second;
                return new TransportInstance(config, dependency);
            }
            default: {
                K1_2 holder = (K1_2) this.target;
                TimeSource timeSource = (TimeSource) holder.a;
                TransportScheduler scheduler = (TransportScheduler) holder.e;
                TransportScheduler secondScheduler = (TransportScheduler) holder.f;
                TimeSource secondTimeSource = (TimeSource) holder.b;
                TimeSource thirdTimeSource = (TimeSource) holder.c;
                TimeSource fourthTimeSource = (TimeSource) holder.d;
                Dependency dependency = (Dependency) holder.g;
                return new RuntimeCore(timeSource, secondTimeSource, thirdTimeSource, fourthTimeSource, scheduler, secondScheduler, dependency);
            }
        }
    }

    public boolean isSupportedFormats(TokenHeader header) {
        Set criticalParams = header.criticalParams;
        // Returns true when no critical parameters are present or the set is empty. Otherwise
        // every entry must be "b64" or in the target set, so {"b64", "exp"} with target {"exp"}
        // passes and {"iat"} with an empty target fails.
        if (criticalParams == null) return true;

        for (Object param : criticalParams) {
            if (!(Collections.singleton("b64").contains(param) ||
                    ((Set<String>) this.target).contains(param))) {
                return false;
            }

        }
        return true;
    }


    @Override
    public boolean isExplicit() {
        return true;
    }

    public DrmSession.DrmSessionException getDrmSessionException() {
        return (DrmSession.DrmSessionException) target;
    }

    public UUID getUuid() {
        return MediaConstants.nilUuid;
    }

    public int getPlaybackType() {
        return 1;
    }

    public CryptoConfig getCryptoInfo() {
        return null;
    }

    /**
     * this(28) must run first because addHeader casts target to the HeaderMapBuilder it creates.
     * Session is added only when non-null.
     */
    public TaggedWrapper(String userAgent, String session, int cseq) {
        this(28);
        addHeader("User-Agent", userAgent);
        addHeader("CSeq", String.valueOf(cseq));
        if (session != null) {
            addHeader("Session", session);
        }
    }

    public static byte[] withLengthPrefix(byte[] data) {
        // A null array is treated as empty, so the prefix is built from length 0 and no data
        // follows it.
        int lenOfAd = data != null ? data.length : 0;
        return ByteArrays.concat(android.support.v4.media.session.a_2.R(lenOfAd), data != null ? data : new byte[0]);
    }

    public SecretKeySpec deriveKey(SecretKeySpec sharedSecretKey, byte[] algIdInfo, byte[] epkPartyUInfo, byte[] epkPartyVInfo, byte[] pubInfo, byte[] prvInfo) throws JOSEException {

        // The five info parts are joined once and fed into every digest round.
        byte[] otherInfo = ByteArrays.concat(algIdInfo, epkPartyUInfo, epkPartyVInfo, pubInfo, prvInfo);

        byte[] sharedSecret = sharedSecretKey.getEncoded();

        ByteArrayOutputStream derivedKeyBytes = new ByteArrayOutputStream();

        MessageDigest messageDigest;
        SecurityProvider provider = ((CryptoContext) this.target).provider;
        try {
            if (provider == null) {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } else {
                messageDigest = MessageDigest.getInstance("SHA-256", provider);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new JOSEException("Couldn't get message digest for KDF: " + e.getMessage(), e);
        }

        // Computes the bit length in long and checks the int cast, so a bit count beyond int range
        // throws instead of wrapping.
        long digestBits = messageDigest.getDigestLength() * 8L;
        int digestBitsInt = (int) digestBits;
        if (digestBitsInt != digestBits) {
            throw new IntegerOverflowException();
        }
        // Takes the ceiling of 256 bits over the digest size; with SHA-256's 256-bit digest, (256
        // + 255) / 256 gives one round.
        int reps = (32 * 8 + digestBitsInt - 1) / digestBitsInt;

        // Each round hashes the counter encoded by a_2.R, then the shared secret, then otherInfo;
        // digest() resets the MessageDigest, so every round starts fresh.
        for (int counter = 1; counter <= reps; counter++) {

            messageDigest.update(android.support.v4.media.session.a_2.R(counter));
            messageDigest.update(sharedSecret);
            if (otherInfo != null) {
                messageDigest.update(otherInfo);
            }
            try {
                derivedKeyBytes.write(messageDigest.digest());
            } catch (IOException e) {
                throw new JOSEException("Couldn't write derived key: " + e.getMessage(), e);
            }
        }

        byte[] derivedKey = derivedKeyBytes.toByteArray();

        // With SHA-256 one round yields exactly 32 bytes, so this branch only trims output longer
        // than 32 bytes.
        if (derivedKey.length != 32) {
            // Keep the first 32 bytes of the derived key
            derivedKey = ByteArrays.subArray(0, 32, derivedKey);

        }
        return new SecretKeySpec(derivedKey, "AES");
    }

}
