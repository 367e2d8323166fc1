/*
 * Minimal indexed read access: a size plus lookup of an element by position.
 */
package com.fendavel.dsoplannerfree;

interface ItemSource
{
    int size();
    Object get(int i);
}
