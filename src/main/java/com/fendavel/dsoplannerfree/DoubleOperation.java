/*
 * Binary operation on two doubles that also carries the CountProvider contract.
 */
package com.fendavel.dsoplannerfree;

interface DoubleOperation extends CountProvider
{
    
    public  double apply(double d1, double d2);
    
}
