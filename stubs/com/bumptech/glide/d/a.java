// Stand-in for Glide's module interface, under the short name the app's GlideConfiguration
// implements: a(builder) lets the module change the builder's settings.
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    void a(GlideBuilder builder);
}
