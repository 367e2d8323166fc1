/*
 * Holds one fixed reference to a SkyCache and nothing else.
 */
package com.fendavel.dsoplannerfree;

class ModelHolder{
    final SkyCache parent;

    ModelHolder(SkyCache skycache){
        super();
        parent = skycache;
    }
}
