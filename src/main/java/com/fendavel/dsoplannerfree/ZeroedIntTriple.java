/*
 * Three mutable public int fields, each starting at zero.
 */
package com.fendavel.dsoplannerfree;

public class ZeroedIntTriple {

	public int first = 0;
	public int second = 0;
	public int third = 0;
	
	public ZeroedIntTriple() {}
	//end ZeroedIntTriple.new()

}
