package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader extends cc<InputStream> {

    public UrlStreamLoader(bw<bo, InputStream> urlLoader) {
        super(urlLoader);
    }

	/**
	 * Builds the URL loader by wrapping whatever the registry returns for bo to InputStream.
	 */
	public static class UrlStreamLoaderFactory implements bx<URL, InputStream> {

        @Override
        public bw<URL, InputStream> a(Context context, bn registry) {
            bw<bo, InputStream> streamLoader = registry.a(bo.class, InputStream.class);
            return new UrlStreamLoader(streamLoader);
        }

        @Override
        public void a() { }
    }
}
