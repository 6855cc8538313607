/* Stand-in for media3's DefaultMediaSourceFactory under the name app.core.DispatchHolder's merged download code uses. */
package sources;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.ExtractorsFactory;

import media.MediaEntry;

import source.ContextSourceFactory;

public final class PlayableSourceFactory {
    public final DefaultMediaSourceFactory factory;

    public PlayableSourceFactory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // The real DefaultDataSource.Factory is handed on, not the stand-in around it.
        factory = new DefaultMediaSourceFactory(dataSourceFactory instanceof ContextSourceFactory ? ((ContextSourceFactory) dataSourceFactory).factory : dataSourceFactory, extractorsFactory);
    }

    public PlayableSource create(MediaEntry mediaEntry) {
        return new PlayableSource(factory.createMediaSource(mediaEntry.item));
    }
}
