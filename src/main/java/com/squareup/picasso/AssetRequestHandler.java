package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class AssetRequestHandler extends RequestHandler {
    private static final int ASSET_PREFIX_LENGTH;
    private final Context context;
    private AssetManager assetManager;
    private final Object assetLock = new Object();

    static String getFilePath(Request request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // The isEmpty test keeps get(0) from throwing on a URI with no path.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        // Fetched lazily, once; the second check under the lock keeps concurrent first loads from
        // fetching it twice.
        if(this.assetManager == null) {
            synchronized(this.assetLock) {
                if(this.assetManager == null) {
                    this.assetManager = this.context.getAssets();
                }
            }
        }

        Source source = Okio.source(this.assetManager.open(getFilePath(request)));
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    static {
        // length of "file:///android_asset/"
        ASSET_PREFIX_LENGTH = 22;
    }
}
