/*
 * Abstract hook that turns a path string into a File object.
 */
package com.raltetec.tatoos;

import java.io.File;

abstract class PathResolver {
    public abstract File resolveFile(String filePath);
}
