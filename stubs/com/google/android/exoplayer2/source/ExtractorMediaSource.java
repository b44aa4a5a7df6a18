/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), written for this project: ExoPlayer 2
 * is not served by any registry here. It is not a player: it decodes nothing, reports a prepared
 * source as ready and tracks the play state and position, so that the screens using it run.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {

        void onLoadError(IOException error);
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    /**
     * Stand-in only: the length of the media as its container's header gives it, as the player's
     * extractors read it (a local file or an http(s) URL): an MP4's movie header (mvhd), a WAV's
     * data size over its byte rate; 0 when it cannot be read. May block on the network.
     */
    public long readDurationMs() {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new URL(uri.toString()).openStream()))) {
            int first = in.readInt();
            int second = in.readInt();
            if (first == 0x52494646) { // "RIFF", then the size and "WAVE", then chunks of an id and a little-endian size
                in.readInt();
                long byteRate = 0;
                for (int id = in.readInt(), size = Integer.reverseBytes(in.readInt()); ;
                     id = in.readInt(), size = Integer.reverseBytes(in.readInt())) {
                    if (id == 0x64617461) { // "data"
                        return byteRate == 0 ? 0 : (size & 0xffffffffL) * 1000 / byteRate;
                    }
                    if (id == 0x666d7420) { // "fmt ": format, channels, sample rate, byte rate
                        in.readInt();
                        in.readInt();
                        byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                        size -= 12;
                    }
                    in.skipNBytes((size & 0xffffffffL) + (size & 1));
                }
            }
            // MP4: boxes of a size and a type; the movie (moov) holds its header (mvhd)
            for (long size = first & 0xffffffffL, type = second; ; size = in.readInt() & 0xffffffffL, type = in.readInt()) {
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == 0x6d766864) { // "mvhd": version and flags, created, modified, time scale, duration
                    boolean wide = in.readInt() >>> 24 == 1;
                    in.skipNBytes(wide ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                if (type != 0x6d6f6f76) { // not "moov", whose boxes come next
                    in.skipNBytes(size - header);
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
