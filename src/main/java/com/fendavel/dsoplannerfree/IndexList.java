package com.fendavel.dsoplannerfree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable list type.
 */


public class IndexList extends ArrayList implements Serializable 
{
}
