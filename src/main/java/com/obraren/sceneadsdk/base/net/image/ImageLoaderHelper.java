/*
 * Configures the global ImageLoader singleton: one shared DisplayImageOptions built at class load,
 * and initImageLoader, which installs an unbounded disk cache under Constants.Path.IMAGE_CACHE
 * with a custom file-name generator and a downloader subclass. initImageLoader needs a Context and
 * should run before images are loaded through ImageLoader.getInstance().
 */
package com.obraren.sceneadsdk.base.net.image;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import vendor.imageloader.cache.disk.file.naming.BaseNameGenerator;

import unnamed.StringDecoder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.Constants;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderHelper {

    /**
     * Built once in the static block, and getDefaultOptions hands out this same instance each
     * time, so all callers share it.
     */
    private static final DisplayImageOptions defaultOptions;

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .v(true)
                .u(true);

        defaultOptions = builder.build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static void initImageLoader(Context context) {
        String cachePath = Constants.Path.IMAGE_CACHE;
        File cacheDir = new File(cachePath);

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new BaseNameGenerator() {
                    @Override
                    public String generate(String imageUri) {
                        // A null or empty URI gets one fixed decoded name with no hash part, so
                        // every such URI maps to the same cache file.
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                            return StringDecoder.decode("");
                        }
                        Uri u = Uri.parse(imageUri);
                        // A URI with no path segments falls back to the base generator's name plus
                        // the decoded suffix.
                        String lastPathSegment = u.getLastPathSegment();
                        if (lastPathSegment == null) {
                            return super.generate(imageUri) + StringDecoder.decode("");
                        }
                        // When decodeName returns null or leaves the segment unchanged, the name
                        // is the base name plus the suffix. Only a segment that decodeName alters
                        // is appended raw after the suffix.
                        String decodeString = FileUtils.decodeName(lastPathSegment);
                        if (decodeString == null) {
                            return super.generate(imageUri) + StringDecoder.decode("");
                        } else if (decodeString.equals(lastPathSegment)) {
                            return super.generate(imageUri) + StringDecoder.decode("");
                        } else {
                            return super.generate(imageUri) + StringDecoder.decode("") + lastPathSegment;
                        }
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {
                    // Delegates to the superclass and rethrows any IOException unchanged, so
                    // callers see the same failures as with the base downloader.
                    @Override
                    protected InputStream f(String imageUri, Object extra) throws IOException {
                        try {
                            return super.f(imageUri, extra);
                        } catch (IOException e) {
                            throw e;
                        }
                    }
                })
                .build());

        FileUtils.prepareDir(cachePath);
    }


}
