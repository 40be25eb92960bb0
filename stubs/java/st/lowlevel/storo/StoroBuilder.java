// Stand-in for the Storo cache library (not served here): sets up Storo's folder,
// <cache dir>/storo. The size limit is kept but nothing is evicted.
package st.lowlevel.storo;

import android.content.Context;

import java.io.File;

public class StoroBuilder {
    private final long maxSize;
    private File dir;

    private StoroBuilder(long maxSize) {
        this.maxSize = maxSize;
    }

    public static StoroBuilder configure(long maxSize) {
        return new StoroBuilder(maxSize);
    }

    public StoroBuilder setDefaultCacheDirectory(Context context) {
        dir = new File(context.getCacheDir(), "storo");
        return this;
    }

    public void initialize() {
        dir.mkdirs();
        Storo.dir = dir;
        Storo.maxSize = maxSize;
    }
}
