/*
 * Builds an ExoPlayer instance for ad video. init supplies the context, the shared cache and a
 * data source factory; setUrl sets the main video; addPlaylistItems optionally queues more URLs.
 * createPlayer then wraps the data source in the cache and prepares either a single source or a
 * playlist. The calls must come in that order, because createPlayer reads the fields the others
 * set.
 */
package com.alberia.ads.openad.core.video;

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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoPlayer
 */

public final class VideoPlayer {

    private Context context;

    private String url;
    private Uri uri;
    private SimpleCache cache;

    /**
     * These three fields are built at construction time, so the track selector holds this first
     * meter, not the one init assigns later.
     */
    private BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    private TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorMediaSource mediaSource;
    private ConcatenatingMediaSource playlist;
    /**
     * Filled by addPlaylistItems and kept across calls; createPlayer appends these after the main
     * source.
     */
    private List<ExtractorMediaSource> mediaSources = new ArrayList<>();

    /**
     * Must run before addPlaylistItems and createPlayer, which both use dataSourceFactory.
     * VideoCache returns the same cache to every player.
     */
    public final void init(Context context) {
        this.context = context;
        cache = VideoCache.getInstance(this.context);
        dataSourceFactory = new DefaultDataSourceFactory(this.context, "jr");
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
    }

    public final void setUrl(String url) {
        this.url = url;
        // Uri.parse does not validate, so a bad URL only shows up when the player loads it.
        uri = Uri.parse(this.url);
    }

    /**
     * Items are added on top of any queued earlier. Each source uses the current
     * dataSourceFactory, which before createPlayer is the uncached one, so these items bypass the
     * video cache.
     */
    public final void addPlaylistItems (List<String> urls){
        if (!urls.isEmpty()) {
            for (int i = 0; i < urls.size(); i++) {
                /**创建扩展媒体资源*/
                ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
                mediaSources.add(factory.createMediaSource(Uri.parse(urls.get(i))));
            }
        }
    }

    /**
     * Needs init and setUrl first. Any exception here is caught and logged, so the result can be
     * null, or a player that was never prepared.
     */
    public final SimpleExoPlayer createPlayer() {
        try {
            // Buffer settings: at least 5000 ms buffered, no practical upper limit, 2500 ms needed
            // to start playback, and 5000 ms needed after a rebuffer.
            player =  ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                    trackSelector, new DefaultLoadControl.Builder()
                            .setBufferDurationsMs(5000,Integer.MAX_VALUE,2500,5000)
                            .createDefaultLoadControl());

            // Replaces the field, so a second createPlayer call on the same object wraps the
            // already cached factory again.
            dataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);

            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // With queued items, the main URL plays first, followed by each queued item in the
            // order it was added.
            if (mediaSources.size() != 0 ) {
                // 创建播放列表
                playlist = new ConcatenatingMediaSource(mediaSource);
                // 添加列表资源
                for (int i=0; i<mediaSources.size(); i++) {
                    playlist.addMediaSource(mediaSources.get(i));
                }
                player.prepare(playlist);
            }else{
                // 创建媒体源
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                player.prepare(mediaSource);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
        return player;
    }
}
