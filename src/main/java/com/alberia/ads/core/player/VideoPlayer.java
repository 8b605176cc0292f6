/*
 * Builds an ExoPlayer instance for one main video URI, which may be followed by extra URIs played
 * as one concatenated playlist. Callers set context, uri, cache and dataSourceFactory before use.
 * addSources turns extra URI strings into media sources with the factory as it is at call time.
 * createPlayer then wraps that factory with the cache, builds the main source and prepares the
 * player. Sources added before createPlayer therefore read through the factory without the cache
 * wrapper.
 */
package com.alberia.ads.core.player;

import android.content.Context;
import android.net.Uri;

import com.alberia.ads.openad.image.LogUtil;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.ArrayList;
import java.util.List;

public final class VideoPlayer {

    public String url;

    public Uri uri;

    public Context context;

    /**
     * Field initializers run in declaration order, so this meter exists before
     * trackSelectionFactory, which is built from it.
     */
    public BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public DataSource.Factory dataSourceFactory;

    private SimpleExoPlayer player;

    public SimpleCache cache;

    private TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    private TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    private ExtractorMediaSource mediaSource;
    private ConcatenatingMediaSource playlistSource;

    //    添加的辅助源
    private List<ExtractorMediaSource> sources = new ArrayList<>();


    /**
     * An empty list adds nothing. Each URI string is parsed and built with the dataSourceFactory
     * set at the time of the call.
     */
    public final void addSources(List<String> uris) {
        if (!uris.isEmpty()) {
            for (int i = 0; i < uris.size(); i++) {
                sources.add(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uris.get(i))));
            }
        }
    }

    /**
     * If any step throws, the exception is logged. The player returned is whatever was assigned
     * so far and may be null.
     */
    public final SimpleExoPlayer createPlayer() {
        try {
            // The buffer durations give a 5 s minimum, no practical maximum, 2.5 s buffered before
            // playback starts, and 5 s after a rebuffer.
            player = ExoPlayerFactory.newSimpleInstance(context
                    , new DefaultRenderersFactory(context), trackSelector, new DefaultLoadControl.Builder()
                            .setBufferDurationsMs(5000, Integer.MAX_VALUE, 2500, 5000).createDefaultLoadControl());

            // Reads then go through the cache. Each call wraps the current factory again,
            // including a factory already wrapped by an earlier call.
            dataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            // With extra sources the main URI plays first and the added ones follow in insertion
            // order. For example, uri plus two added URIs gives a three-item playlist.
            if (sources.size() != 0) {
                playlistSource = new ConcatenatingMediaSource(mediaSource);

                for (int i = 0; i < sources.size(); i++) {
                    playlistSource.addMediaSource(sources.get(i));
                }
                player.prepare(playlistSource);
            } else {
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                player.prepare(mediaSource);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
        return player;
    }

}
