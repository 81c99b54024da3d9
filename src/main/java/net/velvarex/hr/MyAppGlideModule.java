/*
 * Empty Glide app module; its annotation lets Glide generate the app's Glide API.
 */
package net.velvarex.hr;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

}
