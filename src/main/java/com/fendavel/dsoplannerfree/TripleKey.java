/*
 * Value key of three ints, equal only when all three match, for hashed collections.
 */
package com.fendavel.dsoplannerfree;

class TripleKey {
    int primary;
    int secondary;
    int tertiary;

    public TripleKey(int primary, int secondary, int tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return (obj instanceof TripleKey) && this.primary == ((TripleKey) obj).primary && this.secondary == ((TripleKey) obj).secondary && this.tertiary == ((TripleKey) obj).tertiary;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Equal keys hash equally, though unequal keys can collide: (0,0,13) and (1,0,0) both give
        // 13.
        return (this.secondary * 17 * 17) + (this.primary * 13) + this.tertiary;
    }
}
