/* Small replacement for the photo library's InvokeParam: only the type is used (an unused field in ZxingActivity); it carries nothing. */
package com.jph.takephoto.model;

public class InvokeParam {
}
