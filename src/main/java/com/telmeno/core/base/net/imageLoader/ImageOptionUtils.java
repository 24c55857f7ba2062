/*
 * Sets up the global Universal Image Loader singleton with an unlimited disk cache rooted at a
 * constant cache directory, and exposes one shared set of display options. Cache files are named
 * by a custom generator that keeps the URL's last path segment when it has an extension. The
 * downloader turns local-file read failures into a null stream. After init, the cache directory is
 * passed to FileUtil.hideMedia.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StringDecoder;
import unnamed.UrlFileNameGenerator;

public class ImageOptionUtils {
    /**
     * Built once when the class loads; every getDefaultOption call returns this same instance.
     */
    private static final DisplayImageOptions defaultOption = new DisplayImageOptions.Builder().v(true).u(true).build();

    public ImageOptionUtils() {
    }

    public static void initImageLoaderConfig(Context context) {
        String imageCachePath = BaseConstants.Path.IMAGE_CACHE_PATH;
        ImageLoader.getInstance().init((new ImageLoaderConfiguration.Builder(context)).diskCache(new UnlimitedDiskCache(new File(imageCachePath), null, new UrlFileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                // A null or empty URI never reaches the base generator; its name is the decoded
                // constant alone.
                if(imageUri != null && !TextUtils.isEmpty(imageUri)) {
                    Uri uri = Uri.parse(imageUri);
                    String fileName = uri.getLastPathSegment();
                    if(fileName != null) {
                        // Uri.getLastPathSegment gives null when the URI has no path segments, so
                        // such URIs take the plain generated name below.
                        String fileEx = FileUtil.getExtensionName(fileName);
                        // keep the original file name when it carries an extension
                        if(fileEx != null && !fileEx.equals(fileName)) {
                            return super.generate(imageUri) + StringDecoder.decode("") + fileName;
                        }
                    }

                    // URIs whose last segment has no usable extension get the base generated name
                    // plus the decoded suffix only.
                    return super.generate(imageUri) + StringDecoder.decode("");
                } else {
                    return StringDecoder.decode("");
                }
            }
        })).imageDownloader(new BaseImageDownloader(context) {
            @Override
            protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
                // A missing or unreadable local file yields null instead of passing the
                // IOException up to the loader.
                try {
                    return super.getStreamFromFile(imageUri, extra);
                } catch (IOException e) {
                    return null;
                }
            }
        }).build());
        // Runs after init, on the same directory the disk cache was just given.
        FileUtil.hideMedia(imageCachePath);
    }

    public static DisplayImageOptions getDefaultOption() {
        return defaultOption;
    }
}
