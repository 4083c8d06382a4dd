// Adapter: universal-image-loader's Md5FileNameGenerator (disk cache file names) under its
// obfuscated name com.c.a.a.a.b.c. It hands on to the served library.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
