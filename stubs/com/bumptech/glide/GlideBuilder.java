// Stand-in for Glide's GlideBuilder, under the short field name the app's Glide module sets:
// g is the decode format.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    public DecodeFormat g;
}
