/*
 * A Pair of two sets that also keeps a reference to its SkyGridRenderer.
 */
package com.fendavel.dsoplannerfree;

import java.util.Set;

class DualSetHolder extends Pair {
    final SkyGridRenderer owner;

    public DualSetHolder(SkyGridRenderer owner, Set set1, Set set2) {
        super(set1, set2);
        this.owner = owner;
    }
}
