/*
 * Lets an implementer hand out the Dagger ObjectGraph it holds.
 */
package com.dordarix.android.dagger;

import dagger.ObjectGraph;

public interface GraphProvider {
    ObjectGraph getObjectGraph();
}
