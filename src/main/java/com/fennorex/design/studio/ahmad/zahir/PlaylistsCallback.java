/*
 * Callback that receives the name list and the track list together.
 */
package com.fennorex.design.studio.ahmad.zahir;

import java.util.List;

public interface PlaylistsCallback {
	public void onListsReady(List names, List tracks);
}
