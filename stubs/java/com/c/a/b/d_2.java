// Adapter: universal-image-loader's DisplayImageOptions under its obfuscated name com.c.a.b.d_2.
// The served class is final, so this one carries it. The app only declares fields of this type
// and passes them, unset, to com.c.a.b.g (null means the configuration's defaults).
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

	DisplayImageOptions options;
}
