/* Stand-in for media3's DefaultDataSource.Factory under the name app.core.DispatchHolder's merged download code uses; it hands out the real factory's data sources. */
package source;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

public final class ContextSourceFactory implements DataSource.Factory {
    public final DefaultDataSource.Factory factory;

    public ContextSourceFactory(Context context) {
        factory = new DefaultDataSource.Factory(context);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
