/* Small replacement for the photo library's CompressConfig: only the type is used (the app passes null); no compression settings are kept, the app compresses with Luban itself. */
package com.jph.takephoto.compress;

public class CompressConfig {
}
