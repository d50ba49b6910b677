/*
 * Lets Glide load images from java.net.URL values by handing them to the loader the registry has
 * for GlideUrl to InputStream. The UrlLoader base turns each URL into a GlideUrl first.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UrlLoader;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader extends UrlLoader<InputStream> {

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        // The wrapped loader does the actual fetching.
        super(urlLoader);
    }

	/**
	 * Builds the URL loader by wrapping whatever the registry returns for GlideUrl to InputStream.
	 */
	public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(Context context, GenericLoaderFactory registry) {
            ModelLoader<GlideUrl, InputStream> streamLoader = registry.buildModelLoader(GlideUrl.class, InputStream.class);
            return new UrlStreamLoader(streamLoader);
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() { }
    }
}
