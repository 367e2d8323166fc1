/*
 * Integer key whose equality and hash work modulo half the owner's gridCount.
 */
package com.fendavel.dsoplannerfree;

class ModKey {
    final SkyGridRenderer owner;
    public int value;

    public ModKey(SkyGridRenderer skyGridRenderer, int value) {
        this.owner = skyGridRenderer;
        this.value = value;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // With gridCount 24, values 3 and 15 are equal and both hash to 3. A gridCount below 2
        // divides by zero.
        return (obj instanceof ModKey) && (this.value - ((ModKey) obj).value) % (this.owner.gridCount / 2) == 0;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.value % (this.owner.gridCount / 2);
    }

    @Override // java.lang.Object
    public String toString() {
        return "" + this.value;
    }
}
