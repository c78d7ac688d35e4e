/*
 * Stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. android-all 15 (SDK 35) lacks it, and without it WallpaperManager cannot be
 * loaded under Robolectric at all. It is on the test class path only; on SDK 35 nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {

	/**
	 * Has no members, unlike the SDK 36 class.
	 */
	private WallpaperDescription() {
	}
}
