/*
 * Opens files by their path within the app's assets through the AssetManager; the caller closes
 * the returned stream.
 */
package com.pelrano.games.framework.impl;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files shipped in the app's assets.
 */
public class FileIO {
    final AssetManager assets;

    FileIO(AssetManager assets) {
        this.assets = assets;
    }

    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }
}
