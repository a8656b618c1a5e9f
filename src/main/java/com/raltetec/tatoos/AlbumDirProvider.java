/*
 * Returns the storage folder for an album by passing its name to the inherited resolveFile.
 */
package com.raltetec.tatoos;

import java.io.File;

abstract class AlbumDirProvider extends PathResolver {
    public File getAlbumStorageDir(String albumName) {
        return resolveFile(albumName);
    }
}
